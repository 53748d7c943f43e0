/*
 * Draws three image buttons for the grand, treble and bass staffs and records the choice.
 * AppState.currentStaff (0, 1 or 2) decides which button gets the selected colour; any other value
 * leaves all three backgrounds as the layout sets them. A click updates AppState, repaints the
 * three buttons and commits the staff index as a string under pref_staff, and treble and bass also
 * force a hand. These commits reach SettingsFragment's change listener while it is registered.
 */
package obdato.co.musicnotes;

import Utils.AppConstants;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class StaffPreference extends Preference {


    private static final String TAG = "StaffPreference";
    private Context mContext;

    public StaffPreference(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on each call, so the highlight below is rebuilt from AppState
        // instead of being carried over from an earlier view.
        View view = inflater.inflate(R.layout.preference_staff , parent, false);

        final ImageButton grand = view.findViewById(R.id.pref_staff_grand);

        final ImageButton treble = view.findViewById(R.id.pref_staff_treble);

        final ImageButton bass = view.findViewById(R.id.pref_staff_bass);

        // For each known staff exactly one button gets the selected colour and the other two are
        // cleared.
        switch (AppState.currentStaff){

            case 0:
                grand.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
                treble.setBackgroundColor(Color.TRANSPARENT);
                bass.setBackgroundColor(Color.TRANSPARENT);
                break;

            case 1:
                treble.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
                bass.setBackgroundColor(Color.TRANSPARENT);
                grand.setBackgroundColor(Color.TRANSPARENT);
                break;

            case 2:
                bass.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
                treble.setBackgroundColor(Color.TRANSPARENT);
                grand.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        grand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppState.currentStaff = 0;
                grand.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
                treble.setBackgroundColor(Color.TRANSPARENT);
                bass.setBackgroundColor(Color.TRANSPARENT);

                // Grand leaves the hand choice as it was, unlike the other two buttons.
                StaffPreference.this.getSharedPreferences().edit().putString("pref_staff", "" + AppState.currentStaff).commit();
            }
        });
        treble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.currentStaff = 1;
                treble.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
                grand.setBackgroundColor(Color.TRANSPARENT);
                bass.setBackgroundColor(Color.TRANSPARENT);

                StaffPreference.this.getSharedPreferences().edit().putString("pref_staff", "" + AppState.currentStaff).commit();

                // Treble forces hand 0, the first entry (Right) in the hand list, and stores it so
                // that the stored hand and AppState agree.
                AppState.currentHand = 0;
                StaffPreference.this.getSharedPreferences().edit().putString("pref_hand", "" + AppState.currentHand).commit();
            }
        });
        bass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.currentStaff = 2;
                bass.setBackgroundColor(Color.parseColor(AppConstants.COLOR_SELECTED));
                grand.setBackgroundColor(Color.TRANSPARENT);
                treble.setBackgroundColor(Color.TRANSPARENT);

                StaffPreference.this.getSharedPreferences().edit().putString("pref_staff", "" + AppState.currentStaff).commit();
                // Bass forces hand 1 (Left in the hand list); it is committed separately after the
                // staff, so the listener sees pref_staff first and then pref_hand.
                AppState.currentHand = 1;
                StaffPreference.this.getSharedPreferences().edit().putString("pref_hand", "" + AppState.currentHand).commit();
            }
        });

        return view;
    }
}
