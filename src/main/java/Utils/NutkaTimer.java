package Utils;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts down from the given seconds as soon as it is made, telling the listener the time left
 * each second as "mm:ss" and when it reaches zero.
 */
public class NutkaTimer {

    private final NutkaTimerListener mListener;
    private CountDownTimer mCountDown;

    public interface NutkaTimerListener {
        void onTime(String time);

        void onTimerFinish();
    }

    public NutkaTimer(int seconds, NutkaTimerListener listener) {
        mListener = listener;
        // The countdown starts here, before the constructor returns.
        restart(seconds);
    }

    public void stop() {
        // A cancelled countdown sends no more ticks or onTimerFinish.
        if (mCountDown != null)
            mCountDown.cancel();
    }

    /** Counts down again from that many seconds; a countdown still running is dropped. */
    public void restart(long seconds) {
        // Stopping first keeps the dropped countdown from ticking alongside the new one.
        stop();
        mCountDown = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // rounded up, so a fresh 3 minutes reads 03:00 and the last second 00:01
                long left = (millisUntilFinished + 999) / 1000;
                // Minutes aren't capped at 59: 3700 seconds reads 61:40.
                mListener.onTime(String.format(Locale.US, "%02d:%02d", left / 60, left % 60));
            }

            @Override
            public void onFinish() {
                mListener.onTimerFinish();
            }
        }.start();
    }
}
