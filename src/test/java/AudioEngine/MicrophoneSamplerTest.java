package AudioEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.TestApp;

/**
 * Feeds Robolectric's AudioRecord with generated samples through ShadowAudioRecord and checks
 * the readings that reach the handler on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class MicrophoneSamplerTest {

    private static final int SAMPLE_RATE = 44100;

    private MicrophoneSampler sampler;
    private final List<MeasuredPitch> readings = new ArrayList<>();
    private int errors;
    private boolean errorsOnMainThread = true;
    /** The AudioRecord the sampler made, seen by the source provider. */
    private volatile AudioRecord recorder;

    @Before
    public void setUp() {
        // Set before every start, because the sampler reads it when it builds its recorder.
        AppState.sampleRate = SAMPLE_RATE;
        sampler = new MicrophoneSampler();
        // Readings come as messages on the main looper, so readings is touched only where the test
        // also runs it.
        sampler.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                readings.add((MeasuredPitch) msg.obj);
            }
        });
        sampler.addListener(new MicrophoneSampler.MicrophoneSamplerListener() {
            @Override
            public void onIllegalSatateError() {
                errors++;
                errorsOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            }
        });
    }

    @After
    public void tearDown() {
        // Stops even after a failed assertion, so no sampling thread carries over into the next
        // test.
        sampler.stopSampling();
    }

    @Test
    public void findsLowMiddleAndHighNotesWithoutOctaveErrors() throws Exception {
        // MIDI 40 (82.4 Hz) needs the longest block, MIDI 84 (1046.5 Hz) the finest lag. The
        // second case has a 2nd harmonic louder than the fundamental, the usual octave trap.
        int[] notes = {40, 69, 84};
        // Each pair gives the amplitudes of the fundamental and of its 2nd harmonic.
        double[][] mixes = {{0.5, 0}, {0.3, 0.5}};
        for (int note : notes) {
            for (double[] mix : mixes) {
                // Equal temperament from A4 = 440 Hz: MIDI 40 gives 440 * 2^(-29/12), about 82.4
                // Hz.
                double expected = 440 * Math.pow(2, (note - 69) / 12.0);
                String what = "MIDI " + note + " mix " + mix[0] + "/" + mix[1];
                // The source is set before the start, so the recorder made by startSampling reads
                // this tone.
                feed(TestApp.tone(expected, mix[0], mix[1]));
                readings.clear();
                sampler.startSampling();
                awaitReadings(3);
                sampler.stopSampling();

                assertTrue(what + ": only " + readings.size() + " readings", readings.size() >= 3);
                // The third reading is checked, so the first two are left out of the comparison.
                double measured = readings.get(2).frequency;
                // 1 % is about 17 cents, well inside half a semitone.
                assertEquals(what, expected, measured, expected * 0.01);
                // Rounding to the nearest note shows an octave error as a miss of 12.
                assertEquals(what, note, Math.round(69 + 12 * Math.log(measured / 440) / Math.log(2)));
            }
        }
        assertEquals(0, errors);
        // The recorder was made as asked: microphone, mono, 16 bit, AppState.sampleRate.
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(SAMPLE_RATE, recorder.getSampleRate());
        assertEquals(1, recorder.getChannelCount());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, recorder.getAudioFormat());
    }

    @Test
    public void loudnessIsRmsInDecibelsBelowFullScale() throws Exception {
        // A sine of amplitude a has an RMS of a / sqrt(2): about -43 dB for 0.01, -9 dB for 0.5.
        double[] amplitudes = {0.01, 0.5};
        for (double amplitude : amplitudes) {
            feed(TestApp.tone(440, amplitude, 0));
            readings.clear();
            sampler.startSampling();
            awaitReadings(2);
            sampler.stopSampling();

            assertTrue("no reading for amplitude " + amplitude, readings.size() >= 2);
            // 0.01 / sqrt(2) = 0.00707, giving -43.0 dB; 0.5 gives -9.0 dB.
            double expected = 20 * Math.log10(amplitude / Math.sqrt(2));
            assertEquals("amplitude " + amplitude, expected, readings.get(1).decibel, 1.0);
        }

        // Silence must stay comparable with a threshold: very low, never NaN or -Infinity.
        feed(TestApp.tone(440, 0, 0));
        readings.clear();
        sampler.startSampling();
        // Left running on purpose; tearDown stops it.
        awaitReadings(2);
        assertTrue("no reading for silence", readings.size() >= 2);
        MeasuredPitch silent = readings.get(1);
        assertFalse(Double.isNaN(silent.decibel) || Double.isInfinite(silent.decibel));
        assertTrue("silence at " + silent.decibel + " dB", silent.decibel < -90);
        assertFalse(Double.isNaN(silent.frequency) || Double.isInfinite(silent.frequency));
    }

    @Test
    public void readErrorIsReportedOnceOnTheMainThreadAndEndsSampling() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        feed(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                reads.incrementAndGet();
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        sampler.startSampling();
        awaitError();
        // Give a sampler that keeps going the chance to read and report again.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors);
        assertTrue(errorsOnMainThread);
        // A single read proves that sampling ended at the first error.
        assertEquals(1, reads.get());
        assertTrue(readings.isEmpty());
    }

    @Test
    public void invalidSampleRateIsReportedAndStoppingIsAlwaysHarmless() throws Exception {
        // Must not throw when nothing was started.
        sampler.stopSampling(); // before any start
        // 1 Hz gets no buffer size from AudioRecord; 10 MHz makes its constructor throw.
        int[] rates = {1, 10000000};
        for (int rate : rates) {
            AppState.sampleRate = rate;
            // Reset for each rate, so every rate must report exactly one error.
            errors = 0;
            sampler.startSampling();
            awaitError();
            assertEquals("sample rate " + rate, 1, errors);
            assertTrue(errorsOnMainThread);
            // MainActivity stops the sampler from the listener; a second stop must do nothing.
            sampler.stopSampling();
            sampler.stopSampling();
        }
        assertTrue(readings.isEmpty());
    }

    /** Serves the source to every AudioRecord and remembers the AudioRecord that reads. */
    private void feed(final ShadowAudioRecord.AudioRecordSource source) {
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord audioRecord) {
                // Kept so the first test can check how the recorder was configured.
                recorder = audioRecord;
                return source;
            }
        });
    }

    /** Runs the main looper until count readings arrived, an error came, or about 3 s passed. */
    private void awaitReadings(int count) throws InterruptedException {
        // An error also ends the wait, so a failing sampler fails the assertions quickly instead
        // of using the full timeout.
        TestApp.await(() -> readings.size() >= count || errors > 0);
    }

    private void awaitError() throws InterruptedException {
        TestApp.await(() -> errors > 0);
    }
}
