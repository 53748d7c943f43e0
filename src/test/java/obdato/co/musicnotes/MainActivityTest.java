/*
 * Drives MainActivity as a player would and checks what the main screen does: the note drawn for
 * the level, answers from piano keys, note buttons or a synthetic microphone tone, the mic and
 * sound toggles, scrolling from the mini keyboard, the countdown timer with its rate prompt, the
 * flip card, and saving and restoring settings. Each test starts from TestApp.resetState() and may
 * preset AppState or preferences. It then calls start(), which must run before any helper that
 * reads activity. tearDown closes whatever controller is still held.
 */
package obdato.co.musicnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioRecord;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import IxvoNex.ButtonsView;
import IxvoNex.Piano;
import IxvoNex.StaffView;
import Utils.AppConstants;
import Utils.Levels;
import Utils.NutkaUtils;
import Utils.PlayNotes;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

/** The main screen's jobs, run through MainActivity as a player runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestApp.SCREEN)
public class MainActivityTest {

    /**
     * Set by start() and closed in tearDown; a test that destroys it itself sets it to null so
     * tearDown skips it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // AppState is static and Robolectric keeps it between tests, so each test puts it back to
        // first-start values before presetting its own.
        TestApp.resetState();
    }

    @After
    public void tearDown() {
        // Null when the test never called start() or already destroyed the activity; otherwise the
        // activity is run down through pause, stop and destroy in that order.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private void start() {
        // TestApp.start pauses the Choreographer so frames come only as the clock moves, builds
        // and sets up the activity, then lets 100 ms pass.
        controller = TestApp.start();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private HorizontalScrollView keys() {
        return (HorizontalScrollView) activity.findViewById(R.id.buttonskeys);
    }

    /** Taps a white key on the keyboard as a finger does, through the scroll view. */
    private void tapKey(int midi) {
        // The scroll view's child holds the piano as its first child; 29 white keys share its
        // width.
        View piano = ((ViewGroup) keys().getChildAt(0)).getChildAt(0);
        float keyWidth = piano.getWidth() / 29f;
        // Only white keys are found here: a black key's number is missing from the diatonic table,
        // so the index would be negative and the tap would land off the keyboard.
        int index = Arrays.binarySearch(AppConstants.MIDI_DIATONIC_NOTES, midi);
        // Converts the key's centre from keyboard to scroll-view coordinates by subtracting the
        // scroll, e.g. width 2900 gives keyWidth 100, and index 10 with scrollX 300 taps at x =
        // 1000 + 50 - 300 = 750, low on the key at 85% of its height.
        TestApp.tap(keys(), index * keyWidth + keyWidth / 2 - keys().getScrollX(), piano.getHeight() * 0.85f);
    }

    private int resourceOf(int imageId) {
        // Gives the resource id the image's drawable was created from, so it can be compared with
        // an R.drawable value.
        return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    private Fragment dialog(String tag) {
        // Null when no fragment with that tag is shown.
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsANoteOfTheLevelTheTimerOffAndTheKeys() {
        start();
        // binarySearch needs the level's array sorted; a non-negative result means the asked note
        // belongs to level 1 for the right hand.
        assertTrue(Arrays.binarySearch(Levels.RIGHT_LEVEL_1_NOTES, AppState.currentMidiNote) >= 0);
        // the staff's layouts come to rest, and its first drawing shows the note's head
        StaffView staff = TestApp.staffView(activity);
        // The 200 ms let the staff's layout passes finish before it is drawn.
        TestApp.idle(200);
        assertFalse(staff.isLayoutRequested());
        // Offsets are in a 667-pixel reference height and scaled to the real one, so the probe
        // lands on the note head at any screen size.
        double scale = staff.getHeight() / 667.0;
        int y = NutkaUtils.getNotePosition(AppState.currentMidiNote, 0, staff.getHeight(), 0) + 2 + (int) (56 * scale);
        assertEquals(Color.BLACK, TestApp.drawn(staff).getPixel((int) (staff.getWidth() * .5 + 51 * scale), y));
        assertEquals("--:--", text(R.id.goaltextview));
        assertEquals("0", text(R.id.scoretextview));
        View keyboard = ((ViewGroup) keys().getChildAt(0)).getChildAt(0);
        assertTrue(keyboard instanceof Piano);
        assertEquals(AppState.keyboard_width, keyboard.getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation_keys).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void rightKeyScoresSoundsAndDrawsAnotherNoteWrongKeyShowsTheHint() throws Exception {
        start();
        TestApp.await(() -> AppState.soundsAreLoaded);
        int asked = AppState.currentMidiNote;
        // 64 and 67 are both white keys, so tapKey can reach them, and the choice keeps the wrong
        // key different from the asked one.
        int wrong = asked == 64 ? 67 : 64;

        tapKey(wrong);
        TestApp.idle(500);
        assertEquals("0", text(R.id.scoretextview));
        assertEquals(wrong, AppState.enteredMidiNote);
        assertFalse(AppState.hideHint);
        // A wrong answer leaves the score alone, records the key in enteredMidiNote, shows the
        // hint and switches the answer image to kotelsmutny.
        assertEquals(R.drawable.kotelsmutny, resourceOf(R.id.goodAnswerImage));

        tapKey(asked);
        TestApp.idle(500);
        assertEquals("1", text(R.id.scoretextview));
        assertTrue(AppState.hideHint);
        assertEquals(R.drawable.kotelwesoly, resourceOf(R.id.goodAnswerImage));
        // A right answer draws a new note, still from the same level.
        assertNotEquals(asked, AppState.currentMidiNote);
        assertTrue(Arrays.binarySearch(Levels.RIGHT_LEVEL_1_NOTES, AppState.currentMidiNote) >= 0);

        // The sound pool is private to PlayNotes, so it is read by reflection from the INSTANCE
        // singleton.
        Field pool = PlayNotes.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        SoundPool soundPool = (SoundPool) pool.get(PlayNotes.INSTANCE);
        // The note's sound is the raw resource named p plus its MIDI number, e.g. p64 for 64.
        assertTrue(shadowOf(soundPool).wasResourcePlayed(activity.getResources()
                .getIdentifier("p" + asked, "raw", activity.getPackageName())));
    }

    @Test
    public void noteButtonsAnswerInInputModeOne() {
        // Set before start() so the activity builds note buttons instead of the piano and hides
        // the navigation keys.
        AppState.inputMode = 1;
        start();
        ButtonsView buttons = (ButtonsView) keys().getChildAt(0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.navigation_keys).getVisibility());
        assertEquals(5, buttons.getChildCount());
        String asked = NutkaUtils.getNoteName(AppState.currentMidiNote);
        Button right = null;
        // Every wrong button is clicked before the right one; if no label matched the asked name,
        // right stays null and the click below throws.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().equals(asked))
                right = button;
            else
                button.performClick();
        }
        assertEquals(0, AppState.sessionScore);
        right.performClick();
        assertEquals("1", text(R.id.scoretextview));
    }

    /** Plays the note that many semitones from the one asked until the answer path took it. */
    private void sing(int semitones, double amplitude) throws InterruptedException {
        // The provider reads AppState.currentMidiNote when it is called, so the tone follows the
        // note drawn at start, e.g. semitones 0 on 69 gives 440 Hz.
        ShadowAudioRecord.setSourceProvider(record -> TestApp.tone(
                TestApp.frequency(AppState.currentMidiNote + semitones), amplitude, 0));
        // Turned on before start() so the resumed activity starts sampling.
        AppState.microhponeOn = true;
        start();
        // Either outcome ends the wait: a score means the tone was taken as right, a shown hint
        // means it was taken as wrong; after 3 s it gives up.
        TestApp.await(() -> AppState.sessionScore > 0 || !AppState.hideHint);
    }

    @Test
    public void microphoneToneAtTheAskedNoteScoresOnceThenWaits() throws Exception {
        sing(0, 0.3);
        assertEquals(1, AppState.sessionScore);
        // After one right answer recognize is off, so the steady tone is not scored again.
        assertFalse(AppState.recognize);
    }

    @Test
    public void microphoneToneBelowTheThresholdIsNotTaken() throws Exception {
        // A -20 dB threshold sits well above the quiet tone, so await runs its full 3 s with
        // nothing taken.
        AppState.treshold = -20;
        sing(0, 0.01); // about -43 dB
        assertEquals(0, AppState.sessionScore);
        // The hint stays hidden because a tone under the threshold counts as no answer at all.
        assertTrue(AppState.hideHint);
    }

    @Test
    public void microphoneWrongNoteShowsTheHint() throws Exception {
        // Two semitones above the asked note, e.g. 64 sung as 66, is heard as a wrong note.
        sing(2, 0.3);
        assertEquals(0, AppState.sessionScore);
        assertFalse(AppState.hideHint);
        assertEquals(AppState.currentMidiNote + 2, AppState.enteredMidiNote);
    }

    @Test
    public void guitarSoundsAnOctaveBelowWhatItReads() throws Exception {
        // Stored before start() so the activity reads instrument 1 on its first resume.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(AppConstants.pref_instruments, 1).commit();
        // The tone sounds 12 semitones under the asked note; with transposition 12 it still
        // scores.
        sing(-12, 0.3);
        assertEquals(12, AppState.transposition);
        assertEquals(1, AppState.sessionScore);
    }

    @Test
    public void microphoneErrorOffersTheAppSettings() throws Exception {
        // Every read fails, as a busy or denied microphone would.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        AppState.microhponeOn = true;
        start();
        TestApp.await(() -> dialog("dialog_error_microphone") != null);
        Fragment error = dialog("dialog_error_microphone");
        assertNotNull(error);
        // The dialog's yes button opens the system details page for this app, addressed by a
        // package: URI.
        error.getView().findViewById(R.id.error_mic_btn_yes).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getData().toString());
    }

    @Test
    public void micAndSoundButtonsToggleStateAndIcon() {
        start();
        // Each click flips the flag and swaps the button's icon; two clicks return both to where
        // they started.
        activity.findViewById(R.id.micbutton).performClick();
        assertTrue(AppState.microhponeOn);
        assertEquals(R.drawable.ic_mic_on, resourceOf(R.id.micbutton));
        activity.findViewById(R.id.micbutton).performClick();
        assertFalse(AppState.microhponeOn);
        assertEquals(R.drawable.ic_mic_off, resourceOf(R.id.micbutton));
        activity.findViewById(R.id.soundbutton).performClick();
        assertFalse(AppState.soundOn);
        assertEquals(R.drawable.ic_sound_off, resourceOf(R.id.soundbutton));
        activity.findViewById(R.id.soundbutton).performClick();
        assertTrue(AppState.soundOn);
        assertEquals(R.drawable.ic_sound_on, resourceOf(R.id.soundbutton));
    }

    @Test
    public void miniKeyboardDragScrollsTheKeysAndARightAnswerScrollsToTheNextNote() throws Exception {
        start();
        View overlay = activity.findViewById(R.id.piano_overlay);
        // Integer division, so the scroll expected below is a whole number of these pixel widths.
        int whiteKey = AppState.keyboard_width / 29;
        float miniKey = overlay.getWidth() / 29f;
        // the rectangle starts at the C of the asked note's octave
        int octaveC = (AppState.currentMidiNote / 12 - 3) * 12 + 36;
        // Two pixels in from that C's edge, so the touch falls inside the highlighted rectangle.
        float start = NutkaUtils.getXFromPianoKey(octaveC, overlay.getWidth()) + 2;
        TestApp.touch(overlay, MotionEvent.ACTION_DOWN, start, 5);
        // Dragging left by seven mini white keys, one octave, moves the keys one octave down.
        TestApp.touch(overlay, MotionEvent.ACTION_MOVE, start - 7 * miniKey, 5);
        TestApp.touch(overlay, MotionEvent.ACTION_UP, start - 7 * miniKey, 5);
        int index = Arrays.binarySearch(AppConstants.MIDI_DIATONIC_NOTES, octaveC) - 7;
        // E.g. if octaveC sits at diatonic index 21, the keys end at (21 - 7) * whiteKey.
        assertEquals(index * whiteKey, keys().getScrollX());

        // all of the level's notes lie above the keys in sight now
        TestApp.touch(overlay, MotionEvent.ACTION_DOWN, start - 7 * miniKey, 5);
        // Dragging to the overlay's left edge brings the scroll to 0.
        TestApp.touch(overlay, MotionEvent.ACTION_MOVE, 0, 5);
        assertEquals(0, keys().getScrollX());
        tapKey(AppState.currentMidiNote);
        // Real time passes here, since idle() only moves Robolectric's clock and the scroll to the
        // next note's octave comes from another thread.
        Thread.sleep(700);
        TestApp.idle(100);
        int next = AppState.currentMidiNote;
        assertTrue(keys().getScrollX() > 0);
        // The keys scrolled away from 0 so that the next note lies within the visible white keys.
        assertTrue(NutkaUtils.isNoteVisible(next, AppState.keyboard_width, keys().getScrollX(),
                AppState.VISIBLE_WHITE_KEYS_WIDTH));
    }

    @Test
    public void timerCountsDownTheChosenTimeAndOpensItsDialogAndTheRatePromptAtZero() {
        start();
        activity.findViewById(R.id.goaltextview).performClick();
        TestApp.idle(100);
        // Picking dialot_timer_3 starts a three-minute countdown.
        dialog("DialogTimerView").getView().findViewById(R.id.dialot_timer_3).performClick();
        TestApp.idle(100);
        assertEquals("03:00", text(R.id.goaltextview));
        // After 1.5 s one tick has passed, so 03:00 reads 02:59 and the picker has closed.
        TestApp.idle(1500);
        assertEquals("02:59", text(R.id.goaltextview));
        assertNull(dialog("DialogTimerView"));

        // Letting the full 180 s pass ends the countdown: the display returns to --:--, the picker
        // reopens and the rate prompt appears.
        TestApp.idle(180000);
        assertEquals("--:--", text(R.id.goaltextview));
        assertNotNull(dialog("DialogTimerView"));
        DialogFragment rate = (DialogFragment) dialog("dialog_rate");
        rate.getView().findViewById(R.id.dialog_rate_ok).performClick();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // OK stores 100 in the counter and sends the player to the store page for this package.
        assertEquals(100, sp.getInt("showRateDialogCounter", 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=obdato.co.musicnotes", store.getData().toString());
    }

    @Test
    public void ratePromptNoStoresTenAndACounterAboveZeroCountsDown() {
        start();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.findViewById(R.id.goaltextview).performClick();
        TestApp.idle(100);
        dialog("DialogTimerView").getView().findViewById(R.id.dialot_timer_3).performClick();
        // 181 s covers the three minutes plus a margin for the last tick.
        TestApp.idle(181000);
        dialog("dialog_rate").getView().findViewById(R.id.dialog_rate_no).performClick();
        // No stores 10 in the counter instead of 100.
        assertEquals(10, sp.getInt("showRateDialogCounter", 0));

        TestApp.idle(100);
        dialog("DialogTimerView").getView().findViewById(R.id.dialot_timer_3).performClick();
        TestApp.idle(181000);
        // The second finished session lowers the counter from 10 to 9 and, with it above zero,
        // shows no rate prompt.
        assertEquals(9, sp.getInt("showRateDialogCounter", 0));
        assertNull(dialog("dialog_rate"));
    }

    @Test
    public void swipeOnTheStaffFlipsTheCardWithTheNoteNameAndASwipeClosesIt() {
        start();
        View staffArea = activity.findViewById(R.id.mainView);
        // an upward drag is no swipe
        TestApp.touch(staffArea, MotionEvent.ACTION_DOWN, 100, 150);
        TestApp.touch(staffArea, MotionEvent.ACTION_UP, 160, 10);
        TestApp.idle(300);
        assertNull(dialog("FlippedNoteView"));
        // A horizontal drag from x 100 to x 400 on the staff area opens the card.
        TestApp.swipe(staffArea, 100, 400, 100);
        TestApp.idle(300);
        Fragment card = dialog("FlippedNoteView");
        assertNotNull(card);
        assertEquals(NutkaUtils.getNoteName(AppState.currentMidiNote),
                ((TextView) card.getView().findViewById(R.id.currentNote)).getText().toString());
        ImageView note = card.getView().findViewById(R.id.currentMidiNote);
        View staff = card.getView().findViewById(R.id.fstaffView);
        // The card places the note image one pixel below the position the staff gives for the
        // asked note.
        assertEquals(NutkaUtils.getNotePosition(AppState.currentMidiNote, 0, staff.getHeight(), 0) + 1,
                note.getTop());

        // The reverse swipe on the card itself closes it.
        TestApp.swipe(card.getView(), 400, 100, 100);
        TestApp.idle(100);
        assertNull(dialog("FlippedNoteView"));
    }

    @Test
    public void pauseStoresScoreAndTimeAndTheNextStartRestoresTheSettings() {
        start();
        // A right answer makes the score 1, which the pause then writes out as the total score
        // along with the session time.
        tapKey(AppState.currentMidiNote);
        controller.pause();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(1, sp.getInt(AppConstants.pref_totalScore, 0));
        assertTrue(sp.contains(AppConstants.pref_session_time));
        controller.stop().destroy();
        // Already destroyed here, so tearDown must not do it again.
        controller = null;

        // These values stand for a previous session; resetState then clears AppState, as a new
        // process would, so the next start can only get them from the preferences.
        sp.edit().putString(AppConstants.pref_hand, "1").putString(AppConstants.pref_levels, "1")
                .putString(AppConstants.pref_input, "1").putString(AppConstants.pref_region, "2")
                .putBoolean(AppConstants.pref_sound, false).putBoolean(AppConstants.pref_keycolors, true)
                .putInt(AppConstants.pref_instruments, 3).putInt(AppConstants.pref_low_note, 48)
                .putInt(AppConstants.pref_hi_note, 59).putInt(AppConstants.pref_scale, 33).commit();
        TestApp.resetState();
        start();
        assertEquals(1, AppState.totalScore);
        assertEquals(1, AppState.currentHand);
        // Level "1" and hand "1" pick the second level's left-hand notes.
        assertTrue(Arrays.binarySearch(Levels.LEFT_LEVEL_2_NOTES, AppState.currentMidiNote) >= 0);
        assertTrue(keys().getChildAt(0) instanceof ButtonsView);
        assertEquals(2, AppState.region);
        assertFalse(AppState.soundOn);
        assertTrue(AppState.keysColors);
        // Instrument 3 brings a transposition of 12.
        assertEquals(12, AppState.transposition);
        assertEquals(48, AppState.lowMidiNote);
        assertEquals(59, AppState.hiMidiNote);
        assertEquals(33, AppState.currentScale);
    }

    @Test
    @Config(qualifiers = "de-rDE-" + TestApp.SCREEN)
    public void firstStartTakesTheNoteNamesFromThePhonesCountry() {
        start();
        assertEquals(1, AppState.region);
        assertEquals("H", NutkaUtils.getNoteName(71));
    }
}
