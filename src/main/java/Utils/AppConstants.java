/*
 * Holds the app's fixed values: keys for stored settings, layout ratios and sizes, timing values,
 * colour strings, drawable ids for selector icons, and tables of note numbers and staff positions.
 * Every member is static, so other classes read the values directly and no instance is needed.
 * Some tables go together: MIDI_DIATONIC_NOTES and MIDI_NOTES_GRAND_STAFF_DIATONIC hold the same
 * 29 values in opposite order, matching NUMBER_OF_DIATONIC_KEYS, so editing one table without the
 * other leaves them out of step.
 */
package Utils;

import obdato.co.musicnotes.R;

public class AppConstants {

    /**
     * Each key's value repeats its own field name, except pref_totalScore, whose value is
     * pref_total_score; a value stored under a key is only found again under that exact string.
     */
    public static final String pref_settings_main = "pref_settings_main";
    public static final String pref_mic_sens = "pref_mic_sens";
    public static final String pref_hint = "pref_hint";
    public static final String pref_levels = "pref_levels";
    public static final String pref_countdown = "pref_countdown";
    public static final String pref_sound = "pref_sound";
    public static final String pref_staff = "pref_staff";
    public static final String pref_hand = "pref_hand";
    public static final String pref_totalScore = "pref_total_score";
    public static final String pref_session_time = "pref_session_time";
    public static final String pref_colors = "pref_colors";
    public static final String pref_upgrade = "pref_upgrade";

    public static final String pref_input = "pref_input";
    public static final String pref_microphone = "pref_microphone";

    public static final String pref_rate = "pref_rate";

    public static final String pref_instruments = "pref_instruments";
    public static final String pref_scroll_octave = "pref_scroll_octave";
    public static final String pref_region = "pref_region";
    public static final String pref_octave_names = "pref_octave_names";
    public static final String pref_keycolors = "pref_keycolors";
    // the custom level's range and key, stored when the note range dialog closes
    public static final String pref_low_note = "pref_low_note";
    public static final String pref_hi_note = "pref_hi_note";
    public static final String pref_scale = "pref_scale";

    public static final String pref_background_color = "pref_background_color";

    public static final double SPLIT_LABLES_KEYS = 0.25;

    public static final double NOTERANGE_LOW_X_POSITION = 0.45;
    public static final double NOTERANGE_HI_X_POSITION = 0.65;




    public static final int ANIMATION_TIME = 400;
    public static final double SCALE_FROM_ORIGINAL_SIZE = 0.40011997600479904;
    public static final double BUTTON_SIZE_SCALE = 0.4;
    public static final int BUTTON_TEXT_SIZE = 63;
    public static final double HINT_SIZE = 55.0;
    /**
     * Written as #RRGGBB, a form Color.parseColor accepts, like every entry of COLORS and
     * COLORS_BY_OCTAVES.
     */
    public static final String COLOR_SELECTED = "#bbbbbb";

    public static final double FLIPPED_NOTE_X_POSITION = 0.5;
    public static final double NOTE_WIDTH = 102;
    public static final double NOTE_HEIGHT = 112;
    /**
     * Equals NOTE_HEIGHT divided by EMPTY_STAFF_HEIGHT (112 / 667 = 0.16791...) to all shown
     * digits, but it is a literal, so editing either height does not change it.
     */
    public static final double NOTE_SIZE_SCALE = 0.1679160419790105;

    public static final double MIC_MIN_TRESHOLD = 35.0;

    public static final long DEFAULT_TIMER_TIME = 180;

    /**
     * 1024 is 2^10.
     */
    public static final int NUMBER_OF_SAMPLES = 1024;

    public static final int MIC_WAIT_TIME = 600;

    public static final double EMPTY_STAFF_HEIGHT = 667;



    public static final int NUMBER_OF_DIATONIC_KEYS = 29;


    public static final String[] COLORS = {"#AB47BC","#FFFFFF","#4CAF50","#8BC34A","#E040FB","#42A5F5","#7C4DFF","#26C6DA","#18FFFF","#64FFDA","#FFCA28","#FF9800","#FF4081","#FF80AB"};

    /**
     * 55 colour strings; some neighbours repeat, such as five copies of #69514B right after the
     * first entry.
     */
    public static final  String[] COLORS_BY_OCTAVES = {
            "#1DE9B6",
            "#69514B",
            "#69514B",
            "#69514B",
            "#69514B",
            "#69514B",
            "#664D47",
            "#664B45",
            "#664A43",
            "#634741",
            "#63453E",
            "#66443C",
            "#69443C",
            "#694138",
            "#6E4137",
            "#704136",

            "#754034",
            "#704842",
            "#734841",
            "#854B44",
            "#784942",
            "#964A3F",
            "#A83828",
            "#AD3928",
            "#B33524",
            "#B83321",

            "#BA2C18",
            "#BF2813",
            "#C72812",
            "#EF9643",
            "#F0943E",
            "#EF9043",
            "#EF8738",
            "#F28E3D",
            "#EF8333",
            "#EF7826",

            "#F29C24",
            "#EFBD26",
            "#EFCD43",
            "#EFE143",
            "#EFD843",
            "#37C9F2",
            "#37C3F2",
            "#37D9F2",
            "#37D9F2",
            "#37DFF2",

            "#37EFF2",
            "#37F2F2",
            "#37EFF2",
            "#37EFF2",
            "#37F2DF",
            "#37F2DC",
            "#37F2C3",
            "#37F233",
            "#37F253"};








    /**
     * Resource ids in a fixed order; HANDS_ICONS runs right, left, both, the same order as the
     * hand indices 0, 1 and other that Levels.getLevelArray tests.
     */
    public static final Integer[] INSTRUMENT_ICONS = {R.drawable.ic_piano, R.drawable.ic_guit, R.drawable.ic_fem, R.drawable.ic_mal, R.drawable.ic_violin};
    public static final Integer[] STAFF_ICONS = {R.drawable.ic_grand, R.drawable.ic_treble, R.drawable.ic_bass};
    public static final Integer[] HANDS_ICONS = {R.drawable.ic_rh, R.drawable.ic_lh, R.drawable.ic_both};

    public static final int OFFSET_TREBLE = 159;
    public static final int OFFSET_BASS = -178;


    /**
     * 28 ascending values from 0 to 1000, mostly 18 apart, with wider gaps from 284 to 345 to 440
     * and a jump from 618 to 1000.
     */
    public static final int[] MIDI_POSITIONS_GRAND_STAFF = {0,50,68,86,104,122,140,158,176,194,212,230,248,266,284,345, 440,
            458,476,494,512,530,548,566,583,600,618,1000};


    public static final int[] MIDI_NOTES_GRAND_STAFF_DIATONIC = {84,83,81,79,77,76,74,72,71,69,67,65,64,62,60,59,57,55,53,
            52,50,48,47,45,43,41,40,38,36};


    /**
     * These 49 ascending values fall in the range of MIDI_POSITIONS_GRAND_STAFF rather than of the
     * note tables, and many appear twice in adjacent slots.
     */
    public static final int[] MIDI_NOTES_GRAND_STAFF_SHARPS = {41,59,77,77,95,95,114,114,132,149,149,166,166,185,201,201,220,220,
            236,236,255,273,273,291,291,
            431,449,449,467,467,485,485,501,520,520,538,538,556,572,572,591,591,609,609,627,645,645,663,663};

    /**
     * Every value in Levels' fixed note sets appears here, level 1 using alternate entries and
     * level 2 the entries between them.
     */
    public static final int[] MIDI_DIATONIC_NOTES = {36,38,40,41,43,45,47,48,50,52,53,55,57,59,60,62,64,65,67,69,71,72,74,76,77,79,81,83,84};



    /**
     * Twelve ascending values, each about 1.0595 times the one before (17.32 / 16.3515), the
     * equal-tempered semitone ratio 2^(1/12).
     */
    public static final double[] NOTE_FREQUENCIES = {
            16.3515,
            17.32,
            18.35,
            19.45,
            20.6,
            21.83,
            23.12,
            24.5,
            25.96,
            27.5,
            29.14,
            30.868};
}
