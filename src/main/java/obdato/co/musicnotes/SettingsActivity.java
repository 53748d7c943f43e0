/*
 * Shows the app's settings screen and keeps the static AppState fields in step with the shared
 * preferences behind it. The activity only hosts SettingsFragment in its content view and handles
 * Up navigation. The fragment builds its screen from an XML resource, fills list preferences whose
 * stored values are index strings, and shows the microphone sensitivity slider only while the
 * microphone switch is on. Between onResume and onPause it listens for preference changes, copies
 * each new value into AppState, refreshes icons or summaries, and logs an analytics event for many
 * of the keys.
 */
package obdato.co.musicnotes;

import Utils.AppConstants;
import Utils.Levels;
import Utils.NutkaUtils;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        SettingsFragment settingsFragment = new SettingsFragment();
        // Using replace rather than add means a re-created activity still ends up with one
        // settings fragment in the content view instead of stacking a second one.
        fragmentTransaction.replace(android.R.id.content, settingsFragment);
        fragmentTransaction.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow goes back to the parent activity declared for this one, in the same
                // task; returning true stops any further handling of the item.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Everything the fragment reads or writes ends up in static AppState fields, so other screens
     * see a change as soon as the listener below has run.
     */
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        private static  final String TAG = "SettingsFragment";
        private FirebaseAnalytics mFirebaseAnalytics;
        private Bundle firebaseParams;

        /**
         * The position of each label is the value stored for it, so reordering these arrays
         * changes what already stored values mean.
         */
        String[] levels = {"Level 1", "Level 2", "Custom"};
        String[] hands = {"Right", "Left", "Both"};
        String[] staffs = {"Grand", "Treble", "Bass"};
        /**
         * regions[val] is also used as the region summary when pref_region changes, so a stored
         * region value must stay below this array's length of 4.
         */
        String[] regions = {"A B C D E F G", "A H C D E F G", "La Si Do Re Mi Fa Sol", "ハ ニ ホ ヘ ト イ ロ"};

        /**
         * Kept, so the slider preference can be detached from the screen and re-added later; not
         * static, so it does not hold a closed screen's context.
         */
        private Preference mPrefMicSens;
        private int[] iconsStaff;
        private int[] iconsHands;

        /**
         * The event name is also used as a key in the shared Bundle, which is emptied first, so
         * each event carries only its own key.
         */
        void logFireBaseEvent(String event, String msg){

            // Both mFirebaseAnalytics and firebaseParams are set in onCreate, so this must not be
            // called before onCreate has run.
            firebaseParams.clear();
            firebaseParams.putString(event, msg);
            mFirebaseAnalytics.logEvent(event, firebaseParams);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            iconsStaff = new int[] {
                    R.drawable.ic_grand, R.drawable.ic_treble, R.drawable.ic_bass };

            iconsHands = new int[] {
                    R.drawable.ic_rh, R.drawable.ic_lh, R.drawable.ic_both };

            AppState.hideHint = true;

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            firebaseParams = new Bundle();

            addPreferencesFromResource(R.xml.pref_general);

            Preference rate = findPreference("pref_rate");
            Preference upgrade = findPreference("pref_upgrade");

            PreferenceScreen root = (PreferenceScreen)findPreference("pref_settings_main");

            // Both preferences are declared in the XML but taken off the root screen here, so they
            // never appear.
            root.removePreference(rate);
            root.removePreference(upgrade);


            // Each call fills entries, stored index values and summary from the in-memory AppState
            // index and writes that index back as the stored value; the listener is not registered
            // until onResume, so these writes do not reach onSharedPreferenceChanged.
            createListPreference(regions, "pref_region", AppState.region);
            createListPreference(levels, "pref_levels", AppState.currentLevel);
            createListPreference(hands, "pref_hand", AppState.currentHand);


            // Mic Sens Slider
            mPrefMicSens = findPreference("pref_mic_sens");
            initMicSensitivity();
            // With the microphone off the slider is removed at once; later pref_microphone changes
            // add or remove it again.
            showMicSensitivity(AppState.microhponeOn);

            SwitchPreference micSwitch =  (SwitchPreference)findPreference("pref_microphone");
            micSwitch.setIcon( AppState.microhponeOn ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
            // setChecked stores the value, but since the change listener is only registered in
            // onResume this does not reach onSharedPreferenceChanged.
            micSwitch.setChecked(AppState.microhponeOn);

            SwitchPreference soSwitch =  (SwitchPreference)findPreference("pref_sound");
            soSwitch.setIcon( AppState.soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
            soSwitch.setChecked(AppState.soundOn);


            SwitchPreference hintSwitch =  (SwitchPreference)findPreference("pref_hint");
            // Only the icon is set here; the switch's checked state comes from the stored value.
            hintSwitch.setIcon( AppState.showHints ? R.drawable.ic_hint_on : R.drawable.ic_hint_off);


            InstrumentsPreference instrumentsPreference =  (InstrumentsPreference) findPreference("pref_instruments");
            // AppState.currentInstrument is used as an array index, so it must lie within
            // INSTRUMENT_ICONS.
            instrumentsPreference.setIcon( AppConstants.INSTRUMENT_ICONS[AppState.currentInstrument]);

            Preference sessionTime =  findPreference("pref_session_time");
            sessionTime.setTitle("Total Time: " + NutkaUtils.milisecondsToTime(AppState.appTotalTime));


        }

        @Override
        public void onPause() {
            super.onPause();
            // Changes only reach AppState through this fragment while it is resumed; anything
            // stored while paused is not copied in here.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

            logFireBaseEvent("SF_onPause", "");
        }

        @Override
        public void onResume() {
            super.onResume();
            logFireBaseEvent("SF_onResume", "");
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }



        /**
         * mPrefMicSens must be looked up before the first call, because once it is removed it can
         * no longer be found through findPreference.
         */
        private void showMicSensitivity(boolean show){

            PreferenceScreen preferenceScreen = (PreferenceScreen)findPreference("pref_settings_main");

            if(show == true)
                preferenceScreen.addPreference(mPrefMicSens);
            else
                preferenceScreen.removePreference(mPrefMicSens);
        }

        private void initMicSensitivity(){
        }



        /**
         * Values are the item positions as strings: hands gives entries Right, Left, Both with
         * values "0", "1", "2", and with currentItem 1 the summary reads Left and the stored value
         * becomes "1". currentItem must be a valid index into items.
         */
        private void createListPreference(String[] items, String key, int currentItem){

            ListPreference listP = (ListPreference)findPreference(key);

            int i = 0;
            String[] values = new String[items.length];
            // The array index is taken before i++ runs, so slot 0 gets "0", slot 1 gets "1", and
            // so on.
            for(String val : items)
                values[i] = "" + i++;

            listP.setEntries( items);
            listP.setSummary(items[currentItem]);
            listP.setEntryValues(values);
            listP.setValueIndex(currentItem);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            sharedPreferences.edit();

            int val;
            String str;
            boolean checked;

            switch (key) {

                case "pref_levels":
                    logFireBaseEvent("SF_pref_levels", "");

                    Preference levelPreference =  findPreference("pref_levels");
                    // If the level preference is not on the screen, AppState is left unchanged.
                    if(levelPreference == null){

                        return;
                    }

                    str = levelPreference.getSharedPreferences().getString("pref_levels", "null");
                    // A missing value reads as "null" and falls back to index 0 (Level 1); any
                    // other stored value must be an integer string or Integer.valueOf throws.
                    val = (str.equals("null")) ? 0: Integer.valueOf(str);
                    AppState.currentLevel = val;

                    // Choosing Custom opens the note range dialog; an earlier dialog under the
                    // same tag is removed in the same transaction, and the back stack entry lets
                    // Back close the new one.
                    if(val == Levels.CUSTOM){

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Create and show the dialog.
                        PreferenceNoteRangesDialog newFragment = new PreferenceNoteRangesDialog();
                        newFragment.setContext(getActivity());
                        newFragment.show(ft, "dialog");
                    }

                    break;

                // Also reached when StaffPreference stores pref_hand after a treble or bass click,
                // which keeps AppState.currentHand in step with that write.
                case "pref_hand":
                    logFireBaseEvent("SF_pref_hand", "");
                    AppState.currentHand = Integer.valueOf(sharedPreferences.getString("pref_hand", "0"));
                    break;

                case "pref_staff":
                    // StaffPreference sets AppState.currentStaff itself before storing this key,
                    // so only the event is logged here.
                    logFireBaseEvent("SF_pref_staff", "");
                    break;

                case "pref_region":

                    ListPreference prefReg =  (ListPreference) findPreference("pref_region");

                    str = prefReg.getSharedPreferences().getString("pref_region", "null");
                    val = (str.equals("null")) ? 0: Integer.valueOf(str);

                    AppState.region = (val);

                    // The region index is part of the event name, so region 2 logs
                    // SF_pref_retion_2.
                    logFireBaseEvent("SF_pref_retion_" + val, "");

                    // val indexes regions directly, so a stored value of 4 or more would throw
                    // here.
                    prefReg.setSummary( regions[val]);

                    break;


                case "pref_input":
                    logFireBaseEvent("SF_pref_input", "");
                    AppState.inputMode = Integer.valueOf(sharedPreferences.getString("pref_input", "0"));
                    break;

                case "pref_sound":
                    logFireBaseEvent("SF_pref_sound", "");
                    SwitchPreference soundSwitch =((SwitchPreference) findPreference("pref_sound"));

                    checked = soundSwitch.getSharedPreferences().getBoolean("pref_sound", false);
                    AppState.soundOn = checked;

                    soundSwitch.setIcon( AppState.soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
                    break;


                case "pref_microphone":
                    logFireBaseEvent("SF_pref_mic", "");

                    SwitchPreference micSwitch =  (SwitchPreference)findPreference("pref_microphone");
                    checked = micSwitch.getSharedPreferences().getBoolean("pref_microphone", false);
                    AppState.microhponeOn = (checked);
                    // Keeps the sensitivity slider in step with the switch: it is shown only while
                    // the microphone is on.
                    showMicSensitivity(AppState.microhponeOn);

                    // the same icons as set in onCreate
                    micSwitch.setIcon( AppState.microhponeOn ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
                    break;

                case "pref_scroll_octave":

                    // Unlike the other switches, a missing value here counts as on.
                    checked = ((SwitchPreference) findPreference("pref_scroll_octave")).getSharedPreferences().getBoolean("pref_scroll_octave", true);
                    AppState.scrollToOctave = (checked);
                    break;

                case "pref_hint":

                    logFireBaseEvent("SF_pref_hint", "");
                    SwitchPreference hintSwitch =  (SwitchPreference)findPreference("pref_hint");
                    checked = hintSwitch.getSharedPreferences().getBoolean("pref_hint", false);
                    AppState.showHints = (checked);


                    hintSwitch.setIcon( AppState.showHints ? R.drawable.ic_hint_on : R.drawable.ic_hint_off);
                    break;

                case "pref_colors":
                    // These two keys are read straight from the changed preferences without
                    // looking up the Preference, and no analytics event is logged for them.
                    AppState.noteColors = sharedPreferences.getBoolean("pref_colors", false);
                    break;

                case "pref_keycolors":
                    AppState.keysColors = sharedPreferences.getBoolean("pref_keycolors", false);
                    break;

                // These keys and any unlisted key leave AppState unchanged.
                case "pref_level_1":
                case "pref_level_2":
                default:
                    break;


            }

        }
    }


}
