package AudioEngine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import Utils.AppConstants;
import obdato.co.musicnotes.AppState;

/**
 * Records the microphone (mono, 16 bit, at AppState.sampleRate) on a thread of its own and sends
 * one MeasuredPitch per block of samples to the handler, as the obj of a Message. The pitch is
 * found with a YIN-style normalised difference function, which is robust against octave errors,
 * for notes from MIDI 40 (82.4 Hz) up to MIDI 84 (1046.5 Hz).
 */
public class MicrophoneSampler implements PitchSource {

    private static final String TAG = "MicrophoneSampler";

    /**
     * Told on the main thread, once, when the microphone can't be started or read. Sampling has
     * already ended by then.
     */
    public interface MicrophoneSamplerListener {
        void onIllegalSatateError();
    }

    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int MSG_PITCH = 1;
    /**
     * Detection range, with some room below MIDI 40 and above MIDI 84 so an out-of-tune note is
     * still found.
     */
    private static final double MIN_FREQUENCY = 75.0;
    private static final double MAX_FREQUENCY = 1100.0;
    /**
     * The first lag whose normalised difference drops below this is taken as the period. A
     * harmonic can't get this low at a shorter lag, so the octave stays right.
     */
    private static final double YIN_THRESHOLD = 0.15;
    /** Silence is reported as this instead of -Infinity. */
    private static final double MIN_DECIBEL = -120.0;
    /**
     * Longest stopSampling waits for the thread. A read blocked for longer leaves the thread to
     * finish and release the recorder alone.
     */
    private static final long JOIN_TIMEOUT_MS = 500;

    private MicrophoneSamplerListener listener;
    private volatile Handler handler;
    /** The thread that should be sampling now; null when stopped. Each thread checks it. */
    private volatile Thread activeThread;

    @Override
    public void addListener(MicrophoneSamplerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void startSampling() {
        // After stopSampling this is null, so a new thread may start while the old one finishes.
        // The old one then quits because it is no longer active.
        Thread current = activeThread;
        if (current != null && current.isAlive()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sample();
            }
        }, TAG);
        // Set before start, so the new thread's loop sees itself as active from its first check.
        activeThread = thread;
        thread.start();
    }

    /**
     * Ends the sampling thread, which stops and releases the recorder on its way out, and drops
     * readings not yet handled. Harmless when not sampling.
     */
    @Override
    public void stopSampling() {
        Thread thread = activeThread;
        // Clearing it is what ends the thread: both read loops and the send check compare it with
        // themselves.
        activeThread = null;
        // A thread can't wait for its own end.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(JOIN_TIMEOUT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Handler h = handler;
        if (h != null) {
            h.removeMessages(MSG_PITCH);
        }
    }

    /** Body of the sampling thread. */
    private void sample() {
        Thread me = Thread.currentThread();
        AudioRecord recorder = null;
        try {
            int sampleRate = AppState.sampleRate;
            int minBufferSize = sampleRate > 0
                    ? AudioRecord.getMinBufferSize(sampleRate, CHANNEL, ENCODING)
                    : AudioRecord.ERROR_BAD_VALUE;
            if (minBufferSize <= 0) {
                reportError(me, "no buffer size for sample rate " + sampleRate);
                return;
            }
            // The difference function compares a window with itself up to maxLag samples later,
            // so a block must hold at least two periods of the lowest note.
            int maxLag = (int) Math.ceil(sampleRate / MIN_FREQUENCY);
            int minLag = Math.max(2, (int) Math.floor(sampleRate / MAX_FREQUENCY));
            // The window, block length minus maxLag, is then at least maxLag + 2 samples.
            short[] block = new short[Math.max(AppConstants.NUMBER_OF_SAMPLES, 2 * maxLag + 2)];
            double[] samples = new double[block.length];
            double[] diff = new double[maxLag + 1];

            // Size is in bytes: block.length * 4 is room for two blocks of 16-bit samples.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, CHANNEL, ENCODING,
                    Math.max(minBufferSize, block.length * 4));
            // Not initialised is what a missing RECORD_AUDIO permission looks like.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                reportError(me, "recorder not initialised");
                return;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                reportError(me, "recorder did not start");
                return;
            }

            while (activeThread == me) {
                int filled = 0;
                while (filled < block.length && activeThread == me) {
                    // A read may return fewer samples than asked; the rest of the block is read on
                    // the next pass.
                    int read = recorder.read(block, filled, block.length - filled);
                    if (read < 0) {
                        reportError(me, "read returned " + read);
                        return;
                    }
                    if (read == 0) {
                        Thread.yield();
                    }
                    filled += read;
                }
                if (filled < block.length) {
                    break; // stopped in the middle of a block
                }
                for (int i = 0; i < block.length; i++) {
                    samples[i] = block[i] / 32768.0;
                }
                MeasuredPitch pitch = new MeasuredPitch(
                        frequency(samples, sampleRate, minLag, maxLag, diff), decibel(samples));
                Handler h = handler;
                // Checked again, so a block that finished after a stop or restart is not sent.
                if (h != null && activeThread == me) {
                    h.sendMessage(h.obtainMessage(MSG_PITCH, pitch));
                }
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            reportError(me, e.toString());
        } finally {
            if (recorder != null) {
                // Only a recording recorder is stopped. Release runs on every way out, including
                // errors and early returns.
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    try {
                        recorder.stop();
                    } catch (IllegalStateException ignored) {
                        // released below anyway
                    }
                }
                recorder.release();
            }
        }
    }

    /**
     * Tells the listener on the main thread. Dropped if the caller stopped or restarted sampling
     * in the meantime, since the failed thread is then no longer the active one.
     */
    private void reportError(final Thread sampler, String reason) {
        Log.e(TAG, "Microphone error: " + reason);
        // Posted to the main looper so the listener is always told on the main thread, whichever
        // thread failed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activeThread == sampler && listener != null) {
                    listener.onIllegalSatateError();
                }
            }
        });
    }

    /** RMS level in dB relative to full scale (samples are in -1..1), clamped at MIN_DECIBEL. */
    private static double decibel(double[] samples) {
        double sum = 0;
        for (double s : samples) {
            sum += s * s;
        }
        double rms = Math.sqrt(sum / samples.length);
        return rms > 0 ? Math.max(20 * Math.log10(rms), MIN_DECIBEL) : MIN_DECIBEL;
    }

    /**
     * Fundamental frequency of the block by the YIN method: the difference function of the first
     * samples.length - maxLag samples with themselves shifted by each lag, normalised by its
     * running mean, then the first dip under YIN_THRESHOLD (or the deepest dip) refined by a
     * parabola through its neighbours. Always returns a frequency between the lag limits.
     */
    private static double frequency(double[] samples, int sampleRate, int minLag, int maxLag,
                                    double[] diff) {
        int window = samples.length - maxLag;
        double runningSum = 0;
        diff[0] = 1;
        for (int lag = 1; lag <= maxLag; lag++) {
            double sum = 0;
            for (int j = 0; j < window; j++) {
                double d = samples[j] - samples[j + lag];
                sum += d * d;
            }
            runningSum += sum;
            // Each difference is divided by the mean of those at lags 1..lag. An all-zero block
            // gives 1 everywhere, meaning no period.
            diff[lag] = runningSum > 0 ? sum * lag / runningSum : 1;
        }

        int best = -1;
        // Lags below minLag would be pitches above MAX_FREQUENCY. Stopping below maxLag keeps best
        // + 1 inside diff.
        for (int lag = minLag; lag < maxLag; lag++) {
            if (diff[lag] < YIN_THRESHOLD) {
                // walk down to the bottom of this dip
                while (lag + 1 < maxLag && diff[lag + 1] < diff[lag]) {
                    lag++;
                }
                best = lag;
                break;
            }
        }
        if (best < 0) {
            // no clear period (noise or silence): take the deepest dip
            best = minLag;
            for (int lag = minLag + 1; lag < maxLag; lag++) {
                if (diff[lag] < diff[best]) {
                    best = lag;
                }
            }
        }

        // best lies in minLag..maxLag - 1, so both neighbours exist.
        double before = diff[best - 1];
        double at = diff[best];
        double after = diff[best + 1];
        double curve = before - 2 * at + after;
        // Vertex of the parabola through the three points, e.g. 0.3, 0.1, 0.2 give curve 0.3 and
        // shift about 0.17. A curve of zero or less is no dip and gives no shift.
        double shift = curve > 0 ? 0.5 * (before - after) / curve : 0;
        if (Math.abs(shift) > 1) {
            shift = 0;
        }
        // E.g. 44100 Hz at best 100 and shift 0.2 gives about 440.1 Hz.
        return sampleRate / (best + shift);
    }
}
