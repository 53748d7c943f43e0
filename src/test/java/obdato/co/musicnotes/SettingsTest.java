/*
 * Opens SettingsActivity from the main screen's menu button, changes preferences through the
 * settings screen's own widgets, and then returns to MainActivity to check that AppState, images
 * and keys follow. setUp starts the main activity, and openSettings must run before any helper
 * that reads settings or screen. returnToMain destroys the settings activity and resumes the main
 * one, as the back button would. The note range dialog is driven by touches in window coordinates,
 * which is why rangeTop adds up the offsets of its parents.
 */
package obdato.co.musicnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import IxvoNex.ButtonsView;
import IxvoNex.StaffView;
import Utils.AppConstants;
import Utils.Levels;
import Utils.NutkaUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings screen, opened with the menu button, and what each change does on return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestApp.SCREEN)
public class SettingsTest {

    /**
     * main starts in setUp and is destroyed in tearDown; settings and screen stay null until
     * openSettings.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<SettingsActivity> settings;
    private PreferenceFragment screen;

    @Before
    public void setUp() {
        TestApp.resetState();
        main = TestApp.start();
    }

    @After
    public void tearDown() {
        // a resumed main screen with the microphone on keeps sampling
        main.pause().stop().destroy();
    }

    private void openSettings() {
        // Robolectric records the intent instead of starting the activity, so it is taken here and
        // used to build the settings activity.
        main.get().findViewById(R.id.menu).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The main activity is stopped while settings cover it, so the later restart runs its
        // resume path again.
        main.pause().stop();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        TestApp.idle(100);
        // The settings fragment is found by the content container it was added to.
        screen = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void returnToMain() {
        settings.pause().stop().destroy();
        // Restarting and resuming main makes it read the changed preferences.
        main.restart().resume();
        TestApp.idle(300);
    }

    /** The view a preference shows in the settings list. */
    private View viewOf(String key) {
        // A null convertView makes the preference inflate a new row, so the custom widgets inside
        // it can be found and used.
        return screen.findPreference(key).getView(null, new LinearLayout(settings.get()));
    }

    /** Chooses the custom level, which opens the note range dialog. */
    private DialogFragment openNoteRanges() {
        ((ListPreference) screen.findPreference(AppConstants.pref_levels)).setValue("2");
        TestApp.idle(300);
        // Choosing value "2" shows the range dialog, under the tag "dialog".
        return (DialogFragment) settings.get().getFragmentManager().findFragmentByTag("dialog");
    }

    /** The top of the dialog's NoteRangeView in the window: it reads raw y less that. */
    private int rangeTop(View dialog) {
        // Child 3 of the staff container is the view whose top is measured.
        View v = ((ViewGroup) dialog.findViewById(R.id.nr_staff)).getChildAt(3);
        int offsetY = v.getTop();
        // Adds each parent's top until the root, giving the view's y in the window, which touches
        // here give as raw y.
        while (v.getParent() != v.getRootView()) {
            v = (View) v.getParent();
            offsetY += v.getTop();
        }
        return offsetY;
    }

    private int imageOf(int id) {
        return shadowOf(((ImageView) main.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void handMicrophoneColoursSensitivityAndInstrumentHoldOnReturn() {
        openSettings();
        ((ListPreference) screen.findPreference(AppConstants.pref_hand)).setValue("1");
        ((SwitchPreference) screen.findPreference(AppConstants.pref_microphone)).setChecked(true);
        ((SwitchPreference) screen.findPreference(AppConstants.pref_colors)).setChecked(true);
        ((SwitchPreference) screen.findPreference(AppConstants.pref_keycolors)).setChecked(true);
        ((SwitchPreference) screen.findPreference(AppConstants.pref_hint)).setChecked(false);
        ((ListPreference) screen.findPreference(AppConstants.pref_region)).setValue("2");
        ((SeekBar) viewOf(AppConstants.pref_mic_sens).findViewById(R.id.mic_seekbar)).setProgress(50);
        GridView instruments = viewOf(AppConstants.pref_instruments).findViewById(R.id.instruments_grid);
        // The grid has no children until it is measured and laid out.
        instruments.measure(0, 0);
        instruments.layout(0, 0, 500, 100);
        instruments.performItemClick(instruments.getChildAt(3), 3, 0);
        // The title shows the total time played, still under a minute here.
        assertTrue(screen.findPreference(AppConstants.pref_session_time).getTitle().toString().startsWith("Total Time: 0:00:"));
        returnToMain();

        assertEquals(1, AppState.currentHand);
        assertTrue(Arrays.binarySearch(Levels.LEFT_LEVEL_1_NOTES, AppState.currentMidiNote) >= 0);
        // the bass half of the grand staff
        assertTrue(NutkaUtils.getNotePosition(AppState.currentMidiNote, 0, 667, 1) > 667 / 2);
        assertTrue(AppState.microhponeOn);
        assertEquals(R.drawable.ic_mic_on, imageOf(R.id.micbutton));
        assertTrue(AppState.noteColors && AppState.keysColors && !AppState.showHints);
        // Region "2" names D as Re.
        assertEquals("Re", NutkaUtils.getNoteName(62));
        // Sensitivity progress 50 becomes a threshold of -17.5 dB.
        assertEquals(-17.5, AppState.treshold, 0.001);
        assertEquals(3, AppState.currentInstrument);
        assertEquals(12, AppState.transposition);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main.get()).getInt(AppConstants.pref_instruments, 0));
        // one mini keyboard after the second resume too
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.minikeyboard)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxxhdpi")
    public void highNoteReleasedJustUnderTheTopOfATallRangeStaffOrOnItsFLine() {
        openSettings();
        View dialog = openNoteRanges().getView();
        View hiNote = dialog.findViewById(R.id.nr_hiNote);
        int offsetY = rangeTop(dialog);
        int height = dialog.findViewById(R.id.nr_staff).getHeight();
        assertTrue(height > 667);
        TestApp.touch(hiNote, MotionEvent.ACTION_DOWN, 10, offsetY + 100);
        // Releasing one pixel under the staff's top gives the highest note, 84.
        TestApp.touch(hiNote, MotionEvent.ACTION_UP, 10, offsetY + 1);
        assertEquals(84, AppState.hiMidiNote);
        // F4, not F sharp
        TestApp.touch(hiNote, MotionEvent.ACTION_DOWN, 10, offsetY + 100);
        // y 236 in the 667 reference height, scaled to the real height, lands on F4, giving 65.
        TestApp.touch(hiNote, MotionEvent.ACTION_UP, 10, offsetY + 236 * height / 667);
        assertEquals(65, AppState.hiMidiNote);
        // The low note is still 60 from resetState, so the range reads C - F.
        assertEquals("C - F", ((TextView) dialog.findViewById(R.id.nr_range_text_view)).getText().toString());
    }

    @Test
    public void staffAndInputHoldOnReturn() {
        openSettings();
        // The bass button sets staff 2, which shows the bassh head and gives left-hand notes.
        viewOf(AppConstants.pref_staff).findViewById(R.id.pref_staff_bass).performClick();
        ((ListPreference) screen.findPreference(AppConstants.pref_input)).setValue("1");
        returnToMain();

        assertEquals(2, AppState.currentStaff);
        assertEquals(R.drawable.bassh, imageOf(R.id.head));
        // the bass staff takes the left hand
        assertTrue(Arrays.binarySearch(Levels.LEFT_LEVEL_1_NOTES, AppState.currentMidiNote) >= 0);
        ViewGroup keys = main.get().findViewById(R.id.buttonskeys);
        assertTrue(keys.getChildAt(0) instanceof ButtonsView);
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.navigation_keys).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customLevelDrawsNotesFromTheDraggedRangeInTheChosenKeyWithItsSignature() {
        // Set on AppState directly; it takes effect when main resumes, so note buttons appear
        // there.
        AppState.inputMode = 1;
        openSettings();
        DialogFragment ranges = openNoteRanges();
        View dialog = ranges.getView();

        // the high note dragged over the top of the staff goes to the highest, C6
        View hiNote = dialog.findViewById(R.id.nr_hiNote);
        int offsetY = rangeTop(dialog);
        TestApp.touch(hiNote, MotionEvent.ACTION_DOWN, 10, offsetY + 100);
        // Five pixels above the staff still gives the top note, 84.
        TestApp.touch(hiNote, MotionEvent.ACTION_UP, 10, offsetY - 5);
        assertEquals(84, AppState.hiMidiNote);
        // the low note dragged to the line of E4
        View staff = dialog.findViewById(R.id.nr_staff);
        // E.g. a staff height of 667 puts E4's line at y 255.
        int e4 = 255 * staff.getHeight() / 667;
        View lowNote = dialog.findViewById(R.id.nr_lowNote);
        TestApp.touch(lowNote, MotionEvent.ACTION_DOWN, 10, offsetY + e4);
        // Pressing and releasing at the same y sets the low note without a drag.
        TestApp.touch(lowNote, MotionEvent.ACTION_UP, 10, offsetY + e4);
        assertEquals(64, AppState.lowMidiNote);
        assertEquals("E - C", ((TextView) dialog.findViewById(R.id.nr_range_text_view)).getText().toString());
        // D major
        GridView keys = dialog.findViewById(R.id.nr_scales);
        keys.performItemClick(keys.getChildAt(2), 2, 0);
        assertEquals(2, AppState.currentScale);
        ranges.dismiss();
        TestApp.idle(100);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main.get());
        assertEquals(64, sp.getInt(AppConstants.pref_low_note, 0));
        assertEquals(84, sp.getInt(AppConstants.pref_hi_note, 0));
        // Dismissing the dialog writes the low note, high note and scale to the preferences.
        assertEquals(2, sp.getInt(AppConstants.pref_scale, 0));
        returnToMain();

        // The D major notes from 64 through 83; C6 (84) is natural and falls outside the key, so
        // the range ends at B.
        int[] dMajor = {64, 66, 67, 69, 71, 73, 74, 76, 78, 79, 81, 83};
        assertEquals(2, AppState.currentLevel);
        assertTrue(Arrays.binarySearch(dMajor, AppState.currentMidiNote) >= 0);
        ButtonsView buttons = (ButtonsView) ((ViewGroup) main.get().findViewById(R.id.buttonskeys)).getChildAt(0);
        String[] names = new String[buttons.getChildCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) buttons.getChildAt(i)).getText().toString();
        assertArrayEquals(new String[]{"E", "F\u266f", "G", "A", "B", "C\u266f", "D", "E", "F\u266f", "G", "A", "B"}, names);

        // the key signature: a sharp on the F line at the start of the treble staff
        StaffView staffView = TestApp.staffView(main.get());
        Bitmap bitmap = TestApp.drawn(staffView);
        double scale = staffView.getHeight() / 667.0;
        // Just after the clef, 21% of the staff width plus 16 pixels of the 667 reference height.
        int x = (int) (staffView.getWidth() * .21 + 16 * scale);
        // 77 is F5, the top line of the treble staff.
        int y = NutkaUtils.getNotePosition(77, 0, staffView.getHeight(), 0) + (int) (56 * scale);
        // Setting the alpha bits to full ignores partly transparent edge pixels, so only black
        // color counts.
        assertEquals(Color.BLACK, bitmap.getPixel(x, y) | 0xFF000000);
    }
}
