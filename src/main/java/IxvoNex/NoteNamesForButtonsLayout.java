/*
 * Lays a row of note-name labels, one per diatonic key, across the top quarter of its own height.
 * The labels are built once in the constructor from AppConstants.MIDI_DIATONIC_NOTES and
 * positioned on the first layout pass, when the real width and height are known.
 */
package IxvoNex;

import Utils.AppConstants;
import Utils.NutkaUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NoteNamesForButtonsLayout extends RelativeLayout {
    private String TAG = NoteNamesForButtonsLayout.class.getSimpleName();
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private TextView[] mTextViews;
    private boolean notAddedTVyet = true;

    public NoteNamesForButtonsLayout(Context context) {
        super(context);
        mContext = context;
        mTextViews = createTextViews(mContext);
    }

    private TextView[] createTextViews(Context ctx) {
        TextView[] returnArr = new TextView[AppConstants.NUMBER_OF_DIATONIC_KEYS];
        for (int i = 0; i < returnArr.length; i++) {
            TextView tv = new TextView(mContext);
            tv.setText(NutkaUtils.getNoteName(AppConstants.MIDI_DIATONIC_NOTES[i]));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.WHITE);
            returnArr[i] = tv;
        }
        return returnArr;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = right - left;
        mHeight = bottom - top;

        // Only the first layout adds the labels; later passes still update the stored size that
        // toString reports.
        if (notAddedTVyet) {
            notAddedTVyet = false;
            addTextViews(mWidth, mHeight);
        }
    }

    public void addTextViews(int w, int h) {
        int itemsCount = AppConstants.NUMBER_OF_DIATONIC_KEYS;
        // Integer division leaves any remainder unused at the right edge; with 7 keys and a width
        // of 705, each label is 100 wide, placed at x = 0, 100, ..., 600.
        int width = (w / itemsCount);

        for (int i = 0; i < itemsCount; i++) {
            TextView tv = mTextViews[i];
            if (tv == null)
                continue;
            tv.setWidth(width);
            tv.setHeight(h / 4);
            tv.setX(width * i);
            tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // Detaching first keeps addView from failing when a label already has a parent.
            if (tv.getParent() != null) {
                ((ViewGroup) tv.getParent()).removeView(tv);
            }
            addView(tv);

        }
    }

    @Override
    public String toString() {
        return "width: " + mWidth + " height: " + mHeight + " this width: " + getWidth()
                + " this height: " + getHeight();
    }
}
