/*
 * Small view helpers: a Paint that tints drawings one colour, a delayed fade for an image view,
 * and updates that show AppState.sessionScore in the activity's score view.
 */
package Utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;

public class ImgUtils {


    public static Paint getColorPainter(String selectColor){
        Paint colorPainter = new Paint();
        int sColorBG = Color.parseColor(selectColor);
        // SRC_IN keeps each drawn pixel's alpha but replaces its colour, so a bitmap drawn with
        // this Paint appears as a flat shape in selectColor; parseColor throws
        // IllegalArgumentException on an unrecognised string.
        colorPainter.setColorFilter(new PorterDuffColorFilter(sColorBG, PorterDuff.Mode.SRC_IN));
        return  colorPainter;
    }



    public static void fadeOut(ImageView imageView){
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        // Nothing changes for 1000 ms, then alpha falls to zero over 1000 ms; fillAfter is not
        // set, so the view is drawn opaque again afterwards.
        anim.setDuration(1000);
        anim.setStartOffset(1000);
        imageView.startAnimation(anim);
        // The counter rises when the fade is started, not when it finishes.
        AppState.animationCounter++;

    }

    public static void updateScore(Activity activity){

        TextView scoreTextView = activity.findViewById(R.id.scoretextview);
        scoreTextView.setText("" + AppState.sessionScore);

    }

    public static void showGood(Activity activity){

        TextView scoreTextView = activity.findViewById(R.id.scoretextview);
        scoreTextView.setText("" + AppState.sessionScore);

    }
    public static void showBad(Activity activity) {
    }
    public static void showQuestionAfterDelay(Activity activity) {
    }

}
