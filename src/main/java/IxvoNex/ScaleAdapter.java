/*
 * Supplies one TextView per scale to an adapter view, labelled in the language chosen by
 * AppState.region. The item count comes from SCALENAMES_REFERENCE, so each localized name array
 * must be at least that long. The row whose reference entry matches AppState.currentScale is
 * highlighted. getItem and getItemId carry no data, so callers identify a scale by its position
 * alone.
 */
package IxvoNex;

import Utils.AppConstants;
import Utils.Scales;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import obdato.co.musicnotes.AppState;

public class ScaleAdapter extends BaseAdapter {
    private static final String TAG = "ScaleAdapter";
    /**
     * Used only to create new TextViews.
     */
    private Context mContext;


    public ScaleAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return Scales.SCALENAMES_REFERENCE.length;
    }

    /**
     * Returns no item, so a click handler has to map the position back to a scale itself.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new TextView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView;
        // A recycled view keeps the padding it got when it was created.
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setPadding(10, 10, 10, 10);
        } else {
            textView = (TextView) convertView;
        }

        // Keeps this placeholder when the region is outside 0 to 3.
        String text = "a";
        switch (AppState.region) {
            case 0:
                text = Scales.SCALENAMES_ENGLISH[position];
                break;
            case 1:
                text = Scales.SCALENAMES_GERMAN[position];
                break;
            case 2:
                text = Scales.SCALENAMES_LATIN[position];
                break;
            case 3:
                text = Scales.SCALENAMES_JAPAN[position];
                break;
        }

        textView.setText(text);

        // Compares with ==, which matches references for objects and values for primitives. A
        // recycled view may carry another row's highlight, so every other row is cleared.
        if (Scales.SCALENAMES_REFERENCE[position] == AppState.currentScale){
            textView.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
        }

        return textView;
    }
}
