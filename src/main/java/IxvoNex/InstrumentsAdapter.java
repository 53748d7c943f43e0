/*
 * Supplies the instrument grid with one fixed-size icon cell per entry in
 * AppConstants.INSTRUMENT_ICONS and marks the cell at AppState.currentInstrument with a red
 * background. getItem and getItemId return null and 0 for every position, so a click handler has
 * only the position to go on. Views handed back by the grid are reused as they come in.
 */
package IxvoNex;

import Utils.AppConstants;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import obdato.co.musicnotes.AppState;

public class InstrumentsAdapter extends BaseAdapter {

    private static final String TAG = InstrumentsAdapter.class.getSimpleName();
    private Context mContext;

    public InstrumentsAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return AppConstants.INSTRUMENT_ICONS.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // New cells are 85 by 85 pixels with 10 pixels of padding, slightly more than the
            // hands grid; recycled cells keep these settings.
            imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(AppConstants.INSTRUMENT_ICONS[position]);
        // A recycled view may carry another cell's highlight, so every other cell is cleared.
        if (position == AppState.currentInstrument) {
            imageView.setBackgroundColor(Color.RED);
        } else {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        return imageView;
    }

}
