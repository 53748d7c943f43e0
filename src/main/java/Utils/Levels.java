/*
 * Supplies the note numbers a round draws from, chosen by level and hand. Levels 1 and 2 return
 * fixed tables, while CUSTOM builds a fresh array from AppState.lowMidiNote, AppState.hiMidiNote
 * and AppState.currentScale, keeping only notes that Scales.isNoteInScale accepts.
 */
package Utils;

import obdato.co.musicnotes.AppState;

import java.util.ArrayList;
import java.util.List;

public class Levels {

    private static final String TAG = "Levels";

    public static final int LEVEL_1 = 0;
    public static final int LEVEL_2 = 1;
    public static final int CUSTOM = 2;

    /**
     * The fixed sets take alternate entries of AppConstants.MIDI_DIATONIC_NOTES: level 1 uses 64,
     * 67, 71, 74, 77 and level 2 the notes between them, 65, 69, 72, 76, 79; each BOTH table is
     * the LEFT table followed by the RIGHT one.
     */
    public static final int[] RIGHT_LEVEL_1_NOTES = new int[]{64,67,71,74,77};

    public static final int[] RIGHT_LEVEL_2_NOTES = new int[]{65,69,72,76,79};
    public static int[] right_level_custom_notes = new int[]{55,57,59,60,62,64,65,67,69,71,72,74,76,77,79,81,83,84};

    public static final int[] LEFT_LEVEL_1_NOTES = new int[]{43,47,50,53,57};
    public static final int[] LEFT_LEVEL_2_NOTES = new int[]{45,48,52,55,59};
    public static final int[] LEFT_LEVEL_CUSTOM_NOTES = new int[]{60,62};

    public static final int[] BOTH_LEVEL_1_NOTES = new int[]{43,47,50,53,57,64,67,71,74,77};
    public static final int[] BOTH_LEVEL_2_NOTES = new int[]{45,48,52,55,59,65,69,72,76,79};
    public static final int[] BOTH_LEVEL_CUSTOM_NOTES = new int[]{60,62};

    /**
     * Returns the static tables themselves, not copies, so a caller that writes into the result
     * changes that level for every later call; only a level outside 0 to 2 reaches the fallback at
     * the end.
     */
    public static int[] getLevelArray(int level, int handSelection){

        // 0 = right hand, 1 = left hand, anything else = both hands
        if (handSelection == 0) {
            switch (level) {
                case Levels.LEVEL_1:
                    return Levels.RIGHT_LEVEL_1_NOTES;
                case Levels.LEVEL_2:
                    return Levels.RIGHT_LEVEL_2_NOTES;
                case Levels.CUSTOM:
                    return createCustomArray(AppState.lowMidiNote, AppState.hiMidiNote, AppState.currentScale);
                default:
                    break;
            }
        } else if (handSelection == 1) {
            switch (level) {
                case Levels.LEVEL_1:
                    return Levels.LEFT_LEVEL_1_NOTES;
                case Levels.LEVEL_2:
                    return Levels.LEFT_LEVEL_2_NOTES;
                case Levels.CUSTOM:
                    return createCustomArray(AppState.lowMidiNote, AppState.hiMidiNote, AppState.currentScale);
                default:
                    break;
            }
        } else {
            switch (level) {
                case Levels.LEVEL_1:
                    return Levels.BOTH_LEVEL_1_NOTES;
                case Levels.LEVEL_2:
                    return Levels.BOTH_LEVEL_2_NOTES;
                case Levels.CUSTOM:
                    return createCustomArray(AppState.lowMidiNote, AppState.hiMidiNote, AppState.currentScale);
                default:
                    break;
            }
        }
        return new int[]{60,62}; //should never get here


    }

    public static int[] createCustomArray(int lowNote,int hiNote, int root){
        List<Integer> tempList = new ArrayList<>();

        // Both ends are included, so lowNote 60 and hiNote 62 test 60, 61 and 62; if lowNote is
        // above hiNote, or no note passes the scale test, the result is an empty array.
        for (int ii = lowNote; ii <= hiNote; ii++) {

            if (Scales.isNoteInScale(ii, root)) {

                tempList.add(ii);
            }
        }
        int size = tempList.size();

        // The list is copied into an int array so the result has the same int[] type as the fixed
        // tables.
        int [] rnotes = new int[size];

        for (int ii = 0; ii <size; ii++) rnotes[ii] = tempList.get(ii);

        return rnotes;

    }
}
