package obdato.co.musicnotes;

import Utils.AppConstants;

/**
 * The state shared by every screen. The defaults are what a first start shows; stored settings
 * replace them in NutkaUtils.updateAppStateFromPreferences.
 */
public class AppState {

    /** How many white keys of the piano show at once. */
    public static final int VISIBLE_WHITE_KEYS_WIDTH = 10;

    /**
     * 60 is middle C in MIDI numbering.
     */
    public static int currentMidiNote = 60;
    public static int enteredMidiNote = 0;
    public static int currentLevel = 0;
    // 0 right hand, 1 left hand, 2 both
    public static int currentHand = 0;
    // 0 grand, 1 treble, 2 bass
    public static int currentStaff = 0;
    // a root code of Scales.SCALENAMES_REFERENCE
    public static int currentScale = 0;
    /**
     * The default practice range, 60 to 72, is one octave up from middle C.
     */
    public static int lowMidiNote = 60;
    public static int hiMidiNote = 72;
    // 0 piano keys, 1 note buttons
    public static int inputMode = 0;
    // note-name language; -1 until one is chosen or taken from the phone's country
    public static int region = -1;
    public static int currentInstrument = 0;
    // semitones added to the pitch heard so that it reads as written
    public static int transposition = 0;
    public static int sessionScore = 0;
    public static int totalScore = 0;
    public static int color_index = 1;
    public static int keyboard_width = 0;
    public static int BUTTON_SIZE = 0;
    public static int BUTTONS_VIEW_WIDTH = 0;
    public static int animationCounter = 0;
    /**
     * In Hz. It is read when the microphone sampler builds its recorder, so a change takes effect
     * from the next start.
     */
    public static int sampleRate = 44100;

    // countdown in seconds; 0 until a time is chosen
    public static long timer = 0;
    public static long appTimeStamp = 0;
    public static long appTotalTime = 0;

    // dB below full scale that a reading must pass, 0 down to -35
    public static double treshold = -AppConstants.MIC_MIN_TRESHOLD;

    public static boolean microhponeOn = false;
    public static boolean soundOn = true;
    public static boolean showHints = true;
    public static boolean hideHint = true;
    public static boolean noteColors = false;
    public static boolean keysColors = false;
    public static boolean scrollToOctave = true;
    public static boolean soundsAreLoaded = false;
    /**
     * Set to false while the microphone waits after a call to NutkaUtils.setMicWait, and back to
     * true once the wait ends.
     */
    public static boolean recognize = true;
}
