/*
 * Holds lookup tables for the app's scales. Each key is coded as an int: 0 to 11 for a pitch
 * class, plus 310, 33, 38 and 31, which SCALENAMES_REFERENCE pairs with the B♭, E♭, A♭ and D♭
 * names. getScaleNotesArray turns a key code into seven pitch classes, and isNoteInScale tests a
 * note against them. getScaleAccidentals gives each hand the note numbers where the key
 * signature's symbols sit. The name and reference methods convert between a key code and its
 * position in the name arrays. All tables are static, so nothing has to be set up before these
 * methods are called.
 */
package Utils;

import obdato.co.musicnotes.R;

/**
 * CLASS FOR BUILDING MUSICAL SCALES
 */
public class Scales {


    private static final String TAG = "Scales";


    /** CONSTANTS */
    public final static int[] SCALE_C = new int[] {0, 2, 4, 5, 7, 9, 11};
    /**
     * Each scale array lists seven pitch classes from 0 to 11 in ascending order, the form that
     * isNoteInScale compares a reduced note against.
     */
    public final static int[] SCALE_Cis = new int[] {0, 1, 3, 5, 6, 8, 10};
    public final static int[] SCALE_D = new int[] {1, 2, 4, 6, 7, 9, 11};
    public final static int[] SCALE_Dis = new int[] {0, 2, 3, 5, 7, 8, 10};
    public final static int[] SCALE_E = new int[] {1, 3, 4, 6, 8, 9, 11};
    public final static int[] SCALE_F = new int[] {0, 2, 4, 5, 7, 9, 10};
    public final static int[] SCALE_G = new int[] {0, 2, 4, 6, 7, 9, 11};
    public final static int[] SCALE_Gis = new int[] {0, 1, 3, 5, 7, 8, 10};
    public final static int[] SCALE_A = new int[] {1, 2, 4, 6, 8, 9, 11};
    public final static int[] SCALE_Ais = new int[] {0, 2, 3, 5, 7, 9, 10};
    public final static int[] SCALE_H = new int[] {1, 3, 4, 6, 8, 10, 11};

    /**
     * Key-signature positions are given as note numbers: R arrays serve hand 0 and L arrays the
     * other hand. Each L entry is the matching R entry minus 24, two octaves lower (77 and 53, for
     * example). Both C arrays are empty, so a C signature shows nothing.
     */
    public final static int[] ACCIDENTALS_R_C = new int[] {};
    public final static int[] ACCIDENTALS_L_C = new int[] {};
    /**
     * In this series each array repeats the previous one and appends one note, growing from one
     * entry for G to seven for CIS.
     */
    public final static int[] ACCIDENTALS_R_G = new int[] {77};
    public final static int[] ACCIDENTALS_L_G = {53};
    public final static int[] ACCIDENTALS_R_D = new int[] {77, 72};
    public final static int[] ACCIDENTALS_L_D = {53, 48};
    public final static int[] ACCIDENTALS_R_A = new int[] {77, 72, 79};
    public final static int[] ACCIDENTALS_L_A = {53, 48, 55};
    public final static int[] ACCIDENTALS_R_E = new int[] {77, 72, 79, 74};
    public final static int[] ACCIDENTALS_L_E = {53, 48, 55, 50};
    public final static int[] ACCIDENTALS_R_H = new int[] {77, 72, 79, 74, 69};
    public final static int[] ACCIDENTALS_L_H = {53, 48, 55, 50, 45};
    public final static int[] ACCIDENTALS_R_FIS = new int[] {77, 72, 79, 74, 69, 76};
    public final static int[] ACCIDENTALS_L_FIS = {53, 48, 55, 50, 45, 52};
    public final static int[] ACCIDENTALS_R_CIS = new int[] {77, 72, 79, 74, 69, 76, 71};
    public final static int[] ACCIDENTALS_L_CIS = {53, 48, 55, 50, 45, 52, 47};

    /**
     * The second series grows the same way, from one entry for F to six for GES, and it starts at
     * 71, the value the first series ends with.
     */
    public final static int[] ACCIDENTALS_R_F = new int[] {71};
    public final static int[] ACCIDENTALS_L_F = {47};
    public final static int[] ACCIDENTALS_R_B = new int[] {71, 76};
    public final static int[] ACCIDENTALS_L_B = {47, 52};
    public final static int[] ACCIDENTALS_R_ES = new int[] {71, 76, 69};
    public final static int[] ACCIDENTALS_L_ES = {47, 52, 45};
    public final static int[] ACCIDENTALS_R_AS = new int[] {71, 76, 69, 74};
    public final static int[] ACCIDENTALS_L_AS = {47, 52, 45, 50};
    public final static int[] ACCIDENTALS_R_DES = new int[] {71, 76, 69, 74, 67};
    public final static int[] ACCIDENTALS_L_DES = {47, 52, 45, 50, 43};
    public final static int[] ACCIDENTALS_R_GES = new int[] {71, 76, 69, 74, 67, 72};
    public final static int[] ACCIDENTALS_L_GES = {47, 52, 45, 50, 43, 48};

    /**
     * The four name arrays and SCALENAMES_REFERENCE share index positions 0 to 10; for example,
     * index 7 pairs the English name B♭ with key code 310.
     */
    public final static String[] SCALENAMES_ENGLISH = new String[]{"C", "G", "D", "A", "E", "B", "F", "B\u266D", "E\u266D", "A\u266D", "D\u266D"};
    public final static String[] SCALENAMES_GERMAN = new String[]{"C", "G", "D", "A", "E", "H", "F", "B", "Es", "As", "Des"};
    public final static String[] SCALENAMES_LATIN = new String[]{"Do", "Sol", "Re", "La", "Mi", "Si", "Fa", "Si\u266D", "Mi\u266D", "La\u266D", "Re\u266D"};
    public final static String[] SCALENAMES_JAPAN = new String[]{"ハ", "ト", "ニ", "イ", "ホ", "ロ", "ヘ", "変ロ", "変ホ", "変イ", "変ニ"};
    /**
     * Lists key codes in name order, which lets getScaleReferenceIndex map a key code back to its
     * name position.
     */
    public final static int[] SCALENAMES_REFERENCE = new int[]{0, 7, 2, 9, 4, 11, 5, 310, 33, 38, 31};


    /** Returns the pitch classes of the scale for the given root */
    public static int[]  getScaleNotesArray(int root) {


        // Codes with no case, such as 6, fall through to SCALE_C.
        switch (root) {
            case 0: return SCALE_C;
            case 1: return SCALE_Cis;
            case 2: return SCALE_D;
            case 3: return SCALE_Dis;
            case 4: return SCALE_E;
            case 5: return SCALE_F;

            // Codes above 11 return the array of a sharp key with the same pitch classes; for
            // example, 38 gives SCALE_Gis and 310 gives SCALE_Ais.
            case 38: return SCALE_Gis;
            case 31: return SCALE_Cis;
            case 33: return SCALE_Dis;

            case 7: return SCALE_G;
            case 8: return SCALE_Gis;
            case 9: return SCALE_A;
            case 10: return SCALE_Ais;
            case 11: return SCALE_H;
            case 310: return SCALE_Ais;
        }

        return SCALE_C;
    }


    /** Get Right or Left Hand Accidentals Array */
    public static int[] getScaleAccidentals(int root, int hand) {

        // CHECK RIGHT HAND
        if (hand == 0) {    // 0 = RIGHT HAND
            // Only the codes 0, 7, 2, 9, 4, 11, 1, 5, 310, 31, 33 and 38 have a case; code 1 gives
            // the seven-entry CIS list.
            switch (root) {
                case 0:
                    return ACCIDENTALS_R_C;
                case 7:
                    return ACCIDENTALS_R_G;
                case 2:
                    return ACCIDENTALS_R_D;
                case 9:
                    return ACCIDENTALS_R_A;
                case 4:
                    return ACCIDENTALS_R_E;
                case 11:
                    return ACCIDENTALS_R_H;
                case 1:
                    return ACCIDENTALS_R_CIS;

                case 5:
                    return ACCIDENTALS_R_F;


                case 310:
                    return ACCIDENTALS_R_B;
                case 31:
                    return ACCIDENTALS_R_DES;
                case 33:
                    return ACCIDENTALS_R_ES;
                case 38:
                    return ACCIDENTALS_R_AS;

            }
        }
        else {  // CHECK LEFT HAND

            // Uses the same cases as the right-hand switch but returns the L arrays, which sit two
            // octaves lower.
            switch (root) {
                case 0:
                    return ACCIDENTALS_L_C;
                case 7:
                    return ACCIDENTALS_L_G;
                case 2:
                    return ACCIDENTALS_L_D;
                case 9:
                    return ACCIDENTALS_L_A;
                case 4:
                    return ACCIDENTALS_L_E;
                case 11:
                    return ACCIDENTALS_L_H;
                case 1:
                    return ACCIDENTALS_L_CIS;
                case 5:
                    return ACCIDENTALS_L_F;



                case 310:
                    return ACCIDENTALS_L_B;
                case 31:
                    return ACCIDENTALS_L_DES;
                case 33:
                    return ACCIDENTALS_L_ES;
                case 38:
                    return ACCIDENTALS_L_AS;

            }
        }

        // Any other code, for either hand, gets the empty C list, so no accidentals are drawn.
        return ACCIDENTALS_L_C;
    }


    /** Returns a String name of a scale derived from position */
    public static final String getScaleName(int scaleNumber, int language) {

        // The language value picks the array: 0 English, 1 German, 2 Latin, 3 Japanese.
        // scaleNumber must be 0 to 10, or the array access throws ArrayIndexOutOfBoundsException.
        switch (language) {
            case 0:
                return SCALENAMES_ENGLISH[scaleNumber];
            case 1:
                return SCALENAMES_GERMAN[scaleNumber];
            case 2:
                return SCALENAMES_LATIN[scaleNumber];
            case 3:
                return SCALENAMES_JAPAN[scaleNumber];
        }

         // An unknown language code gives an empty name rather than an exception.
         return "";
    }

    /** Returns the index of the value in SCALENAMES_REFERENCE, or 0 if not found */
    public static int getScaleReferenceIndex(int value) {

        int refLength = SCALENAMES_REFERENCE.length;

        // A linear search over the 11 codes; for example, 33 is found at index 8, the E♭ position.
        for (int i = 0; i < refLength; i++) {

            if (value == SCALENAMES_REFERENCE[i]) {
                return i;
            }

        }

        // A missing code returns 0, the same result as code 0 (C), so callers cannot tell the two
        // apart.
        return 0;
    }

    /** returns true if note is in the current scale */
    public static boolean isNoteInScale(int note, int root) {

        // An unknown root is checked against the C scale, following getScaleNotesArray's default.
        int[] currentScale = getScaleNotesArray(root);

        // BRING MIDI NOTE BACK TO PITCHCLASS (C0...)
        while (note > 11) {
            // Repeated subtraction reduces the note to 0..11. For example, 66 becomes 54, 42, 30,
            // 18 and then 6; SCALE_G contains 6, so isNoteInScale(66, 7) is true. Negative notes
            // are left unchanged and match no entry, so they give false.
            note = note - 12;
        }

        // FOR THE LENGTH OF MUSICAL SCALE TYPE ARRAY
        for (int scaleNote : currentScale) {
            if (note == scaleNote) {
                return true;
            }
        }

        // NOT IN SCALE
        return false;
    }

    /** Returns the drawable of the accidental (sharp or flat) used by the scale */
    public static int getScaleAccidentalResource(int scaleNote) {

        // Codes 0 and 5 and the flat codes 310, 31, 33 and 38 return the flat drawable; 1, 2, 4,
        // 7, 9, 11 and any unlisted code return the sharp one.
        switch (scaleNote) {
            case 0:
                return R.drawable.flatalpha;
            case 1:
                return R.drawable.sharpalpha;

            case 7:
                return R.drawable.sharpalpha;
            case 2:
                return R.drawable.sharpalpha;
            case 9:
                return R.drawable.sharpalpha;
            case 4:
                return R.drawable.sharpalpha;
            case 11:
                return R.drawable.sharpalpha;
            case 5:
                return R.drawable.flatalpha;

            case 310:
                return R.drawable.flatalpha;
            case 31:
                return R.drawable.flatalpha;
            case 33:
                return R.drawable.flatalpha;
            case 38:
                return R.drawable.flatalpha;


        }

        return R.drawable.sharpalpha;
    }


    /** Returns True if Sharp and False if Flat */
    public static boolean isScaleSharps(int scaleNote) {
        // Only 0, 7, 2, 9, 4, 11 and 1 count as sharp; 5, the codes above 11 and any other value
        // return false.
        if (scaleNote == 0 || scaleNote == 7 || scaleNote == 2 || scaleNote == 9 || scaleNote == 4 || scaleNote == 11 || scaleNote == 1) {
            return true;
        }

        return false;
    }

}
