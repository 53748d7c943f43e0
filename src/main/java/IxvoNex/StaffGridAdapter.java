/*
 * Supplies one fixed-size ImageView per staff icon in AppConstants.STAFF_ICONS to a grid. A cell's
 * position serves as the staff index, and the cell whose position equals AppState.currentStaff is
 * highlighted. Recycled cells are re-filled with the icon and background for their new position.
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

public class StaffGridAdapter extends BaseAdapter {

    private Context mContext;

    public StaffGridAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return AppConstants.STAFF_ICONS.length;
    }

    /**
     * Returns no item; the position alone identifies the staff.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Fixed at 85 by 85 px; with padding of 8 on every side, 69 px are left for the icon.
            imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // Set on every call because a recycled cell still shows the icon of its previous position.
        imageView.setImageResource(AppConstants.STAFF_ICONS[position]);

        // A recycled cell may carry another cell's highlight, so every other cell is cleared.
        if (position == AppState.currentStaff){
            imageView.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
        } else {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }


        return imageView;
    }

}
