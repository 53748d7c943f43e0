package IxvoNex;

import Utils.AppConstants;
import Utils.NotePositionsDirectories;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Piano keyboard of 29 white keys (MIDI 36..84) with the 20 black keys between them.
 */
public class Piano extends View {
    private static final String TAG = Piano.class.getSimpleName();

    private static final int FIRST_MIDI_NOTE = 36;
    /**
     * 36 + 49 - 1 = 84, the top key.
     */
    private static final int NUMBER_OF_KEYS = 49;
    private static final float BLACK_KEY_HEIGHT = 0.6f;
    private static final float BLACK_KEY_WIDTH = 0.6f;
    private static final float STROKE_WIDTH = 2;
    private static final String COLOR_BLACK_PRESSED = "#555555";

    private PianoKeyListener mPianoKeyListener;
    private boolean mColors;

    private final Key[] keys = new Key[NUMBER_OF_KEYS];
    private final ArrayList<Key> whiteKeys = new ArrayList<Key>();
    private final ArrayList<Key> blackKeys = new ArrayList<Key>();
    /**
     * Fingers by pointer id, kept from down to up.
     */
    private final SparseArray<Finger> fingers = new SparseArray<Finger>();

    private Paint fillPaint;
    private Paint strokePaint;

    public interface PianoKeyListener {
        void keyPressed(int midiNote, int action);
    }

    public Piano(Context context) {
        super(context);
        createKeys();

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
        strokePaint.setColor(Color.BLACK);
    }

    private void createKeys() {
        // A key is white when its note is in MIDI_DIATONIC_NOTES, black otherwise.
        for (int i = 0; i < NUMBER_OF_KEYS; i++) {
            // binarySearch needs MIDI_DIATONIC_NOTES sorted ascending; a negative result means the
            // note isn't there.
            boolean black = Arrays.binarySearch(AppConstants.MIDI_DIATONIC_NOTES, FIRST_MIDI_NOTE + i) < 0;
            Key key = new Key(this, i, black);
            // keys stays in MIDI order, so keys[i] is note FIRST_MIDI_NOTE + i.
            keys[i] = key;
            if (black) {
                blackKeys.add(key);
            } else {
                whiteKeys.add(key);
            }
        }
    }

    public void setPianoKeyListener(PianoKeyListener pianoKeyListener) {
        mPianoKeyListener = pianoKeyListener;
    }

    PianoKeyListener getPianoKeyListener() {
        return mPianoKeyListener;
    }

    public void setColors(boolean colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Rects are set only here. Before the first layout they are empty and keyAt finds no key.
        layoutKeys(w, h);
    }

    private void layoutKeys(int w, int h) {
        // White keys share the whole width, e.g. 2900 px gives 100 px each. A black key is 60% of
        // a white key wide, centred on the border with the white key below it, and 60% high.
        float whiteWidth = (float) w / whiteKeys.size();
        float blackWidth = whiteWidth * BLACK_KEY_WIDTH;
        int white = 0;
        for (Key key : keys) {
            if (key.black) {
                // The left edge of the next white key. E.g. with 100 px keys and two white keys
                // before it, the black key spans 170..230.
                float border = white * whiteWidth;
                key.rect.set(border - blackWidth / 2, 0, border + blackWidth / 2,
                        h * BLACK_KEY_HEIGHT);
            } else {
                key.rect.set(white * whiteWidth, 0, (white + 1) * whiteWidth, h);
                white++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Key key : whiteKeys) {
            fillPaint.setColor(keyColor(key));
            canvas.drawRect(key.rect, fillPaint);
            canvas.drawRect(key.rect, strokePaint);
        }
        // Black keys are drawn last so they cover the white keys below them.
        for (Key key : blackKeys) {
            fillPaint.setColor(keyColor(key));
            canvas.drawRect(key.rect, fillPaint);
            canvas.drawRect(key.rect, strokePaint);
        }
    }

    private int keyColor(Key key) {
        int color = key.black ? Color.BLACK : Color.WHITE;
        if (mColors) {
            // A note missing from midiToColor keeps plain white or black.
            int midiNote = FIRST_MIDI_NOTE + key.index;
            String noteColor = NotePositionsDirectories.midiToColor.get(midiNote);
            if (noteColor != null) {
                color = Color.parseColor(noteColor);
            }
        }
        if (!key.isPressed()) {
            return color;
        }
        if (mColors) {
            // In colour mode a pressed key is its own colour darkened, not the pressed colour.
            return darker(color);
        }
        return Color.parseColor(key.black ? COLOR_BLACK_PRESSED : AppConstants.COLOR_SELECTED);
    }

    /**
     * The result is always opaque; the alpha of color is dropped.
     */
    private int darker(int color) {
        // Each channel at 70%, e.g. #EF9643 becomes #A7692E.
        return Color.rgb((int) (Color.red(color) * 0.7f), (int) (Color.green(color) * 0.7f),
                (int) (Color.blue(color) * 0.7f));
    }

    private Key keyAt(float x, float y) {
        // Black keys lie over the white keys, so they are tested first.
        for (Key key : blackKeys) {
            if (key.contains(x, y)) {
                return key;
            }
        }
        for (Key key : whiteKeys) {
            if (key.contains(x, y)) {
                return key;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener (the mini keyboard) the piano only draws.
        if (mPianoKeyListener == null) {
            // Fingers recorded earlier are let go before the event is refused.
            liftAllFingers();
            return false;
        }
        // The index only means something for down and up events; the move case reads every pointer
        // itself.
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        // touched is null off every key and is passed on as is.
        Key touched = keyAt(event.getX(pointerIndex), event.getY(pointerIndex));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts; fingers left over from a lost one are let go.
                liftAllFingers();
                fingerFor(pointerId).press(touched);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                fingerFor(pointerId).press(touched);
                break;

            case MotionEvent.ACTION_MOVE:
                // A move event carries every pointer; a finger that slid onto another key lets go
                // of the old one before pressing the new one.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    Finger finger = fingerFor(event.getPointerId(i));
                    Key key = keyAt(event.getX(i), event.getY(i));
                    if (!finger.isPressing(key)) {
                        finger.lift();
                        finger.press(key);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // get, not fingerFor, so an unknown pointer makes no new finger.
                Finger lifted = fingers.get(pointerId);
                if (lifted != null) {
                    lifted.lift();
                    // Removed so a reused pointer id starts with a fresh finger.
                    fingers.remove(pointerId);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                liftAllFingers();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private Finger fingerFor(int pointerId) {
        Finger finger = fingers.get(pointerId);
        if (finger == null) {
            finger = new Finger();
            fingers.put(pointerId, finger);
        }
        return finger;
    }

    private void liftAllFingers() {
        for (int i = 0; i < fingers.size(); i++) {
            fingers.valueAt(i).lift();
        }
        // Cleared after lifting, so later pointers get new fingers.
        fingers.clear();
    }
}
