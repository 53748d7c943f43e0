/*
 * Lets the user pick a MIDI note range by dragging two note images up and down a staff, the low
 * one tinted red and the high one blue. The constructor reads the range from AppState, clamps it
 * for the current hand and installs one touch listener per note. onLayout scales the note images
 * to the view height and places them once. It also stores the view size and offset that the
 * listeners need, so touches before the first layout see zeros. On release each listener converts
 * the pixel position to a note through AppConstants tables, snaps the image to it, and writes the
 * result back to AppState and the range label.
 */
package IxvoNex;

import Utils.AppConstants;
import Utils.NutkaUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;

public class NoteRangeView extends View {
    private static final String TAG = "NoteRangeView";
    private View mParentView;
    private FrameLayout mStaffView;
    private int mViewWidth = 0, mViewHeight=0, mOffsetX=0, mOffsetY=0;
    private int mNutkaWidth=0, mNutkaHeigh=0;
    private ImageView mLowNote, mHiNote;

    /**
     * Defaults only; the constructor always replaces both from AppState before anything reads
     * them.
     */
    private int lowNoteMidi = 60;
    private int hiNoteMidi = 72;
    private int maxHiMidi = 84, minLowMidi = 40;
    private TextView mNoteRangeText;

    /**
     * Guards the initial placement in onLayout so that later layout passes do not move dragged
     * notes back to their starting positions.
     */
    private boolean layoutNotYetSet = true;

    public NoteRangeView(Context context, View parentView) {
        super(context);

        lowNoteMidi = AppState.lowMidiNote;
        hiNoteMidi = AppState.hiMidiNote;
        // 0 = right hand, 1 = left hand, 2 = both hands
        switch (AppState.currentHand){
            // Right hand raises the floor to 55 and pulls a lower saved low note up to it. Left
            // hand caps the top at 64. Any other value keeps the 40..84 defaults.
            case 0:{
                maxHiMidi = 84;
                minLowMidi = 55;
                if (lowNoteMidi < minLowMidi) lowNoteMidi = minLowMidi;
                break;
            }
            case 1:{
                maxHiMidi = 64;
                minLowMidi = 40;
                if (hiNoteMidi > maxHiMidi) hiNoteMidi = maxHiMidi;
                break;
            }
            case 2:{
                maxHiMidi = 84;
                minLowMidi = 40;
                break;
            }
        }

        mParentView = parentView;
        mStaffView = mParentView.findViewById(R.id.nr_staff);
        mLowNote = mParentView.findViewById(R.id.nr_lowNote);
        mHiNote = mParentView.findViewById(R.id.nr_hiNote);

        mNoteRangeText = mParentView.findViewById(R.id.nr_range_text_view);
        mNoteRangeText.setText(NutkaUtils.getNoteName(lowNoteMidi) + " - " + NutkaUtils.getNoteName(hiNoteMidi));

        mLowNote.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        mHiNote.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

        mLowNote.setLeft(130);
        mLowNote.requestLayout();

        mLowNote.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLowNote.getLayoutParams();
                // The column is fixed from a width fraction, so dragging moves the note only
                // vertically.
                final int X = (int) (mViewWidth * AppConstants.NOTERANGE_LOW_X_POSITION);
                // getRawY is a screen coordinate; subtracting this view's offset from the root
                // gives a y inside the view.
                final int Y = (int) event.getRawY() - mOffsetY;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLowNote.setImageResource(R.drawable.nuta_alfa_s);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Y is capped at the bottom edge, then held at least 10 px below where
                        // hiNoteMidi-3 sits, so the low note cannot be dragged up past the high
                        // note's margin. topMargin subtracts half the image height so the note's
                        // centre follows the finger.
                        int newTop = (Y > mViewHeight) ? mViewHeight : Y;
                        int lowLimit = 10 + midiToPositionInView(hiNoteMidi-3, mViewHeight);
                        if (newTop < lowLimit) newTop = lowLimit;
                        layoutParams.leftMargin = X;
                        layoutParams.topMargin = newTop - (mNutkaHeigh / 2);
                        mLowNote.setLayoutParams(layoutParams);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;

                    case MotionEvent.ACTION_UP:

                        // The release repeats the drag's lower clamp, then snaps to the note the
                        // position maps to. An unmatched position that returns 0 fails the floor
                        // check and becomes minLowMidi; for example 0 with the right-hand floor
                        // gives 55. The image is then re-placed at that note's exact staff
                        // position.
                        int newY = (int) event.getRawY() - mOffsetY;
                        int limit = 10 + midiToPositionInView(hiNoteMidi-3, mViewHeight);
                        if (newY < limit) newY = limit;
                        lowNoteMidi = positionToMidiInView(newY, mViewHeight);
                        lowNoteMidi = (lowNoteMidi >= minLowMidi)? lowNoteMidi : minLowMidi;
                        layoutParams.topMargin = midiToPositionInView(lowNoteMidi, mViewHeight) - (mNutkaHeigh / 2);
                        mLowNote.setLayoutParams(layoutParams);
                        int res = getNoteResource(lowNoteMidi);
                        mLowNote.setImageResource(res);
                        AppState.lowMidiNote = lowNoteMidi;

                        mNoteRangeText.setText(NutkaUtils.getNoteName(lowNoteMidi) + " - " + NutkaUtils.getNoteName(hiNoteMidi));
                        break;
                }
                // Returning true claims the gesture, so MOVE and UP events keep arriving after
                // DOWN.
                return true;
            }
        });

        mHiNote.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHiNote.getLayoutParams();
                final int X = (int) (mViewWidth * AppConstants.NOTERANGE_HI_X_POSITION);
                final int Y = (int) event.getRawY() - mOffsetY;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHiNote.setImageResource(R.drawable.nuta_alfa_s);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The mirror of the low-note rule: y is capped at the bottom edge and then
                        // held at least 10 px above lowNoteMidi+3's position.
                        int newTop = (Y > mViewHeight) ? mViewHeight : Y;
                        int highLimit = midiToPositionInView(lowNoteMidi+3, mViewHeight) - 10;
                        if (newTop > highLimit)
                            newTop = highLimit;
                        layoutParams.leftMargin = X;
                        layoutParams.topMargin = newTop - (mNutkaHeigh / 2);
                        mHiNote.setLayoutParams(layoutParams);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;

                    case MotionEvent.ACTION_UP:
                        int newY = (int) event.getRawY() - mOffsetY;
                        int limit = midiToPositionInView(lowNoteMidi+3, mViewHeight) - 10;
                        if (newY > limit) newY = limit;
                        // A release at or above the view's top edge selects the highest allowed
                        // note without consulting the table.
                        if(newY<=0) hiNoteMidi=maxHiMidi;
                        else {
                            hiNoteMidi = positionToMidiInView(newY, mViewHeight);
                            // The clamp to maxHiMidi applies only to the table lookup; a 0 from an
                            // unmatched position, just under the top edge, also takes maxHiMidi.
                            hiNoteMidi = (hiNoteMidi > 0 && hiNoteMidi <= maxHiMidi)? hiNoteMidi : maxHiMidi;
                        }
                        layoutParams.topMargin = midiToPositionInView(hiNoteMidi, mViewHeight) - (mNutkaHeigh / 2);
                        mHiNote.setLayoutParams(layoutParams);
                        int res = getNoteResource(hiNoteMidi);
                        mHiNote.setImageResource(res);
                        AppState.hiMidiNote = hiNoteMidi;

                        mNoteRangeText.setText(NutkaUtils.getNoteName(lowNoteMidi) + " - " + NutkaUtils.getNoteName(hiNoteMidi));
                        break;
                }
                return true;
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The image size scales with the ratio of the actual height to the reference staff height,
        // keeping notes proportional to the drawn staff.
        mViewWidth = right - left;
        mViewHeight = bottom - top;

        float nutkaWF = (float) (mViewHeight / AppConstants.EMPTY_STAFF_HEIGHT);
        mNutkaHeigh = (int) (AppConstants.NOTE_HEIGHT * nutkaWF);
        mNutkaWidth = (int) (AppConstants.NOTE_WIDTH * nutkaWF);
        mLowNote.getLayoutParams().height = mNutkaHeigh;
        mLowNote.getLayoutParams().width = mNutkaWidth;
        mHiNote.getLayoutParams().height = mNutkaHeigh;
        mHiNote.getLayoutParams().width = mNutkaWidth;

        // Placement here uses the clamped constructor values. Changing topMargin on the existing
        // params object and then calling requestLayout applies the new tops.
        if (layoutNotYetSet) {
            FrameLayout.LayoutParams lowlayoutParams = (FrameLayout.LayoutParams) mLowNote.getLayoutParams();
            FrameLayout.LayoutParams hilayoutParams = (FrameLayout.LayoutParams) mHiNote.getLayoutParams();

            lowlayoutParams.leftMargin = (int) (mViewWidth * AppConstants.NOTERANGE_LOW_X_POSITION);
            hilayoutParams.leftMargin = (int) (mViewWidth * AppConstants.NOTERANGE_HI_X_POSITION);
            mLowNote.setLayoutParams(lowlayoutParams);
            mHiNote.setLayoutParams(hilayoutParams);

            int res = getNoteResource(hiNoteMidi);
            mHiNote.setImageResource(res);

            res = getNoteResource(lowNoteMidi);
            mLowNote.setImageResource(res);

            int hiTop = midiToPositionInView(hiNoteMidi, mViewHeight) - (mNutkaHeigh / 2);
            int lowTop = midiToPositionInView(lowNoteMidi, mViewHeight) - (mNutkaHeigh / 2);
            hilayoutParams.topMargin = hiTop;
            lowlayoutParams.topMargin = lowTop;
            mLowNote.requestLayout();
            mHiNote.requestLayout();
            layoutNotYetSet = false;
        }

        if (mStaffView != null) {
            mStaffView.invalidate();
        }

        // Recomputed on every layout so the touch handlers use the view's current place in the
        // hierarchy.
        mOffsetX = getRelativeLeft(this);
        mOffsetY = getRelativeTop(this);
    }

    /**
     * Builds a Paint whose SRC_IN filter recolours drawn content to the parsed colour.
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public static Paint getColorPainter(String color) {
        Paint locPaint = new Paint();
        int intColor = Color.parseColor(color);
        locPaint.setColorFilter(new PorterDuffColorFilter(intColor, PorterDuff.Mode.SRC_IN));
        return locPaint;
    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view, giving this view's x
     * inside the root.
     */
    private int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * Same walk as getRelativeLeft, summing tops instead.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }


    //returns MIDI note number at a given pixel value from the top of the screen
    private static int positionToMidi(int position) {
        // Scans every adjacent pair of table entries for the half-open interval (a, b] holding the
        // position. If several match, the last one wins. 85 marks no match; it yields the diatonic
        // entry at index 85 if the table is that long, otherwise 0.
        final int lineNumber = AppConstants.MIDI_POSITIONS_GRAND_STAFF.length;
        int noteIndex = 85;
        for (int i = 0; i < lineNumber - 1; i++) {
            if (position > AppConstants.MIDI_POSITIONS_GRAND_STAFF[i] && position <= AppConstants.MIDI_POSITIONS_GRAND_STAFF[i + 1]) {
                noteIndex = i;
            }
        }
        if (noteIndex < AppConstants.MIDI_NOTES_GRAND_STAFF_DIATONIC.length)
            return AppConstants.MIDI_NOTES_GRAND_STAFF_DIATONIC[noteIndex];
        else
            return 0;
    }

    //returns MIDI note number at a given pixel value from the top of the screen, if view height is not the standard one
    private static int positionToMidiInView(int positionInView, int viewHeight) {
        // Maps a position in a view of any height back to the reference staff's scale; a view
        // twice the reference height halves the position before lookup.
        double viewFraction = viewHeight / AppConstants.EMPTY_STAFF_HEIGHT;
        double absPosition = positionInView / viewFraction;
        return positionToMidi((int) absPosition);
    }


    //returns pixel value from the top of the staff at a given MIDI note number
    private static int midiToPosition(int midi) {
        // The clamp keeps the index within 0..44: midi 84 gives index 0 and midi 60 gives index
        // 24. This table has one entry per semitone, unlike the diatonic table used for the
        // reverse lookup.
        if (midi > 84) midi = 84;
        if (midi < 40) midi = 40;
        int index = 84 - midi;
        return AppConstants.MIDI_NOTES_GRAND_STAFF_SHARPS[index];
    }

    //returns appropriate pixel value from the top of the current view at a given MIDI note number
    private static int midiToPositionInView(int midi, int height) {
        // Scales the reference-staff position by the view's height ratio, the inverse of
        // positionToMidiInView.
        double viewFraction = height / AppConstants.EMPTY_STAFF_HEIGHT;
        return (int) (midiToPosition(midi) * viewFraction);
    }

    //returns the resource of an image of the note at MIDI note number
    private static int getNoteResource(int midiNoteValue) {
        // 40, 60, 61 and 81 share one image, 82 and 83 another, and 84 and 85 a third. Every other
        // note gets the same plain image that ACTION_DOWN shows during a drag.
        int resource = R.drawable.alfa60;
        switch (midiNoteValue) {
            case 40:
                resource = R.drawable.alfa60;
                break;
            case 60:
            case 61:
            case 81:
                resource = R.drawable.alfa60;
                break;
            case 82:
            case 83:
                resource = R.drawable.alfa83;
                break;
            case 84:
            case 85:
                resource = R.drawable.alfa84;
                break;
            default:
                resource = R.drawable.nuta_alfa_s;
                break;

        }
        return resource;
    }//end getNoteResource

}
