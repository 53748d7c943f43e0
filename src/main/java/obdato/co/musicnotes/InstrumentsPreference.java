/*
 * Replaces the preference row with a grid of instruments from InstrumentsAdapter. A tap updates
 * AppState.currentInstrument and AppState.transposition, stores the grid position under
 * AppConstants.pref_instruments, redraws the grid and puts that instrument's icon on the row.
 */
package obdato.co.musicnotes;

import IxvoNex.InstrumentsAdapter;
import Utils.AppConstants;
import Utils.NutkaUtils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid of instruments; a tap chooses the instrument, with its transposition, and stores it.
 */
public class InstrumentsPreference extends Preference {

    private static final String TAG = "InstrumentsPreference";

    public InstrumentsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the preference framework adds the returned view to its
        // list itself.
        View view = inflater.inflate(R.layout.preference_instruments, parent, false);

        GridView grid = view.findViewById(R.id.instruments_grid);
        final InstrumentsAdapter adapter = new InstrumentsAdapter(getContext());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
                AppState.currentInstrument = position;
                // The grid position is the only key into the transposition and INSTRUMENT_ICONS,
                // so the adapter's order has to match both.
                AppState.transposition = NutkaUtils.getTransposition(position);
                // apply writes in the background, and AppState is already set, so the choice takes
                // effect before the write finishes.
                getSharedPreferences().edit().putInt(AppConstants.pref_instruments, position).apply();

                // the adapter marks the chosen instrument and clears the others
                adapter.notifyDataSetChanged();
                setIcon(AppConstants.INSTRUMENT_ICONS[position]);
            }
        });
        return view;
    }
}
