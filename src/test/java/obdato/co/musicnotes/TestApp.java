package obdato.co.musicnotes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import IxvoNex.StaffView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the app as Android does and drives it as a player would. */
public final class TestApp {

    /**
     * At mdpi, 1 dp is 1 px, so the screen is 640 by 360 px.
     */
    public static final String SCREEN = "w640dp-h360dp-land-mdpi";

    private TestApp() {
    }

    /** AppState as a first start finds it; Robolectric keeps static fields from test to test. */
    public static void resetState() {
        AppState.currentLevel = 0;
        AppState.currentHand = 0;
        AppState.currentStaff = 0;
        AppState.currentScale = 0;
        AppState.lowMidiNote = 60;
        AppState.hiMidiNote = 72;
        AppState.inputMode = 0;
        AppState.region = -1;
        AppState.currentInstrument = 0;
        AppState.transposition = 0;
        AppState.sessionScore = 0;
        AppState.totalScore = 0;
        AppState.timer = 0;
        AppState.appTotalTime = 0;
        AppState.treshold = -35;
        AppState.microhponeOn = false;
        AppState.soundOn = true;
        AppState.showHints = true;
        AppState.hideHint = true;
        AppState.noteColors = false;
        AppState.keysColors = false;
        AppState.scrollToOctave = true;
        AppState.recognize = true;
    }

    /** Starts MainActivity; frames wait for the clock, 50 ms apart, as on a phone. */
    public static ActivityController<MainActivity> start() {
        // With the choreographer paused, frames run only as the clock is moved forward.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first frames after setup run here, so the layout is in place when start returns.
        idle(100);
        return controller;
    }

    /** Lets ms of the clock pass, a tenth of a second at a time, so the frames due in it run in turn. */
    public static void idle(long ms) {
        // The loop runs at least once, so idle(0) still runs the tasks that are already due.
        do {
            // Steps are at most 100 ms. For example, 250 ms runs as 100, 100 and 50.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 100)));
            ms -= 100;
        } while (ms > 0);
    }

    /**
     * Lets other threads run and the main looper handle what they post, until done or 3 s. The
     * clock moves too, so that a pending frame lets the messages queued behind it through.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // This allows 300 rounds of 10 ms. It returns without failing when time runs out.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The staff view that MainActivity adds to its main view on each resume. */
    public static StaffView staffView(MainActivity activity) {
        ViewGroup mainView = activity.findViewById(R.id.mainView);
        for (int i = 0; i < mainView.getChildCount(); i++)
            if (mainView.getChildAt(i) instanceof StaffView)
                return (StaffView) mainView.getChildAt(i);
        return null;
    }

    /** What the view shows, drawn into a bitmap of its size (with @GraphicsMode(NATIVE)). */
    public static Bitmap drawn(View view) {
        // A view of zero width or height makes createBitmap throw, so the view must be laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys pressed.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so views must not keep a reference to it.
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    public static void swipe(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        // A single move halfway is enough for the view to see a drag.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    public static double frequency(int midi) {
        // For example, 69 gives 440 Hz, 81 gives 880 Hz and 60 gives about 261.6 Hz.
        return 440 * Math.pow(2, (midi - 69) / 12.0);
    }

    /**
     * A continuous tone at AppState.sampleRate: the fundamental and its 2nd harmonic, amplitudes
     * relative to full scale. Each read waits a few ms, like a blocking read on a device.
     */
    public static ShadowAudioRecord.AudioRecordSource tone(final double frequency, final double fundamental,
                                                           final double secondHarmonic) {
        return new ShadowAudioRecord.AudioRecordSource() {
            // The position carries across reads, so the wave continues without a jump at each
            // buffer.
            private long position;

            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, position++) {
                    double phase = 2 * Math.PI * frequency * position / AppState.sampleRate;
                    double value = fundamental * Math.sin(phase) + secondHarmonic * Math.sin(2 * phase);
                    // A value of 1.0 maps to full scale. For example, an amplitude of 0.3 peaks at
                    // about 9830.
                    audioData[offset + i] = (short) Math.round(value * 32767);
                }
                try {
                    Thread.sleep(5); // not SystemClock's, which moves Robolectric's clock
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        };
    }
}
