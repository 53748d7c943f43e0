/*
 * Builds static lookup tables that map integer note numbers and pitch classes to values used
 * elsewhere. Position tables map note numbers to integers for the right hand, the left hand and
 * both hands, each in a normal form and a flats form; a color table maps note numbers to hex color
 * strings; name tables map pitch classes to names in four naming families; and a region table maps
 * two-letter codes to small integers. Every table is a public static final field that starts empty
 * and is filled only when the constructor runs, so an instance must be created before any reader
 * uses the tables. Running the constructor again rewrites the same entries without growing any
 * table, because SparseIntArray.append falls back to keyed replacement for an existing key and
 * HashMap.put replaces.
 */
package Utils;

import android.util.SparseIntArray;

import java.util.HashMap;

/**
 * All tables are static, so every instance shares them, and each constructor call refills the same
 * objects.
 */
public class NotePositionsDirectories {

    /**
     * Keys 55 to 84 (30 entries, matching the capacity hint). Values fall as the key rises, from
     * 858 at 55 down to 108 at 84.
     */
    public static final SparseIntArray rightHandBoth = new SparseIntArray(30);
    /**
     * Keys 40 to 64 (25 entries). Its 55 to 64 range overlaps the right-hand table with different
     * values; for example, 60 maps to 1036 here and to 726 there.
     */
    public static final SparseIntArray leftHandBoth = new SparseIntArray(25);

    /**
     * Keys 40 to 84 (45 entries). Keys up to 59 take the left-hand values and keys from 60 up take
     * the right-hand values, so 60 maps to 726, not 1036.
     */
    public static final SparseIntArray bothHandsBoth = new SparseIntArray(45);

    /**
     * Same keys as the matching normal tables, but the in-between keys are paired the other way.
     * In normal tables 61 shares 60's value (726); in flats tables it shares 62's (682).
     */
    public static final SparseIntArray rightHandBothFlats = new SparseIntArray(30);
    public static final SparseIntArray leftHandBothFlats = new SparseIntArray(25);

    public static final SparseIntArray bothHandsBothFlats = new SparseIntArray(45);

    /**
     * Keyed by note number, with every key from 36 to 85 present; values are "#RRGGBB" hex
     * strings.
     */
    public static final HashMap<Integer, String> midiToColor = new HashMap<>();

    /**
     * Keys are pitch classes 0 to 11, with 0 named "C" here. The plain maps hold only 0, 2, 4, 5,
     * 7, 9 and 11, so get on 1, 3, 6, 8 or 10 returns null; the sharps and flats maps hold all
     * twelve.
     */
    public static final HashMap<Integer, String> englishNoteNames = new HashMap<>();
    public static final HashMap<Integer, String> englishNoteNamesWithSharps = new HashMap<>();
    public static final HashMap<Integer, String> englishNoteNamesWithFlats = new HashMap<>();

    /**
     * Same key layout as the English maps, but 11 is "H" and, in the flats map, 10 is "B". A name
     * string alone therefore does not identify a pitch class without knowing which family it came
     * from.
     */
    public static final HashMap<Integer, String> germanNoteNames = new HashMap<>();
    public static final HashMap<Integer, String> germanNoteNamesWithSharps = new HashMap<>();
    public static final HashMap<Integer, String> germanNoteNamesWithFlats = new HashMap<>();

    /**
     * Same seven-key and twelve-key layouts as the English maps, with syllable names starting from
     * "Do" at 0.
     */
    public static final HashMap<Integer, String> neoLatinNoteNames = new HashMap<>();
    public static final HashMap<Integer, String> neoLatinNoteNamesWithSharps = new HashMap<>();
    public static final HashMap<Integer, String> neoLatinNoteNamesWithFlats = new HashMap<>();

    /**
     * Unlike the other families, the Japanese sharps and flats maps are filled in key order 0 to
     * 11. The key set is the same.
     */
    public static final HashMap<Integer, String> japanNoteNames = new HashMap<>();
    public static final HashMap<Integer, String> japanNoteNamesWithSharps = new HashMap<>();
    public static final HashMap<Integer, String> japanNoteNamesWithFlats = new HashMap<>();

    /**
     * Maps a two-letter code to a group number from 0 to 3. get on any code not listed returns
     * null, not a default group.
     */
    public static final HashMap<String, Integer> localeRegions = new HashMap<>();

    /**
     * Each fill method writes only its own tables, so the order of these calls does not change the
     * result; the flats fills simply come last.
     */
    public NotePositionsDirectories() {
        createRightHandBoth();
        createLeftHandBoth();
        createBothHands();

        createMidiToColor();

        createNoteNamesDirectories();
        createLocalRegionsDirectories();

        createRightHandBothFlats();
        createLeftHandBothFlats();
        createBothHandsBothFlats();
    }

    /**
     * Public, so it can be called without the constructor, filling only this table. The keys
     * arrive unsorted; append then falls back to a binary-search insert, keeping the array sorted
     * by key. get(key) returns 0 for an absent key such as 39 or 85, and no stored value is 0.
     */
    public static void createBothHandsBothFlats() {
        // Keys up to 59 use the left-hand flats values and 60 and up use the right-hand flats
        // values. For example, 58 maps to 1080 here, not the right-hand 770.
        bothHandsBothFlats.append( 41, 1520);
        bothHandsBothFlats.append( 49, 1300);
        bothHandsBothFlats.append( 40, 1564);
        bothHandsBothFlats.append( 42, 1476);
        bothHandsBothFlats.append( 58, 1080);
        bothHandsBothFlats.append( 47, 1390);
        bothHandsBothFlats.append( 59, 1080);
        bothHandsBothFlats.append( 44, 1432);
        bothHandsBothFlats.append( 46, 1390);
        bothHandsBothFlats.append( 50, 1300);
        bothHandsBothFlats.append( 55, 1168);
        bothHandsBothFlats.append( 52, 1256);
        bothHandsBothFlats.append( 45, 1432);
        bothHandsBothFlats.append( 43, 1476);
        bothHandsBothFlats.append( 48, 1344);
        bothHandsBothFlats.append( 56, 1124);
        bothHandsBothFlats.append( 54, 1168);
        bothHandsBothFlats.append( 51, 1256);
        bothHandsBothFlats.append( 53, 1212);
        bothHandsBothFlats.append( 57, 1124);
        bothHandsBothFlats.append( 65, 592);
        bothHandsBothFlats.append( 77, 284);
        bothHandsBothFlats.append( 74, 372);
        bothHandsBothFlats.append( 68, 504);
        bothHandsBothFlats.append( 71, 460);
        bothHandsBothFlats.append( 83, 152);
        bothHandsBothFlats.append( 82, 152);
        bothHandsBothFlats.append( 76, 328);
        bothHandsBothFlats.append( 72, 416);
        bothHandsBothFlats.append( 70, 460);
        bothHandsBothFlats.append( 67, 550);
        bothHandsBothFlats.append( 84, 108);
        bothHandsBothFlats.append( 60, 726);
        bothHandsBothFlats.append( 81, 196);
        bothHandsBothFlats.append( 80, 196);
        bothHandsBothFlats.append( 75, 328);
        bothHandsBothFlats.append( 78, 240);
        bothHandsBothFlats.append( 63, 638);
        bothHandsBothFlats.append( 64, 638);
        bothHandsBothFlats.append( 62, 682);
        bothHandsBothFlats.append( 73, 372);
        bothHandsBothFlats.append( 69, 504);
        bothHandsBothFlats.append( 66, 550);
        bothHandsBothFlats.append( 61, 682);
        bothHandsBothFlats.append( 79, 240);
    }

    /**
     * Public like the both-hands flats fill, and filled from the same unsorted key order. The
     * flats pairing shows at 61, which maps to 992 (shared with 62), while the normal left-hand
     * table gives 61 the value 1036 (shared with 60).
     */
    public static void createLeftHandBothFlats() {
        leftHandBothFlats.append( 41, 1520);
        leftHandBothFlats.append( 49, 1300);
        leftHandBothFlats.append( 40, 1564);
        leftHandBothFlats.append( 42, 1476);
        leftHandBothFlats.append( 58, 1080);
        leftHandBothFlats.append( 47, 1390);
        leftHandBothFlats.append( 59, 1080);
        leftHandBothFlats.append( 60, 1036);
        leftHandBothFlats.append( 44, 1432);
        leftHandBothFlats.append( 46, 1390);
        leftHandBothFlats.append( 50, 1300);
        leftHandBothFlats.append( 55, 1168);
        leftHandBothFlats.append( 52, 1256);
        leftHandBothFlats.append( 45, 1432);
        leftHandBothFlats.append( 43, 1476);
        leftHandBothFlats.append( 48, 1344);
        leftHandBothFlats.append( 56, 1124);
        leftHandBothFlats.append( 54, 1168);
        leftHandBothFlats.append( 63, 948);
        leftHandBothFlats.append( 51, 1256);
        leftHandBothFlats.append( 53, 1212);
        leftHandBothFlats.append( 62, 992);
        leftHandBothFlats.append( 64, 948);
        leftHandBothFlats.append( 57, 1124);
        leftHandBothFlats.append( 61, 992);
    }

    /**
     * Unlike the two other flats fills, this one is private and runs only from the constructor.
     * In-between keys share the value of the key above; for example, 58 maps to 770 like 59, where
     * the normal table gives 58 the value 814 like 57.
     */
    private static void createRightHandBothFlats() {
        rightHandBothFlats.append( 65, 592);
        rightHandBothFlats.append( 77, 284);
        rightHandBothFlats.append( 74, 372);
        rightHandBothFlats.append( 68, 504);
        rightHandBothFlats.append( 71, 460);
        rightHandBothFlats.append( 83, 152);
        rightHandBothFlats.append( 82, 152);
        rightHandBothFlats.append( 76, 328);
        rightHandBothFlats.append( 72, 416);
        rightHandBothFlats.append( 70, 460);
        rightHandBothFlats.append( 58, 770);
        rightHandBothFlats.append( 59, 770);
        rightHandBothFlats.append( 67, 550);
        rightHandBothFlats.append( 84, 108);
        rightHandBothFlats.append( 60, 726);
        rightHandBothFlats.append( 81, 196);
        rightHandBothFlats.append( 80, 196);
        rightHandBothFlats.append( 75, 328);
        rightHandBothFlats.append( 55, 858);
        rightHandBothFlats.append( 78, 240);
        rightHandBothFlats.append( 63, 638);
        rightHandBothFlats.append( 56, 814);
        rightHandBothFlats.append( 64, 638);
        rightHandBothFlats.append( 62, 682);
        rightHandBothFlats.append( 57, 814);
        rightHandBothFlats.append( 73, 372);
        rightHandBothFlats.append( 69, 504);
        rightHandBothFlats.append( 66, 550);
        rightHandBothFlats.append( 61, 682);
        rightHandBothFlats.append( 79, 240);
    }

    /**
     * Built from the same values as the left-hand and right-hand normal tables, split between 59
     * and 60. For example, 58 maps to 1124 (left-hand value), not 814 (right-hand value).
     */
    private static void createBothHands() {
        bothHandsBoth.append(41, 1520);
        bothHandsBoth.append(49, 1344);
        bothHandsBoth.append(40, 1564);
        bothHandsBoth.append(42, 1520);
        bothHandsBoth.append(58, 1124);
        bothHandsBoth.append(47, 1390);
        bothHandsBoth.append(59, 1080);
        bothHandsBoth.append(44, 1476);
        bothHandsBoth.append(46, 1432);
        bothHandsBoth.append(50, 1300);
        bothHandsBoth.append(55, 1168);
        bothHandsBoth.append(52, 1256);
        bothHandsBoth.append(45, 1432);
        bothHandsBoth.append(43, 1476);
        bothHandsBoth.append(48, 1344);
        bothHandsBoth.append(56, 1168);
        bothHandsBoth.append(54, 1212);
        bothHandsBoth.append(51, 1300);
        bothHandsBoth.append(53, 1212);
        bothHandsBoth.append(57, 1124);
        bothHandsBoth.append(65, 592);
        bothHandsBoth.append(77, 284);
        bothHandsBoth.append(74, 372);
        bothHandsBoth.append(68, 548);
        bothHandsBoth.append(71, 460);
        bothHandsBoth.append(83, 152);
        bothHandsBoth.append(82, 196);
        bothHandsBoth.append(76, 328);
        bothHandsBoth.append(72, 416);
        bothHandsBoth.append(70, 504);
        bothHandsBoth.append(67, 550);
        bothHandsBoth.append(84, 108);
        bothHandsBoth.append(60, 726);
        bothHandsBoth.append(81, 196);
        bothHandsBoth.append(80, 240);
        bothHandsBoth.append(75, 372);
        bothHandsBoth.append(78, 284);
        bothHandsBoth.append(63, 682);
        bothHandsBoth.append(64, 638);
        bothHandsBoth.append(62, 682);
        bothHandsBoth.append(73, 416);
        bothHandsBoth.append(69, 504);
        bothHandsBoth.append(66, 592);
        bothHandsBoth.append(61, 726);
        bothHandsBoth.append(79, 240);
    }

    /**
     * Spans 55 to 84. Each in-between key repeats the value of the key below it, so 56 maps to 858
     * like 55 and 70 maps to 504 like 69.
     */
    private static void createRightHandBoth() {
        rightHandBoth.append(65, 592);
        rightHandBoth.append(77, 284);
        rightHandBoth.append(74, 372);
        rightHandBoth.append(68, 548);
        rightHandBoth.append(71, 460);
        rightHandBoth.append(83, 152);
        rightHandBoth.append(82, 196);
        rightHandBoth.append(76, 328);
        rightHandBoth.append(72, 416);
        rightHandBoth.append(70, 504);
        rightHandBoth.append(58, 814);
        rightHandBoth.append(59, 770);
        rightHandBoth.append(67, 550);
        rightHandBoth.append(84, 108);
        rightHandBoth.append(60, 726);
        rightHandBoth.append(81, 196);
        rightHandBoth.append(80, 240);
        rightHandBoth.append(75, 372);
        rightHandBoth.append(55, 858);
        rightHandBoth.append(78, 284);
        rightHandBoth.append(63, 682);
        rightHandBoth.append(56, 858);
        rightHandBoth.append(64, 638);
        rightHandBoth.append(62, 682);
        rightHandBoth.append(57, 814);
        rightHandBoth.append(73, 416);
        rightHandBoth.append(69, 504);
        rightHandBoth.append(66, 592);
        rightHandBoth.append(61, 726);
        rightHandBoth.append(79, 240);
    }

    /**
     * Spans 40 to 64 with the same pairing as the right-hand normal table. For example, 41 and 42
     * both map to 1520, and 63 maps to 992 like 62.
     */
    private static void createLeftHandBoth() {
        leftHandBoth.append(41, 1520);
        leftHandBoth.append(49, 1344);
        leftHandBoth.append(40, 1564);
        leftHandBoth.append(42, 1520);
        leftHandBoth.append(58, 1124);
        leftHandBoth.append(47, 1390);
        leftHandBoth.append(59, 1080);
        leftHandBoth.append(60, 1036);
        leftHandBoth.append(44, 1476);
        leftHandBoth.append(46, 1432);
        leftHandBoth.append(50, 1300);
        leftHandBoth.append(55, 1168);
        leftHandBoth.append(52, 1256);
        leftHandBoth.append(45, 1432);
        leftHandBoth.append(43, 1476);
        leftHandBoth.append(48, 1344);
        leftHandBoth.append(56, 1168);
        leftHandBoth.append(54, 1212);
        leftHandBoth.append(63, 992);
        leftHandBoth.append(51, 1300);
        leftHandBoth.append(53, 1212);
        leftHandBoth.append(62, 992);
        leftHandBoth.append(64, 948);
        leftHandBoth.append(57, 1124);
        leftHandBoth.append(61, 1036);
    }

    /**
     * Entries are written in an unsorted order, and HashMap keeps only the last value put for a
     * key.
     */
    private static void createMidiToColor() {
        // Keys 36 to 39 are put twice in this method. Their values here are replaced by the later
        // puts for the same keys, so, for example, 36 ends up as "#69514B".
        midiToColor.put(36, "#62453E");
        midiToColor.put(37, "#62453E");
        midiToColor.put(38, "#62453E");
        midiToColor.put(39, "#62453E");
        midiToColor.put(41, "#63453E");
        midiToColor.put(77, "#37EFF2");
        midiToColor.put(49, "#734841");
        midiToColor.put(38, "#664B45");
        midiToColor.put(74, "#37D9F2");
        midiToColor.put(68, "#FFC50F");
        midiToColor.put(42, "#66443C");
        midiToColor.put(58, "#BF2813");
        midiToColor.put(47, "#754034");
        midiToColor.put(59, "#C72812");
        midiToColor.put(39, "#664A43");
        midiToColor.put(46, "#704136");
        midiToColor.put(67, "#F29C24");
        midiToColor.put(50, "#854B44");
        midiToColor.put(84, "#37F233");
        midiToColor.put(81, "#37F2DF");
        midiToColor.put(78, "#37F2F2");
        midiToColor.put(45, "#6E4137");
        midiToColor.put(43, "#69443C");
        midiToColor.put(63, "#EF8738");
        midiToColor.put(37, "#664D47");
        midiToColor.put(51, "#784942");
        midiToColor.put(64, "#F28E3D");
        midiToColor.put(61, "#F0943E");
        midiToColor.put(66, "#EF7826");
        midiToColor.put(73, "#37C3F2");
        midiToColor.put(79, "#37EFF2");
        midiToColor.put(65, "#EF8333");
        midiToColor.put(40, "#634741");
        midiToColor.put(71, "#FFDA13");
        midiToColor.put(83, "#37F2C3");
        midiToColor.put(82, "#37F2DC");
        midiToColor.put(76, "#37DFF2");
        midiToColor.put(72, "#37C9F2");
        midiToColor.put(70, "#FFD320");
        midiToColor.put(60, "#EF9643");
        midiToColor.put(44, "#694138");
        midiToColor.put(80, "#37EFF2");
        midiToColor.put(75, "#37D9F2");
        midiToColor.put(55, "#B33524");
        midiToColor.put(52, "#964A3F");
        midiToColor.put(48, "#704842");
        midiToColor.put(56, "#B83321");
        // 85 appears only in this table; no position table has a key above 84.
        midiToColor.put(85, "#37F253");
        midiToColor.put(54, "#AD3928");
        midiToColor.put(62, "#EF9043");
        midiToColor.put(53, "#A83828");
        midiToColor.put(36, "#69514B");
        midiToColor.put(57, "#BA2C18");
        midiToColor.put(69, "#FCCB0F");
    }

    /**
     * Fills all twelve name maps. Within each family, the sharps and flats maps repeat the seven
     * natural names and add five accidental entries for keys 1, 3, 6, 8 and 10.
     */
    private static void createNoteNamesDirectories(){
        englishNoteNames.put(2, "D");
        englishNoteNames.put(4, "E");
        englishNoteNames.put(9, "A");
        englishNoteNames.put(5, "F");
        englishNoteNames.put(7, "G");
        englishNoteNames.put(0, "C");
        englishNoteNames.put(11, "B");

        // Sharp entries append the sharp sign (U+266F) to the name of the pitch class one below.
        // For example, 8 takes 7's "G".
        englishNoteNamesWithSharps.put(8, "G\u266f");
        englishNoteNamesWithSharps.put(11, "B");
        englishNoteNamesWithSharps.put(10, "A\u266f");

        englishNoteNamesWithSharps.put(2, "D");
        englishNoteNamesWithSharps.put(4, "E");
        englishNoteNamesWithSharps.put(9, "A");
        englishNoteNamesWithSharps.put(5, "F");
        englishNoteNamesWithSharps.put(6, "F\u266f");
        englishNoteNamesWithSharps.put(7, "G");
        englishNoteNamesWithSharps.put(0, "C");
        englishNoteNamesWithSharps.put(1, "C\u266f");
        englishNoteNamesWithSharps.put(3, "D\u266f");

        // Flat entries append the flat sign (U+266D) to the name of the pitch class one above. For
        // example, 8 takes 9's "A", and 10 takes 11's "B".
        englishNoteNamesWithFlats.put(8, "A\u266d");
        englishNoteNamesWithFlats.put(11, "B");
        englishNoteNamesWithFlats.put(10, "B\u266d");

        englishNoteNamesWithFlats.put(2, "D");
        englishNoteNamesWithFlats.put(4, "E");
        englishNoteNamesWithFlats.put(9, "A");
        englishNoteNamesWithFlats.put(5, "F");
        englishNoteNamesWithFlats.put(6, "G\u266d");
        englishNoteNamesWithFlats.put(7, "G");
        englishNoteNamesWithFlats.put(0, "C");
        englishNoteNamesWithFlats.put(1, "D\u266d");
        englishNoteNamesWithFlats.put(3, "E\u266d");

        germanNoteNames.put(2, "D");
        germanNoteNames.put(4, "E");
        germanNoteNames.put(7, "G");
        germanNoteNames.put(9, "A");
        germanNoteNames.put(5, "F");
        germanNoteNames.put(0, "C");
        germanNoteNames.put(11, "H");

        // German sharps add the suffix "is" to the name of the key below instead of using a sign.
        // For example, 6 becomes "Fis" from 5's "F".
        germanNoteNamesWithSharps.put(8, "Gis");
        germanNoteNamesWithSharps.put(11, "H");
        germanNoteNamesWithSharps.put(10, "Ais");

        germanNoteNamesWithSharps.put(2, "D");
        germanNoteNamesWithSharps.put(4, "E");
        germanNoteNamesWithSharps.put(9, "A");
        germanNoteNamesWithSharps.put(5, "F");
        germanNoteNamesWithSharps.put(6, "Fis");
        germanNoteNamesWithSharps.put(7, "G");
        germanNoteNamesWithSharps.put(0, "C");
        germanNoteNamesWithSharps.put(1, "Cis");
        germanNoteNamesWithSharps.put(3, "Dis");

        // German flats add "es" or "s" to the name of the key above, with 10 as the exception: it
        // is "B" while 11 stays "H".
        germanNoteNamesWithFlats.put(8, "As");
        germanNoteNamesWithFlats.put(11, "H");
        germanNoteNamesWithFlats.put(10, "B");

        germanNoteNamesWithFlats.put(2, "D");
        germanNoteNamesWithFlats.put(4, "E");
        germanNoteNamesWithFlats.put(9, "A");
        germanNoteNamesWithFlats.put(5, "F");
        germanNoteNamesWithFlats.put(6, "Ges");
        germanNoteNamesWithFlats.put(7, "G");
        germanNoteNamesWithFlats.put(0, "C");
        germanNoteNamesWithFlats.put(1, "Des");
        germanNoteNamesWithFlats.put(3, "Es");

        neoLatinNoteNames.put(2, "Re");
        neoLatinNoteNames.put(4, "Mi");
        neoLatinNoteNames.put(7, "Sol");
        neoLatinNoteNames.put(9, "La");
        neoLatinNoteNames.put(5, "Fa");
        neoLatinNoteNames.put(0, "Do");
        neoLatinNoteNames.put(11, "Si");

        // Neo-Latin accidentals reuse the sign suffixes, as in the English maps. For example, 8
        // takes 7's "Sol" plus the sharp sign.
        neoLatinNoteNamesWithSharps.put(8, "Sol\u266f");
        neoLatinNoteNamesWithSharps.put(11, "Si");
        neoLatinNoteNamesWithSharps.put(10, "La\u266f");

        neoLatinNoteNamesWithSharps.put(2, "Re");
        neoLatinNoteNamesWithSharps.put(4, "Mi");
        neoLatinNoteNamesWithSharps.put(9, "La");
        neoLatinNoteNamesWithSharps.put(5, "Fa");
        neoLatinNoteNamesWithSharps.put(6, "Fa\u266f");
        neoLatinNoteNamesWithSharps.put(7, "Sol");
        neoLatinNoteNamesWithSharps.put(0, "Do");
        neoLatinNoteNamesWithSharps.put(1, "Do\u266f");
        neoLatinNoteNamesWithSharps.put(3, "Re\u266f");

        neoLatinNoteNamesWithFlats.put(8, "La\u266d");
        neoLatinNoteNamesWithFlats.put(11, "Si");
        neoLatinNoteNamesWithFlats.put(10, "Si\u266d");

        neoLatinNoteNamesWithFlats.put(2, "Re");
        neoLatinNoteNamesWithFlats.put(4, "Mi");
        neoLatinNoteNamesWithFlats.put(9, "La");
        neoLatinNoteNamesWithFlats.put(5, "Fa");
        neoLatinNoteNamesWithFlats.put(6, "Sol\u266d");
        neoLatinNoteNamesWithFlats.put(7, "Sol");
        neoLatinNoteNamesWithFlats.put(0, "Do");
        neoLatinNoteNamesWithFlats.put(1, "Re\u266d");
        neoLatinNoteNamesWithFlats.put(3, "Mi\u266d");

        japanNoteNames.put(0, "\u30cf");
        japanNoteNames.put(2, "\u30cb");
        japanNoteNames.put(4, "\u30db");
        japanNoteNames.put(5, "\u30d8");
        japanNoteNames.put(7, "\u30c8");
        japanNoteNames.put(9, "\u30a4");
        japanNoteNames.put(11, "\u30ed");

        japanNoteNamesWithSharps.put(0, "\u30cf");
        // Each sharp entry is the fixed prefix character U+5B30 followed by the string of the key
        // one below. For example, 1 is that prefix plus 0's string.
        japanNoteNamesWithSharps.put(1, "\u5b30\u30cf");
        japanNoteNamesWithSharps.put(2, "\u30cb");
        japanNoteNamesWithSharps.put(3, "\u5b30\u30cb");
        japanNoteNamesWithSharps.put(4, "\u30db");
        japanNoteNamesWithSharps.put(5, "\u30d8");
        japanNoteNamesWithSharps.put(6, "\u5b30\u30d8");
        japanNoteNamesWithSharps.put(7, "\u30c8");
        japanNoteNamesWithSharps.put(8, "\u5b30\u30c8");
        japanNoteNamesWithSharps.put(9, "\u30a4");
        japanNoteNamesWithSharps.put(10, "\u5b30\u30a4");
        japanNoteNamesWithSharps.put(11, "\u30ed");

        japanNoteNamesWithFlats.put(0, "\u30cf");
        // Each flat entry is the fixed prefix character U+5909 followed by the string of the key
        // one above. For example, 1 is that prefix plus 2's string.
        japanNoteNamesWithFlats.put(1, "\u5909\u30cb");
        japanNoteNamesWithFlats.put(2, "\u30cb");
        japanNoteNamesWithFlats.put(3, "\u5909\u30db");
        japanNoteNamesWithFlats.put(4, "\u30db");
        japanNoteNamesWithFlats.put(5, "\u30d8");
        japanNoteNamesWithFlats.put(6, "\u5909\u30c8");
        japanNoteNamesWithFlats.put(7, "\u30c8");
        japanNoteNamesWithFlats.put(8, "\u5909\u30a4");
        japanNoteNamesWithFlats.put(9, "\u30a4");
        japanNoteNamesWithFlats.put(10, "\u5909\u30ed");
        japanNoteNamesWithFlats.put(11, "\u30ed");
    }

    /**
     * Group numbers repeat across many codes, so each group is shared by several regions.
     */
    private static void createLocalRegionsDirectories(){
        localeRegions.put( "PL", 1);
        localeRegions.put( "FR", 2);
        localeRegions.put( "BR", 2);
        localeRegions.put( "RS", 1);
        localeRegions.put( "FI", 1);
        // Group 0 is given to "NZ", "US", "GB" and "AU"; group 1 and group 2 each cover several
        // other codes.
        localeRegions.put( "NZ", 0);
        localeRegions.put( "AT", 1);
        localeRegions.put( "CZ", 1);
        localeRegions.put( "LV", 1);
        localeRegions.put( "US", 0);
        localeRegions.put( "TR", 2);
        localeRegions.put( "HU", 1);
        localeRegions.put( "IT", 2);
        localeRegions.put( "SK", 1);
        localeRegions.put( "ES", 2);
        localeRegions.put( "DE", 1);
        localeRegions.put( "GB", 0);
        localeRegions.put( "LT", 1);
        localeRegions.put( "EE", 1);
        localeRegions.put( "AU", 0);
        localeRegions.put( "DK", 1);
        localeRegions.put( "NO", 1);
        localeRegions.put( "IL", 2);
        // "JP" and "JA" both map to 3, the only two codes in that group.
        localeRegions.put( "JP", 3);
        localeRegions.put( "JA", 3);
    }
}
