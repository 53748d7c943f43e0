package Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Note names, note positions on the staff, colours, the piano's visible range and the stored
 * settings. The tables come from NotePositionsDirectories, so one of those must have been built.
 */
public class NutkaUtils {

    private static final String TAG = "NutkaUtils";

    /** Semitones each instrument of AppConstants.INSTRUMENT_ICONS sounds below what it reads. */
    private static final int[] INSTRUMENT_TRANSPOSITIONS = {0, 12, 0, 12, 0};

    /**
     * Counts setMicWait calls, so only the newest delay turns recognition back on.
     */
    private static int micWaitCount = 0;

    /** The note's name in the language of AppState.region, black keys spelled for the key. */
    public static String getNoteName(int midi) {
        boolean sharps = Scales.isScaleSharps(AppState.currentScale);
        HashMap<Integer, String> names;
        // Region 1 takes the german names, 2 the neoLatin, 3 the japan ones; anything else gets
        // english.
        switch (AppState.region) {
            case 1:
                names = sharps ? NotePositionsDirectories.germanNoteNamesWithSharps : NotePositionsDirectories.germanNoteNamesWithFlats;
                break;
            case 2:
                names = sharps ? NotePositionsDirectories.neoLatinNoteNamesWithSharps : NotePositionsDirectories.neoLatinNoteNamesWithFlats;
                break;
            case 3:
                names = sharps ? NotePositionsDirectories.japanNoteNamesWithSharps : NotePositionsDirectories.japanNoteNamesWithFlats;
                break;
            default:
                names = sharps ? NotePositionsDirectories.englishNoteNamesWithSharps : NotePositionsDirectories.englishNoteNamesWithFlats;
                break;
        }
        // Only the pitch class is looked up, so 61 and 73 get the same name.
        return names.get(midi % 12);
    }

    /** The position table of a hand (0 right, 1 left, any other both), spelled for the key. */
    private static SparseIntArray getPositions(int hand) {
        boolean flats = !Scales.isScaleSharps(AppState.currentScale);
        if (hand == 0)
            return flats ? NotePositionsDirectories.rightHandBothFlats : NotePositionsDirectories.rightHandBoth;
        if (hand == 1)
            return flats ? NotePositionsDirectories.leftHandBothFlats : NotePositionsDirectories.leftHandBoth;
        return flats ? NotePositionsDirectories.bothHandsBothFlats : NotePositionsDirectories.bothHandsBoth;
    }

    /**
     * The y where the note is drawn in a view `height` tall. Table values are in the 1667 px
     * original of the staff art; the single staffs are moved within the 667 px staff. For
     * example 60 on the grand staff with both hands at height 667 gives 290.
     */
    public static int getNotePosition(int midi, int staff, int height, int hand) {
        // SparseIntArray.get gives 0 for a note not in the table, which is then scaled like a real
        // position.
        double position = getPositions(hand).get(midi) * AppConstants.SCALE_FROM_ORIGINAL_SIZE;
        if (staff == 1) {
            position += AppConstants.OFFSET_TREBLE;
        } else if (staff == 2) {
            position += AppConstants.OFFSET_BASS;
        }
        // Truncated toward zero after scaling to the view.
        return (int) (position * height / AppConstants.EMPTY_STAFF_HEIGHT);
    }

    /**
     * The y of the hint for the note entered: its own height, in the current hand's table when
     * that holds it, else in the both hands table. Keys below the staff's lowest note take it.
     */
    public static int getHintPosition(int midi, int staff, int height) {
        // Notes are clamped to 40..84, e.g. 36 draws its hint at 40's height.
        midi = Math.max(40, Math.min(84, midi));
        // 2 selects the both hands table.
        int hand = getPositions(AppState.currentHand).indexOfKey(midi) >= 0 ? AppState.currentHand : 2;
        return getNotePosition(midi, staff, height, hand);
    }

    /** The note image with the ledger lines that the note's place in the hand's staff needs. */
    public static int getNoteResource(int midi, int hand) {
        // A note missing from the table gives 0 and the plain image.
        switch (getPositions(hand).get(midi)) {
            case 1564: // E2 and C4 under and over the bass staff, A5 and C4 over and under the treble
            case 1036:
            case 196:
            case 726:
                return R.drawable.alfa60;
            case 992: // a line under the head
            case 152:
                return R.drawable.alfa83;
            case 948: // a line through the head and one under it
            case 108:
                return R.drawable.alfa84;
            default:
                return R.drawable.nuta_alfa_s;
        }
    }

    public static String getNoteColor(int midi) {
        String color = NotePositionsDirectories.midiToColor.get(midi);
        return color != null ? color : "#000000";
    }

    /** The nearest MIDI note, A4 = 440 Hz = 69. */
    public static int frequencyToMidi(double hz) {
        // E.g. 261.6 Hz gives 60, and 445 Hz still gives 69.
        return (int) Math.round(69 + 12 * Math.log(hz / 440.0) / Math.log(2));
    }

    /** A loudness ratio (1 loudest, 2 at the threshold) as a grey, the louder the darker. */
    public static String getValueColor(double value) {
        // E.g. 1 gives 50% grey, "#7F7F7F", and 2 or more gives white.
        return percentToColor((int) (value * 50));
    }

    /** A grey "#RRGGBB": 0 is black, 100 white. */
    public static String percentToColor(int percent) {
        // Clamped to 0..100 and scaled with integer division: 50 gives level 127.
        int level = Math.max(0, Math.min(100, percent)) * 255 / 100;
        return String.format(Locale.US, "#%02X%02X%02X", level, level, level);
    }

    /** Elapsed time as hours:minutes:seconds, e.g. 3725000 ms gives 1:02:05. */
    public static String milisecondsToTime(long ms) {
        long seconds = ms / 1000;
        // Hours aren't capped, so 100 hours reads 100:00:00.
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The microphone's answers are not taken for ms milliseconds; a later call extends it. */
    public static void setMicWait(int ms) {
        // Recognition stops at once; only turning it back on waits.
        AppState.recognize = false;
        // A runnable from an earlier call finds a newer count and leaves recognition off.
        final int wait = ++micWaitCount;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wait == micWaitCount)
                    AppState.recognize = true;
            }
        }, ms);
    }

    public static int getTransposition(int instrument) {
        return INSTRUMENT_TRANSPOSITIONS[instrument];
    }

    /** List values are stored as strings of their index. */
    private static int getIndex(SharedPreferences sp, String key, int current) {
        // A stored string that isn't an integer throws NumberFormatException.
        return Integer.valueOf(sp.getString(key, "" + current));
    }

    /** Reads every stored setting into AppState; a missing one leaves AppState's value. */
    public static void updateAppStateFromPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        AppState.currentLevel = getIndex(sp, AppConstants.pref_levels, AppState.currentLevel);
        AppState.currentHand = getIndex(sp, AppConstants.pref_hand, AppState.currentHand);
        AppState.currentStaff = getIndex(sp, AppConstants.pref_staff, AppState.currentStaff);
        AppState.inputMode = getIndex(sp, AppConstants.pref_input, AppState.inputMode);
        AppState.region = getIndex(sp, AppConstants.pref_region, AppState.region);
        AppState.soundOn = sp.getBoolean(AppConstants.pref_sound, AppState.soundOn);
        AppState.microhponeOn = sp.getBoolean(AppConstants.pref_microphone, AppState.microhponeOn);
        AppState.showHints = sp.getBoolean(AppConstants.pref_hint, AppState.showHints);
        AppState.noteColors = sp.getBoolean(AppConstants.pref_colors, AppState.noteColors);
        AppState.keysColors = sp.getBoolean(AppConstants.pref_keycolors, AppState.keysColors);
        AppState.scrollToOctave = sp.getBoolean(AppConstants.pref_scroll_octave, AppState.scrollToOctave);
        // Stored as an int, unlike the list settings above.
        AppState.currentInstrument = sp.getInt(AppConstants.pref_instruments, AppState.currentInstrument);
        // Not stored itself; derived after the instrument is read.
        AppState.transposition = getTransposition(AppState.currentInstrument);
        AppState.lowMidiNote = sp.getInt(AppConstants.pref_low_note, AppState.lowMidiNote);
        AppState.hiMidiNote = sp.getInt(AppConstants.pref_hi_note, AppState.hiMidiNote);
        AppState.currentScale = sp.getInt(AppConstants.pref_scale, AppState.currentScale);
        AppState.totalScore = sp.getInt(AppConstants.pref_totalScore, AppState.totalScore);
        AppState.appTotalTime = sp.getLong(AppConstants.pref_session_time, AppState.appTotalTime);
    }

    /** The white key (an index of MIDI_DIATONIC_NOTES) a note sits on; a black key counts as the one below. */
    private static int getDiatonicIndex(int midi) {
        int index = 0;
        for (int i = 0; i < AppConstants.MIDI_DIATONIC_NOTES.length; i++) {
            // Relies on the table being ascending: the last note at or below midi wins. E.g. 61
            // gives 60's index, and anything below the first note gives 0.
            if (AppConstants.MIDI_DIATONIC_NOTES[i] <= midi)
                index = i;
        }
        return index;
    }

    private static int clampKey(int index) {
        return Math.max(0, Math.min(AppConstants.NUMBER_OF_DIATONIC_KEYS - 1, index));
    }

    /** The lowest white key wholly in sight. */
    public static int getLowVisibleNote(int keyboardWidth, int scrollX, int visibleWhiteKeys) {
        double keyWidth = (double) keyboardWidth / AppConstants.NUMBER_OF_DIATONIC_KEYS;
        // ceil skips a key cut at the left edge: with 100 px keys, scrollX 150 gives index 2.
        return AppConstants.MIDI_DIATONIC_NOTES[clampKey((int) Math.ceil(scrollX / keyWidth))];
    }

    /** The highest white key wholly in sight. */
    public static int getHighVisibleNote(int keyboardWidth, int scrollX, int visibleWhiteKeys) {
        double keyWidth = (double) keyboardWidth / AppConstants.NUMBER_OF_DIATONIC_KEYS;
        // floor counts a cut key as the first one, e.g. scrollX 150 and 10 visible keys give index
        // 10.
        return AppConstants.MIDI_DIATONIC_NOTES[clampKey((int) Math.floor(scrollX / keyWidth) + visibleWhiteKeys - 1)];
    }

    public static boolean isNoteVisible(int midi, int keyboardWidth, int scrollX, int visibleWhiteKeys) {
        int index = getDiatonicIndex(midi);
        // Compared by white key, so a black key is visible when the white key below it is.
        return index >= getDiatonicIndex(getLowVisibleNote(keyboardWidth, scrollX, visibleWhiteKeys))
                && index <= getDiatonicIndex(getHighVisibleNote(keyboardWidth, scrollX, visibleWhiteKeys));
    }

    /** White keys from one note to the other, negative downwards. */
    public static int getOffsetedBetweenDiatonicNotes(int from, int to) {
        // E.g. 60 to 64 gives 2, and 64 to 60 gives -2.
        return getDiatonicIndex(to) - getDiatonicIndex(from);
    }

    /** The white key offset keys away from the note, kept within the keyboard. */
    public static int offsetDiatonic(int note, int offset) {
        return AppConstants.MIDI_DIATONIC_NOTES[clampKey(getDiatonicIndex(note) + offset)];
    }

    /** The white key (0 to 28) at x of a view `width` wide that shows all of them. */
    public static int getDiatonicKeyFromStart(float x, float width) {
        // E.g. x 1450 of 2900 gives 14; x equal to width gives 29, clamped to 28.
        return clampKey((int) (x * AppConstants.NUMBER_OF_DIATONIC_KEYS / width));
    }

    /** The x of the note's white key in a view `width` wide that shows all of them. */
    public static float getXFromPianoKey(int midi, float width) {
        // The key's left edge; a black key gives the x of the white key below.
        return getDiatonicIndex(midi) * width / AppConstants.NUMBER_OF_DIATONIC_KEYS;
    }
}
