/*
 * Tracks the keys one finger holds: press forwards to a key only once and records it, and lift
 * releases every recorded key and forgets them.
 */
package IxvoNex;

import java.util.ArrayList;

public class Finger {
    private static final String TAG = Finger.class.getSimpleName();
    private ArrayList<Key> keys = new ArrayList<Key>();

    public Boolean isPressing(Key k) {
        return keys.contains(k);
    }

    public void press(Key k) {
        if (isPressing(k)) {
            return;
        }
        if (k != null) {
            k.press(this);
            keys.add(k);
        }
    }

    public void lift() {
        for (Key k : keys) {
            k.depress(this);
        }
        keys.clear();
    }

}
