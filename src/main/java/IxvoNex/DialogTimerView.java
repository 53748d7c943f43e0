/*
 * Lets the user pick a session length of 3, 5 or 10 minutes, stored in seconds in AppState.timer,
 * while showing the session score and the total app time. Closing the dialog by any route folds
 * the session score into the total score. If the host activity is still alive, it then tells the
 * listener to redraw and refresh the score, and for a non-negative timer to restart the countdown.
 * The static mDismisTime carries the value AppState.timer takes on dismissal: the chosen time, or
 * what newInstance saw when nothing was chosen. addCallback must be called for the dismissal
 * callbacks to run.
 */
package IxvoNex;

import Utils.NutkaUtils;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;

import java.lang.ref.WeakReference;

public class DialogTimerView extends DialogFragment implements View.OnClickListener {

    int mNum;
    private WeakReference<Activity> weakActivty;
    /**
     * Shared by all instances, so creating a new dialog overwrites the value an open one will
     * restore.
     */
    private static long mDismisTime;
    private TimerListener mTimerListener;



    public static DialogTimerView newInstance(int num) {
        DialogTimerView f = new DialogTimerView();
        // A previous timer of 1 second or less becomes -1: 180 stays 180, while 1 or 0 becomes -1.
        // The -1 keeps onResetTimer from running if the dialog closes without a choice.
        mDismisTime = AppState.timer > 1 ? AppState.timer : -1;
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    public void addCallback(TimerListener listener, Activity act) {
        weakActivty = new WeakReference<>(act);
        mTimerListener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments().getInt("num");

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_timer, container, false);
        View tv = v.findViewById(R.id.dialog_timer_text_time);
        ((TextView) tv).setText("Dialog #" + mNum + ": using style " + mNum);
        tv = v.findViewById(R.id.dialog_timer_text_score);
        ((TextView) tv).setText("" + AppState.sessionScore);

        tv = v.findViewById(R.id.dialog_timer_text_time);
        ((TextView) tv).setText("" + NutkaUtils.milisecondsToTime(AppState.appTotalTime));
        View time = v.findViewById(R.id.timeL);
        time.setVisibility(View.GONE);
        Button btnTwoSeconds = v.findViewById(R.id.dialot_timer_test);
        btnTwoSeconds.setVisibility(View.GONE);
        Button btnThreeMinutes = v.findViewById(R.id.dialot_timer_3);
        Button btnFiveMinutes = v.findViewById(R.id.dialot_timer_5);
        Button btnTenMinutes = v.findViewById(R.id.dialot_timer_10);
        btnTwoSeconds.setOnClickListener(this);
        btnThreeMinutes.setOnClickListener(this);
        btnFiveMinutes.setOnClickListener(this);
        btnTenMinutes.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialot_timer_10:
                AppState.timer = 10 * 60; // 10min
                break;
            case R.id.dialot_timer_3:
                AppState.timer = 3 * 60; // 3min
                break;
            case R.id.dialot_timer_5:
                AppState.timer = 5 * 60; //5min
                break;
            case R.id.dialot_timer_test:
                AppState.timer = 2; // 2sec
                break;
        }

        // Recorded so onDismiss restores the chosen time instead of the value captured in
        // newInstance; a 3-minute tap gives 180 here and later triggers onResetTimer.
        mDismisTime = AppState.timer;
        if (mTimerListener != null)
            mTimerListener.onTimeSet((int) AppState.timer);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including a back press, before the activity checks below.
        AppState.totalScore += AppState.sessionScore;
        AppState.sessionScore = 0;
        // its not sure if time will be set, this will set timer to -1 sec if its closed without setting it
        if (weakActivty == null)
            return;

        Activity activity = weakActivty.get();
        if (activity == null || activity.isFinishing())
            return;

        mTimerListener.onSetScreenAgain();
        mTimerListener.onUpdateScore();

        AppState.timer = mDismisTime;
        if (AppState.timer >= 0) {
            mTimerListener.onResetTimer();
        }
    }

    public interface TimerListener {
        void onResetTimer();

        void onUpdateScore();

        void onSetScreenAgain();

        void onTimeSet(int timer);
    }
}
