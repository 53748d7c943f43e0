package IxvoNex;

import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * One key of a Piano. It stays down while at least one finger holds it.
 */
public class Key {
    private static final String TAG = Key.class.getSimpleName();
    private final Piano piano;
    /**
     * Each finger appears at most once; the key is down while this is non-empty.
     */
    private final ArrayList<Finger> fingers = new ArrayList<Finger>();

    /**
     * Position from the lowest key, 0 (MIDI 36) to 48 (MIDI 84).
     */
    final int index;
    final boolean black;
    final RectF rect = new RectF();

    Key(Piano piano, int index, boolean black) {
        this.piano = piano;
        this.index = index;
        this.black = black;
    }

    public void press(Finger finger) {
        // Only the first finger sounds the key; more fingers just keep it down.
        if (fingers.contains(finger)) {
            // A finger pressing twice sends no second ACTION_DOWN.
            return;
        }
        fingers.add(finger);
        if (fingers.size() == 1) {
            notifyPiano(MotionEvent.ACTION_DOWN);
        }
    }

    public void depress(Finger finger) {
        // The key comes up when the last finger holding it lets go.
        if (!fingers.remove(finger)) {
            // A finger that wasn't holding the key sends no ACTION_UP.
            return;
        }
        if (fingers.isEmpty()) {
            notifyPiano(MotionEvent.ACTION_UP);
        }
    }

    boolean isPressed() {
        return !fingers.isEmpty();
    }

    boolean contains(float x, float y) {
        return rect.contains(x, y);
    }

    private void notifyPiano(int action) {
        Piano.PianoKeyListener listener = piano.getPianoKeyListener();
        if (listener != null) {
            // Sends the key's index, 0..48, not FIRST_MIDI_NOTE + index.
            listener.keyPressed(index, action);
        }
        // Redrawn because the key's colour depends on isPressed.
        piano.invalidate();
    }
}
