/*
 * Draws one note bitmap on a staff, the key-signature accidentals of the current scale and,
 * optionally, a coloured hint circle near the right edge. Every bitmap is scaled by the view
 * height divided by AppConstants.EMPTY_STAFF_HEIGHT. onLayout records the size, rescales the note
 * and builds the accidental bitmap, which onDraw needs. As a ButtonsView listener, the view takes
 * new notes through onButtonPressed. redraw and hideNote only change state, so a change appears at
 * the next draw. Staff, hand, scale, colours and hints are read from AppState.
 */
package IxvoNex;

import Utils.AppConstants;
import Utils.ImgUtils;
import Utils.NutkaUtils;
import Utils.Scales;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;

public class StaffView extends View implements ButtonsView.ButtonsListener {

    private static final String TAG = "VC StaffView";
    /**
     * Default note and hint images used until redraw replaces the note and onDraw rescales the
     * hint.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_alfa_s);
    private Bitmap mHint = BitmapFactory.decodeResource(getResources(), R.drawable.circle55x55);
    /**
     * Captured when the view is constructed; redraw replaces it.
     */
    private int midiNote = AppState.currentMidiNote;
    private FrameLayout mStaffView;

    private Paint nutkaPainter;
    private int mNutkaAlpha;

    private Bitmap mAccidental;

    float scale = 1.0f;

    private int mViewWidth = 0;
    private int mViewHeight = 0;

    /**
     * Static, so it counts constructions across all instances and is only logged.
     */
    private static int instanceCounter = 0;


    // loses individual attributes, but we don't need them
    public StaffView(Context context, Activity activity) {
        super(context);

        instanceCounter++;
        Log.d(TAG, "StaffView instance counter: " + instanceCounter + " code: " + hashCode());
        mStaffView = findViewById(R.id.staffView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // right and bottom are in parent coordinates, so they equal the width and height only when
        // the view sits at left and top 0.
        mViewWidth = right;
        mViewHeight = bottom;

        if (mStaffView != null) {
            mStaffView.invalidate();
        }

        redraw(AppState.currentMidiNote);
        // The accidental bitmap is rebuilt only here, so a change of AppState.currentScale shows a
        // different accidental image only after the next layout.
        createAccidental();

    }

    @Override
    public void onButtonPressed(int newMidiNote) {
        redraw(newMidiNote);
    }

    /**
     * Overload required by ButtonsView.ButtonsListener; it does nothing here.
     */
    @Override
    public void onLayout(int viewWidth, int viewHeight) {


    }

    public void redraw(int newMidiNote) {

        midiNote = newMidiNote;
        scale = (float) (mViewHeight / AppConstants.EMPTY_STAFF_HEIGHT);

        int newNuta = NutkaUtils.getNoteResource(midiNote, AppState.currentHand);
        // The note image depends on both the MIDI note and AppState.currentHand.
        mBitmap = BitmapFactory.decodeResource(getResources(), newNuta);
        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (scale * AppConstants.NOTE_WIDTH), (int) (scale * AppConstants.NOTE_HEIGHT), false);

        // nutkaPainter exists only after the first onDraw; mNutkaAlpha is set either way, so a
        // redraw before the first draw shows the note too.
        mNutkaAlpha = 255;
        if (nutkaPainter != null) {
            nutkaPainter.setAlpha(255);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Draw accidentals
        drawAccidentals(canvas);

        String nutkaColor;
        // When note colours are off, the note is drawn black.
        if(AppState.noteColors){
            nutkaColor = NutkaUtils.getNoteColor(midiNote);
        }else{
            nutkaColor = "#000000";
        }
        // The hint colour follows the note the user entered, not the note on the staff.
        String hintColor = NutkaUtils.getNoteColor(AppState.enteredMidiNote);

        // A fresh paint is made on every draw, so the alpha set by redraw or hideNote must be
        // applied again.
        nutkaPainter = ImgUtils.getColorPainter(nutkaColor);
        nutkaPainter.setAlpha(mNutkaAlpha);


        scale = (float) (mViewHeight / AppConstants.EMPTY_STAFF_HEIGHT);
        int notePosition = NutkaUtils.getNotePosition(midiNote, AppState.currentStaff, mViewHeight, AppState.currentHand) + 2;

        // DRAWS HINT
        if (AppState.showHints && !AppState.hideHint) {

            // The hint is 0.6 of the scaled HINT_SIZE on both sides.
            int hintSize = (int) (scale * AppConstants.HINT_SIZE * 0.6);
            mHint = Bitmap.createScaledBitmap(mHint, hintSize, hintSize, false);

            int hintPosition = NutkaUtils.getHintPosition(AppState.enteredMidiNote, AppState.currentStaff, mViewHeight);
            Paint hintPainter = ImgUtils.getColorPainter(hintColor);
            //TODO: 0.97 vs 0.98 * mViewWidth?
            canvas.drawBitmap(mHint, 0.97f * mViewWidth, hintPosition, hintPainter);
        }
        // The note's left edge is placed at half the view width.
        canvas.drawBitmap(mBitmap, (int) (mViewWidth * .5), notePosition, nutkaPainter);
    }

    private void drawAccidentals(Canvas canvas) {
        // Staff 0 draws the accidentals for clef 0 and clef 1, staff 1 only clef 0, staff 2 only
        // clef 1, and any other value draws none.
        switch (AppState.currentStaff) {
            case 0:
                drawAccidentalsHelper(canvas, 0, 0);
                drawAccidentalsHelper(canvas, 0, 1);
                break;
            case 1:
                drawAccidentalsHelper(canvas, 1, 0);
                break;
            case 2:
                drawAccidentalsHelper(canvas, 2, 1);
                break;
        }
    }

    private void drawAccidentalsHelper(Canvas canvas, int staff, int clef) {
        int accidentals[] = Scales.getScaleAccidentals(AppState.currentScale, clef);
        // Any clef other than 0 is treated as 1.
        int relativeClef = clef == 0 ? 0 : 1;
        int numAccidentals = accidentals.length;

        int startPositionX;
        // The first accidental starts at 21% of the width on staff 0 and at 19% otherwise; on a
        // 1000 px view that is 210 or 190 px.
        if (AppState.currentStaff == 0) {
            startPositionX = (int) (mViewWidth * .21);
        } else {
            startPositionX = (int) (mViewWidth * .19);
        }

        Paint paint = ImgUtils.getColorPainter("#000000");

        //TODO: Fix x offset on new staff
        double xOffset = (mViewWidth * .2) / 5;
        for (int i = 0; i < numAccidentals; i++) {
            int note = accidentals[i];
            int startPositionY = NutkaUtils.getNotePosition(note, staff, mViewHeight, relativeClef);
            canvas.drawBitmap(mAccidental, startPositionX + (int) (i * xOffset), startPositionY, paint);
        }
    }

    public void hideNote() {
        // Takes effect at the next onDraw; the next redraw resets the alpha to 255.
        mNutkaAlpha = 0;
    }

    public void drawHint() {

    }

    private void createAccidental() {
        int accidental = Scales.getScaleAccidentalResource(AppState.currentScale);
        double accidentalScale = (float) (mViewHeight / AppConstants.EMPTY_STAFF_HEIGHT);
        mAccidental = BitmapFactory.decodeResource(getResources(), accidental);
        // The accidental is as tall as a note and 1/3.2 as wide, both scaled by the view height.
        mAccidental = Bitmap.createScaledBitmap(mAccidental, (int) (accidentalScale * AppConstants.NOTE_WIDTH / 3.2), (int) (accidentalScale * AppConstants.NOTE_HEIGHT), false);
    }

}
