/*
 * Pins down NutkaUtils' conversions with fixed numbers. These cover note names by region and key,
 * note and hint heights on the staves, note images, key signatures, the keyboard's visible range
 * and diatonic steps, frequency to MIDI, time and colour strings, the microphone pause and
 * NutkaTimer's countdown. AppState is reset before each test because AppState.currentScale and
 * AppState.region change what several of these methods return. The timed tests move time forward
 * with TestApp.idle.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;
import obdato.co.musicnotes.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: names, staff positions, the keyboard's range, time and the microphone's pause. */
@RunWith(RobolectricTestRunner.class)
public class NutkaUtilsTest {

    @Before
    public void setUp() {
        TestApp.resetState();
        new NotePositionsDirectories();
    }

    /**
     * For regions 0 to 3 in turn, stores the name of MIDI 61 and then that of MIDI 83. The result
     * is eight names in region order under the given key.
     */
    private String[] namesOf61And71(int scale) {
        AppState.currentScale = scale;
        String[] names = new String[8];
        for (int region = 0; region < 4; region++) {
            AppState.region = region;
            names[region * 2] = NutkaUtils.getNoteName(61);
            names[region * 2 + 1] = NutkaUtils.getNoteName(71 + 12);
        }
        return names;
    }

    @Test
    public void namesInEachLanguageWithSharpsAndFlats() {
        String[] sharps = {"C\u266f", "B", "Cis", "H", "Do\u266f", "Si", "\u5b30\u30cf", "\u30ed"};
        String[] flats = {"D\u266d", "B", "Des", "H", "Re\u266d", "Si", "\u5909\u30cb", "\u30ed"};
        // Key code 2 spells 61 with a sharp and key 310 spells it with a flat. 83 has one spelling
        // per region under both keys.
        assertEquals(String.join(",", sharps), String.join(",", namesOf61And71(2)));
        assertEquals(String.join(",", flats), String.join(",", namesOf61And71(310)));
        // With the region still unset at -1, the name of 60 is the plain letter.
        AppState.region = -1;
        assertEquals("C", NutkaUtils.getNoteName(60));
        assertEquals("\u30ed", Scales.getScaleName(5, 3));
    }

    @Test
    public void positionsOnEachStaffScaleWithTheViewAndFollowTheKey() {
        // Heights scale with the view: 290 at 667 px doubles to 580 at 1334 px, so positions are
        // fractions of the height, not fixed pixels.
        assertEquals(290, NutkaUtils.getNotePosition(60, 0, 667, 2));
        assertEquals(580, NutkaUtils.getNotePosition(60, 0, 1334, 2));
        // E4 on the treble staff alone, G2 on the bass staff alone: both near the middle
        assertEquals(414, NutkaUtils.getNotePosition(64, 1, 667, 0));
        assertEquals(412, NutkaUtils.getNotePosition(43, 2, 667, 1));
        // middle C is over the bass staff for the left hand
        assertEquals(414, NutkaUtils.getNotePosition(60, 0, 667, 1));
        // in F major 61 is D flat, on the line of D; in C it is C sharp, on C
        AppState.currentScale = 5;
        assertEquals(NutkaUtils.getNotePosition(62, 0, 667, 0), NutkaUtils.getNotePosition(61, 0, 667, 0));
        assertEquals(NutkaUtils.getNotePosition(57, 0, 667, 0), NutkaUtils.getNotePosition(56, 0, 667, 0));
        assertEquals(NutkaUtils.getNotePosition(59, 0, 667, 0), NutkaUtils.getNotePosition(58, 0, 667, 0));
        assertEquals(R.drawable.nuta_alfa_s, NutkaUtils.getNoteResource(61, 0));
        AppState.currentScale = 0;
        // Back in key 0, 61 sits at 290, the same height 60 had above.
        assertEquals(290, NutkaUtils.getNotePosition(61, 0, 667, 0));
        // the hint of a note outside the hand's staff sits at its own height
        assertEquals(NutkaUtils.getNotePosition(45, 0, 667, 2), NutkaUtils.getHintPosition(45, 0, 667));
        // The hint for 36 is expected at note 40's height, not lower.
        assertEquals(NutkaUtils.getNotePosition(40, 0, 667, 2), NutkaUtils.getHintPosition(36, 0, 667));
    }

    @Test
    public void keySignaturesOnTheBassStaffAreTwoOctavesUnderTheTrebleOnes() {
        // For each listed root, the bass accidentals are the treble ones minus 24, in the same
        // count and order.
        for (int root : new int[]{1, 7, 2, 9, 4, 11, 5, 310, 33, 38, 31}) {
            int[] treble = Scales.getScaleAccidentals(root, 0);
            int[] bass = Scales.getScaleAccidentals(root, 1);
            assertEquals(treble.length, bass.length);
            for (int i = 0; i < bass.length; i++)
                assertEquals("root " + root, treble[i] - 24, bass[i]);
        }
    }

    @Test
    public void noteImagesCarryTheLedgerLinesOfTheirStaff() {
        // Each row holds a note, a hand and the expected image. Hand 1 shifts the thresholds down:
        // 62 and 64 take the images that 83 and 84 take for hand 0.
        int[][] cases = {
                {60, 0, R.drawable.alfa60}, {81, 0, R.drawable.alfa60}, {83, 0, R.drawable.alfa83},
                {84, 0, R.drawable.alfa84}, {67, 0, R.drawable.nuta_alfa_s},
                {40, 1, R.drawable.alfa60}, {60, 1, R.drawable.alfa60}, {62, 1, R.drawable.alfa83},
                {64, 1, R.drawable.alfa84}, {50, 1, R.drawable.nuta_alfa_s}, {40, 2, R.drawable.alfa60}};
        for (int[] c : cases)
            assertEquals("note " + c[0] + " hand " + c[1], c[2], NutkaUtils.getNoteResource(c[0], c[1]));
    }

    @Test
    public void visibleRangeAtBothEndsOfTheKeyboard() {
        // 29 white keys of 100 px, 10 in sight
        assertEquals(36, NutkaUtils.getLowVisibleNote(2900, 0, 10));
        assertEquals(52, NutkaUtils.getHighVisibleNote(2900, 0, 10));
        assertTrue(NutkaUtils.isNoteVisible(51, 2900, 0, 10));
        assertFalse(NutkaUtils.isNoteVisible(53, 2900, 0, 10));
        // Scrolled 1900 px, the view starts at white key 19, A4 (69), and ends at the top C6 (84).
        // 67 lies to the left of it.
        assertEquals(69, NutkaUtils.getLowVisibleNote(2900, 1900, 10));
        assertEquals(84, NutkaUtils.getHighVisibleNote(2900, 1900, 10));
        assertFalse(NutkaUtils.isNoteVisible(67, 2900, 1900, 10));
        // half a key in sight does not count
        assertEquals(38, NutkaUtils.getLowVisibleNote(2900, 50, 10));

        // From 36 to 49 is 7 white-key steps, with C#3 counted on C3's step. 48 back to 36 is -7.
        assertEquals(7, NutkaUtils.getOffsetedBetweenDiatonicNotes(36, 49));
        assertEquals(-7, NutkaUtils.getOffsetedBetweenDiatonicNotes(48, 36));
        // The steps are clamped to the keyboard. Five white keys up from A5 would pass C6, so the
        // result is 84. Five down from D2 would pass C2, so the result is 36.
        assertEquals(84, NutkaUtils.offsetDiatonic(81, 5));
        assertEquals(36, NutkaUtils.offsetDiatonic(38, -5));
        // x 150 lies in white key 1. An x of 3000, past the 2900 px end, is held to the last key,
        // 28.
        assertEquals(1, NutkaUtils.getDiatonicKeyFromStart(150, 2900));
        assertEquals(28, NutkaUtils.getDiatonicKeyFromStart(3000, 2900));
        // 1400 is where white key 14, C4, begins.
        assertEquals(1400, NutkaUtils.getXFromPianoKey(61, 2900), 0.01);
    }

    @Test
    public void frequencyTimeAndColourConversions() {
        // The result rounds to the nearest semitone. The midpoint between A4 and A#4 is 440 *
        // 2^(1/24), about 452.9 Hz, so 452 gives 69 and 454 gives 70.
        assertEquals(69, NutkaUtils.frequencyToMidi(440));
        assertEquals(40, NutkaUtils.frequencyToMidi(82.41));
        assertEquals(84, NutkaUtils.frequencyToMidi(1046.5));
        assertEquals(69, NutkaUtils.frequencyToMidi(452));
        assertEquals(70, NutkaUtils.frequencyToMidi(454));
        // 3725000 ms is 1 h 2 min 5 s. Hours are not padded but minutes and seconds are, and 59999
        // ms truncates to 59 s.
        assertEquals("1:02:05", NutkaUtils.milisecondsToTime(3725000));
        assertEquals("0:00:59", NutkaUtils.milisecondsToTime(59999));
        // Each channel is the percent of 255: 60 percent is 153, which is 0x99. 100 percent is
        // 0xFF.
        assertEquals("#999999", NutkaUtils.percentToColor(60));
        assertEquals("#FFFFFF", NutkaUtils.percentToColor(100));
        assertEquals("#000000", NutkaUtils.getNoteColor(30));
    }

    @Test
    public void microphoneWaitEndsAfterTheLastCall() {
        // Each call restarts the wait. The second call at 300 ms moves the end to 900 ms, so
        // recognize is still false at 700 ms and true by 1000 ms.
        NutkaUtils.setMicWait(600);
        TestApp.idle(300);
        assertFalse(AppState.recognize);
        NutkaUtils.setMicWait(600);
        TestApp.idle(400);
        assertFalse(AppState.recognize);
        TestApp.idle(300);
        assertTrue(AppState.recognize);
    }

    @Test
    public void timerCountsDownStopsAndRestarts() {
        final List<String> told = new ArrayList<>();
        // A 3 s countdown reported as mm:ss. Stopping it at 1.5 s leaves two ticks and no finish.
        // restart(2) then reuses the same listener for a new count that ends in onTimerFinish.
        NutkaTimer timer = new NutkaTimer(3, new NutkaTimer.NutkaTimerListener() {
            @Override
            public void onTime(String time) {
                told.add(time);
            }

            @Override
            public void onTimerFinish() {
                told.add("finish");
            }
        });
        TestApp.idle(1500);
        timer.stop();
        TestApp.idle(3000);
        // No tick and no finish arrived in the 3 s after stop.
        assertEquals("[00:03, 00:02]", told.toString());
        told.clear();
        timer.restart(2);
        TestApp.idle(2500);
        assertEquals("[00:02, 00:01, finish]", told.toString());
    }
}
