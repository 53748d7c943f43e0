/*
 * Supplies the hand-selection grid with one fixed-size icon cell per entry in
 * AppConstants.HANDS_ICONS and highlights the cell whose position equals AppState.currentHand. Old
 * views passed back by the grid are reused. getItem and getItemId carry no data, so callers work
 * from the position alone.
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

public class HandsGridAdapter extends BaseAdapter {

    private Context mContext;

    public HandsGridAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return AppConstants.HANDS_ICONS.length;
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
            // New cells are 85 by 85 pixels with 8 pixels of padding; recycled cells keep these
            // settings.
            imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // The position indexes HANDS_ICONS directly, so it must stay below getCount.
        imageView.setImageResource(AppConstants.HANDS_ICONS[position]);
        // A recycled view may carry another cell's highlight, so every other cell is cleared.
        if (position == AppState.currentHand) {
            imageView.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
        } else {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        return imageView;
    }

}
