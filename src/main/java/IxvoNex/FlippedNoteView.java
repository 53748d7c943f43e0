/*
 * Shows a full-screen, transparent dialog card with the current note's name and its notehead drawn
 * on an empty staff, along with the key-signature accidentals of the current scale. The note and
 * context come from newInstance through static fields, while staff, hand and scale are read from
 * AppState when the view is built and laid out. Drawing waits for the first layout of the staff
 * frame, because note size and position are scaled from its measured height and width. A swipe
 * left or right closes the card.
 */
package IxvoNex;

import Utils.AppConstants;
import Utils.NutkaUtils;
import Utils.OnSwipeTouchListener;
import Utils.Scales;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;

public class FlippedNoteView extends DialogFragment {
    private static final String TAG = FlippedNoteView.class.getSimpleName();
    /**
     * Static, so every instance sees whatever the most recent newInstance or setContextAndActivity
     * call supplied.
     */
    private static int mCurrentNote;
    private static Context mCtx;
    private ImageView mNuta;
    private int mNum;
    private FrameLayout mStaffView;
    private RelativeLayout mainView;


    public static FlippedNoteView newInstance(int num, int currentMidiNote, Context context, Activity activity) {
        FlippedNoteView f = new FlippedNoteView();
        mCurrentNote = currentMidiNote;
        mCtx = context;

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Fills the screen with a transparent background so only the card layout is visible.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Log.d(TAG, "d.getWindow w" + d.getWindow().getDecorView().getWidth());
            Log.d(TAG, "d.getWindow h" + d.getWindow().getDecorView().getHeight());

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments().getInt("num");

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    /**
     * Only the context is stored; the activity argument is ignored.
     */
    public void setContextAndActivity(Context ctx, Activity activity) {
        mCtx = ctx;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flipped_card, container, false);
        v.setOnTouchListener(new OnSwipeTouchListener(mCtx) {
            @Override
            public void onSwipeRight() {
                dismiss();
            }

            @Override
            public void onSwipeLeft() {
                dismiss();
            }
        });

        mStaffView = v.findViewById(R.id.fstaffView);
        ((TextView) v.findViewById(R.id.currentNote)).setText(NutkaUtils.getNoteName(mCurrentNote));
        initStaffImageViews(v);
        mainView = v.findViewById(R.id.flipcardmainView);
        mNuta = v.findViewById(R.id.currentMidiNote);
        mStaffView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Per-listener flag so the note and accidentals are drawn on the first layout only;
            // later layout changes would otherwise add another set of accidental views.
            boolean notSet = true;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                Log.d(TAG, "onLayoutChange " + right + " h: " + bottom);

                if (notSet) {
                    FlippedNoteView.this.positionNote(right, bottom);
                    notSet = false;
                }

            }
        });
        return v;
    }

    private void positionNote(int width, int height) {
        drawNote(width, height);
        drawAccidentals(width, height);
    }

    private void drawNote(int w, int h) {
        // scale relative to the 667px high staff assets
        double scale = (float) (h / AppConstants.EMPTY_STAFF_HEIGHT);

        mNuta.setImageResource(NutkaUtils.getNoteResource(mCurrentNote, AppState.currentHand));
        // Note size is the asset size times the staff scale, so a staff drawn at half the asset
        // height gets a half-size note.
        int NW = (int) (scale * AppConstants.NOTE_WIDTH), NH = (int) (AppConstants.NOTE_HEIGHT * scale);

        mNuta.getLayoutParams().height = NH;
        mNuta.getLayoutParams().width = NW;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNuta.getLayoutParams();
        // The horizontal position is a fixed fraction of the staff width; the vertical position
        // comes from the note's staff line for the current staff and hand, shifted one pixel down.
        params.leftMargin = (int) (w * AppConstants.FLIPPED_NOTE_X_POSITION);
        mNuta.setLayoutParams(params);
        params.topMargin =
                NutkaUtils.getNotePosition(mCurrentNote, AppState.currentStaff, h, AppState.currentHand) + 1;

    }

    private void drawAccidentals(final int w, int h) {
        // Staff 1 draws only group 0 and staff 2 only group 1; any other staff value draws no
        // accidentals.
        switch (AppState.currentStaff) {
            case 0:
                // this staff shows both accidental groups
                drawAccidentalsHelper(0, 0, w, h);
                drawAccidentalsHelper(0, 1, w, h);
                break;
            case 1:
                drawAccidentalsHelper(1, 0, w, h);
                break;
            case 2:
                drawAccidentalsHelper(2, 1, w, h);
                break;
        }
    }

    private void drawAccidentalsHelper(int staff, int group, int w, int h) {


        int[] accidentals = Scales.getScaleAccidentals(AppState.currentScale, group);
        // Group 0 is looked up as hand 0 and any other group as hand 1 when finding staff
        // positions.
        int group_id = group == 0 ? 0 : 1;
        // Accidentals start at 28% of the width on staff 0 and 26% otherwise, spaced by a fifth of
        // the width divided by 5.3. At a width of 1000 they start at 280 and step about 37.7, so
        // the third lands at 280 + 75 = 355.
        int start = AppState.currentStaff == 0 ? (int) (w * .28) : (int) (w * .26);
        double diff;

        diff = w * .20 / 5.3;
        for (int i = 0; i < accidentals.length; i++) {
            int note = NutkaUtils.getNotePosition(accidentals[i], staff, h, group_id);
            ImageView nd = createAccidental(h);
            // Added before the cast below because the FrameLayout swaps the plain layout params
            // from createAccidental for FrameLayout params, which carry margins.
            mStaffView.addView(nd);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nd.getLayoutParams();
            params.leftMargin = (int) (i * diff) + start;
            params.topMargin = note;
        }
    }

    private ImageView createAccidental(int h) {
        int resID = Scales.getScaleAccidentalResource(AppState.currentScale);

        double scale = (float) (h / AppConstants.EMPTY_STAFF_HEIGHT);
        ImageView accidental = new ImageView(mCtx);
        accidental.setImageResource(resID);
        // Width is the scaled note width divided by 3.2, and height is the full scaled note
        // height.
        accidental.setLayoutParams(new ViewGroup.LayoutParams((int) (scale * AppConstants.NOTE_WIDTH / 3.2), (int) (AppConstants.NOTE_HEIGHT * scale)));

        return accidental;
    }

    private void initStaffImageViews(View v) {

        ImageView fh = v.findViewById(R.id.fhead);
        ImageView fm = v.findViewById(R.id.fmiddle);
        ImageView ft = v.findViewById(R.id.ftail);
        // Staff types 0, 1 and 2 each get their own head, middle and tail images; any other value
        // leaves the layout's images unchanged.
        switch (AppState.currentStaff) {
            case 0:
                fh.setImageResource(R.drawable.empty_head_s);
                fm.setImageResource(R.drawable.empty_middle_s);
                ft.setImageResource(R.drawable.empty_tail_s);
                break;
            case 1:
                fh.setImageResource(R.drawable.emptytrebleh);
                fm.setImageResource(R.drawable.emptytreblem);
                ft.setImageResource(R.drawable.emptytreblet);
                break;
            case 2:
                fh.setImageResource(R.drawable.bassh);
                fm.setImageResource(R.drawable.bassm);
                ft.setImageResource(R.drawable.basst);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
