package obdato.co.musicnotes;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.TextView;

import Utils.NutkaUtils;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs MainActivity in Robolectric as Android starts it, prints what it shows and saves
 * a screenshot to target/launch.png. Run with `mvn -q test -Dtest=Launch` (-Dflavor=pro for pro).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Robolectric runs the launch as Android does, through create, start and resume, so the
        // screen is laid out before anything is read.
        MainActivity activity = TestApp.start().get();
        TestApp.idle(1000);
        // the keys scroll to the note's octave from a thread of their own after 500 ms
        Thread.sleep(700);
        // This runs the scroll that the keys' own thread has posted to the main looper by now.
        TestApp.idle(1000);

        System.out.println("Note asked: " + AppState.currentMidiNote + " (" + NutkaUtils.getNoteName(AppState.currentMidiNote) + ")");
        System.out.println("Score: " + ((TextView) activity.findViewById(R.id.scoretextview)).getText());
        System.out.println("Timer: " + ((Button) activity.findViewById(R.id.goaltextview)).getText());

        Bitmap bitmap = TestApp.drawn(activity.getWindow().getDecorView());
        // The target directory must already exist, as it does under Maven; otherwise the stream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }
}
