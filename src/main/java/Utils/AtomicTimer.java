/*
 * Raises the shared keepSampling flag for a given number of milliseconds on a background thread
 * and lowers it when the sleep ends, so other code can poll the flag to learn whether the interval
 * is still running; sampleInterval1 uses an AsyncTask and sampleInterval a plain Thread.
 */
package Utils;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicTimer {

    static final String TAG = "Atomic Timer";

    public AtomicBoolean keepSampling;

    public AtomicTimer(){
        keepSampling = new AtomicBoolean(true);
    }

    public void sampleInterval1(final int time){

        Log.d(TAG,"sampleInterval ");

        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {
                keepSampling.set(true);

                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                keepSampling.set(false);

                return null;
            }
        }.execute();


    }

    public void sampleInterval(final int time) {



        new Thread(new Runnable() {
            public void run() {
                // The flag turns true only once the thread runs, not when sampleInterval returns;
                // an interrupt ends the wait early and still clears it.
                keepSampling.set(true);

                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                keepSampling.set(false);

            }
        }).start();
    }
}
