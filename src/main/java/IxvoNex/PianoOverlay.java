/*
 * Draws a stroked rectangle over a piano strip that the user drags sideways to choose which keys
 * are shown. The rectangle's width is the visible share of 29 white keys, taken from the view
 * width and the count given to setNumberOfMainKeys. Each drag step turns the rectangle's left edge
 * into a diatonic key index through NutkaUtils and passes it to the listener registered with
 * addCallback. setStartKey moves the rectangle from a key index instead, without notifying the
 * listener. addCallback has to run before any drag reaches ACTION_MOVE.
 */
package IxvoNex;

import Utils.NutkaUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import obdato.co.musicnotes.R;

public class PianoOverlay extends View {
    private static final String TAG = "PianoOverlay";
    /**
     * Called on every move step of a drag that began inside the rectangle.
     */
    private PianoOverlayListener mPianoOverlayListener;

    private float STROKE_WIDTH = 30;
    private static final int TOTAL_WHITE_KEYS = 29;
    private int numberOfDiatonicKeys = 12;
    /**
     * Stays 0 until setNumberOfMainKeys runs, so onSizeChanged before then gives a zero-width
     * rectangle.
     */
    private int mNumberOfKeys;
    private float width, height;
    private float rectWidth;
    private Paint paint;
    private Paint paintOvers;
    /**
     * Left edge of the rectangle in pixels; dragging keeps it between 0 and width + 80 -
     * rectWidth.
     */
    private float rectangleStart;

    /**
     * X of the previous touch event, so each move applies only the distance since the last event.
     */
    private float startTouch;
    /**
     * True only while a drag that started inside the rectangle is in progress.
     */
    private boolean moveRectangle;



    public interface PianoOverlayListener {
        void onScroll(int diatonicKeyStart);
    }

    public void addCallback(PianoOverlayListener pianoOverlayListener) {
        mPianoOverlayListener = pianoOverlayListener;
    }


    public PianoOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setThemePaintColor(context.getResources().getColor(R.color.colorPrimaryDark));

        // Dragging the rectangle scrolls the visible piano keys
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x = event.getX();
                        // A touch that starts outside the rectangle leaves moveRectangle false, so
                        // the following moves are ignored.
                        moveRectangle = isWithinRectangle(x);
                        startTouch = x;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (moveRectangle) {
                            x = event.getX();

                            // For example, a last x of 100 and a new x of 130 shift the rectangle
                            // 30 px to the right.
                            rectangleStart += (x - startTouch);
                            rectangleStart = rectangleStart < 0 ? 0 : rectangleStart;
                            // The right edge may reach 80 px past the view width; with width 580
                            // and rectWidth 140 the start is capped at 520.
                            rectangleStart = rectangleStart + rectWidth >
                                    width + 80.0F ?
                                    width + 80.0F - rectWidth : rectangleStart;

                            // Without this update each move would add the whole distance from the
                            // original touch again.
                            startTouch = x;

                            int start = NutkaUtils.getDiatonicKeyFromStart(rectangleStart, width);
                            mPianoOverlayListener.onScroll(start);
                            invalidate();
                        }
                        break;


                    case MotionEvent.ACTION_UP:
                        moveRectangle = false;
                        break;
                }

                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * Both paints are created once and then only recoloured, so the theme colour can change after
     * construction.
     */
    public void setThemePaintColor(int color) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setPathEffect(null);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        if (paintOvers == null) {
            paintOvers = new Paint();
        }
        paintOvers.setPathEffect(null);
        paintOvers.setColor(color);
        paintOvers.setStyle(Paint.Style.FILL);

    }

    public void setNumberOfMainKeys(int newNumberOfKeys){
        mNumberOfKeys = newNumberOfKeys;
        // Uses the current width, so a call before the first layout gives 0 until onSizeChanged
        // recomputes it.
        rectWidth = width * mNumberOfKeys / TOTAL_WHITE_KEYS;
        invalidate();
    }



    /**
     * Both edges are inclusive, so a touch exactly on the border starts a drag.
     */
    private boolean isWithinRectangle(float x) {
        if(x >= rectangleStart && x <= rectangleStart + rectWidth) {
            return true;
        } else {
            return false;
        }
    }

    private Rect drawRectangle(float start, float end) {
        Rect rect = new Rect();
        // The float coordinates are truncated to whole pixels.
        rect.set((int)start, 0, (int)end, (int)height );
        return rect;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint uses the STROKE style, so only the outline is drawn, 30 px wide and centred on
        // the edges.
        canvas.drawRect(drawRectangle(rectangleStart,rectangleStart+rectWidth), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        width = w;
        height = h;
        // The rectangle covers the visible share of all 29 white keys, e.g. 7 keys on a 580 px
        // view give 580 * 7 / 29 = 140 px. setNumberOfMainKeys recomputes it for a new count.
        rectWidth = width * mNumberOfKeys / TOTAL_WHITE_KEYS;
    }

    public void setStartKey(int startKey) {
        // The position is not clamped here the way dragging clamps it.
        rectangleStart = NutkaUtils.getXFromPianoKey(startKey, width);
        invalidate();
    }
}
