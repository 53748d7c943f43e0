/*
 * Drives Piano with real MotionEvents on a fixed 2900 x 400 px layout and records each listener
 * report as text, so the tests can compare exact sequences. The tests cover which key a point
 * falls on near black keys, sliding from key to key, several pointers holding and releasing keys,
 * and a piano without a listener. The number reported is the key's index counted from C2, that is
 * MIDI minus 36, so MIDI 82 reports 46.
 */
package IxvoNex;

import Utils.NotePositionsDirectories;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PianoTest {
    private Piano piano;
    private List<String> events;

    @Before
    public void setUp() {
        new NotePositionsDirectories();
        piano = newPiano();
        events = new ArrayList<String>();
        // Records each report as "index down" or "index up".
        piano.setPianoKeyListener(new Piano.PianoKeyListener() {
            @Override
            public void keyPressed(int midiNote, int action) {
                // Any action other than ACTION_DOWN is logged as up, so releases sent with
                // ACTION_UP, ACTION_POINTER_UP or another code all read the same.
                events.add(midiNote + (action == MotionEvent.ACTION_DOWN ? " down" : " up"));
            }
        });
    }

    private Piano newPiano() {
        // 2900 x 400 px: white keys are 100 px wide, black keys 60 px wide and 240 px high.
        Piano p = new Piano(RuntimeEnvironment.getApplication());
        // Both measure and layout run, as a real parent would do, so sizes fixed in either pass
        // are in place before any touch arrives.
        p.measure(View.MeasureSpec.makeMeasureSpec(2900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        p.layout(0, 0, 2900, 400);
        return p;
    }

    private boolean touch(Piano p, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The result of dispatchTouchEvent is returned so tests can see whether the piano took the
        // touch.
        boolean handled = p.dispatchTouchEvent(event);
        // MotionEvent.obtain takes events from a shared pool, so each one is recycled after use.
        event.recycle();
        return handled;
    }

    /**
     * Sends an event with the given pointer ids at xs (all at y 350); actionIndex says which
     * pointer goes down or up.
     */
    private void touchPointers(int action, int actionIndex, int[] ids, float[] xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 350;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The pointer index is packed into the action's high bits, so getActionIndex tells the
        // piano which pointer changed. After the coordinates come meta and button state 0, x and y
        // precision 1, then device, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now,
                action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids.length,
                props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        piano.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pointFallsOnBlackKeyAboveAndWhiteKeyBelow() {
        // x 100 is the border of the first two white keys: C#2 on top, D2 lower down.
        assertTrue(touch(piano, MotionEvent.ACTION_DOWN, 100, 50));
        touch(piano, MotionEvent.ACTION_UP, 100, 50);
        // At y 350, below the 240 px black keys, the same x 100 falls on D2 and reports index 2.
        touch(piano, MotionEvent.ACTION_DOWN, 100, 350);
        touch(piano, MotionEvent.ACTION_UP, 100, 350);
        // Left of the black key's 70..130 span the top of C2 is still white.
        touch(piano, MotionEvent.ACTION_DOWN, 50, 50);
        touch(piano, MotionEvent.ACTION_UP, 50, 50);
        touch(piano, MotionEvent.ACTION_DOWN, 50, 350);
        touch(piano, MotionEvent.ACTION_UP, 50, 350);
        // The last black key, A#5 (MIDI 82), and the last white key, C6 (MIDI 84).
        touch(piano, MotionEvent.ACTION_DOWN, 2700, 50);
        touch(piano, MotionEvent.ACTION_UP, 2700, 50);
        touch(piano, MotionEvent.ACTION_DOWN, 2850, 350);
        touch(piano, MotionEvent.ACTION_UP, 2850, 350);

        // Indices start at 0 for C2 (MIDI 36), so A#5 reports 46 and C6 reports 48. x 50 gives 0
        // at both heights.
        assertEquals(Arrays.asList("1 down", "1 up", "2 down", "2 up", "0 down", "0 up",
                "0 down", "0 up", "46 down", "46 up", "48 down", "48 up"), events);
    }

    @Test
    public void slideReleasesOldKeyBeforePressingNewOne() {
        touch(piano, MotionEvent.ACTION_DOWN, 50, 350);
        // Moving within the same key reports nothing.
        touch(piano, MotionEvent.ACTION_MOVE, 60, 350);
        // Crossing into D2 at x 150 must send 0 up before 2 down, so one finger never holds two
        // keys at once.
        touch(piano, MotionEvent.ACTION_MOVE, 150, 350);
        // Moving up into black-key height at the C2/D2 border switches to C#2, index 1, without
        // the finger lifting.
        touch(piano, MotionEvent.ACTION_MOVE, 100, 50);
        touch(piano, MotionEvent.ACTION_UP, 100, 50);

        assertEquals(Arrays.asList("0 down", "0 up", "2 down", "2 up", "1 down", "1 up"),
                events);
    }

    @Test
    public void twoFingersHoldTwoKeysAndReleaseSeparately() {
        // Pointer 0 on C2 (index 0), pointer 1 on G2 (x 450, index 7).
        touch(piano, MotionEvent.ACTION_DOWN, 50, 350);
        // Action index 1 marks pointer id 1 as the new one. Pointer 0, still at x 50, must not be
        // pressed a second time.
        touchPointers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[]{0, 1}, new float[]{50, 450});
        assertEquals(Arrays.asList("0 down", "7 down"), events);

        // Pointer index 0 lifts while pointer 1 stays down, so only C2 comes up.
        touchPointers(MotionEvent.ACTION_POINTER_UP, 0, new int[]{0, 1}, new float[]{50, 450});
        assertEquals(Arrays.asList("0 down", "7 down", "0 up"), events);

        // The remaining pointer is now at index 0 but still has id 1. Its G2 must still come up,
        // so the piano has to track pointer ids, not indices.
        touchPointers(MotionEvent.ACTION_UP, 0, new int[]{1}, new float[]{450});
        assertEquals(Arrays.asList("0 down", "7 down", "0 up", "7 up"), events);
    }

    @Test
    public void keyHeldByTwoFingersComesUpWithTheLast() {
        touch(piano, MotionEvent.ACTION_DOWN, 50, 350);
        // x 50 and x 60 both fall on C2, so the second finger adds no second down report.
        touchPointers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[]{0, 1}, new float[]{50, 60});
        touchPointers(MotionEvent.ACTION_POINTER_UP, 0, new int[]{0, 1}, new float[]{50, 60});
        assertEquals(Arrays.asList("0 down"), events);

        touchPointers(MotionEvent.ACTION_UP, 0, new int[]{1}, new float[]{60});
        assertEquals(Arrays.asList("0 down", "0 up"), events);
    }

    @Test
    public void pianoWithoutListenerIgnoresTouches() {
        Piano mini = newPiano();
        // Without a listener the piano returns false for both down and move.
        assertFalse(touch(mini, MotionEvent.ACTION_DOWN, 50, 350));
        assertFalse(touch(mini, MotionEvent.ACTION_MOVE, 150, 350));

        // The ignored touch held no key, so its end reports nothing once a listener is set.
        final List<Integer> reported = new ArrayList<Integer>();
        mini.setPianoKeyListener(new Piano.PianoKeyListener() {
            @Override
            public void keyPressed(int midiNote, int action) {
                reported.add(midiNote);
            }
        });
        touch(mini, MotionEvent.ACTION_UP, 150, 350);
        assertTrue(reported.isEmpty());
    }
}
