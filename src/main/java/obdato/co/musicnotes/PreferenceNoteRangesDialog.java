package obdato.co.musicnotes;

import IxvoNex.NoteRangeView;
import IxvoNex.ScaleAdapter;
import Utils.AppConstants;
import Utils.Scales;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * The custom level: the note range is dragged on a staff and the key is chosen from a grid. Both
 * are stored when the dialog closes.
 */
public class PreferenceNoteRangesDialog extends DialogFragment {

    private static final String TAG = "PreferenceNoteRangesDialog";
    private Context mContext;

    /**
     * Must be called before the dialog is shown, because both the views and the store in onDismiss
     * use this context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_note_ranges, container, false);

        // over the whole staff, so that it measures the staff the notes are dragged on
        FrameLayout staff = view.findViewById(R.id.nr_staff);
        staff.addView(new NoteRangeView(mContext, view),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GridView scales = view.findViewById(R.id.nr_scales);
        final ScaleAdapter adapter = new ScaleAdapter(mContext);
        scales.setAdapter(adapter);
        scales.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
                // The stored value is the root code from the table, not the grid position, so the
                // grid order can differ from the codes.
                AppState.currentScale = Scales.SCALENAMES_REFERENCE[position];
                // the adapter marks the chosen key and clears the others
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every close runs this, so closing the dialog in any way keeps what was chosen.
        super.onDismiss(dialog);
        // The range and key are taken from AppState, so any change made to them while the dialog
        // was open is stored.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt(AppConstants.pref_low_note, AppState.lowMidiNote)
                .putInt(AppConstants.pref_hi_note, AppState.hiMidiNote)
                .putInt(AppConstants.pref_scale, AppState.currentScale)
                .apply();
    }
}
