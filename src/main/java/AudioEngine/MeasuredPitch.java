package AudioEngine;

/**
 * One reading of the microphone: the fundamental frequency and the loudness of one block of
 * samples.
 */
public class MeasuredPitch {

    /**
     * Fundamental frequency in Hz. Always a finite value inside the detection range, even for
     * silence or noise, so callers should look at decibel before trusting it.
     */
    public double frequency;

    /**
     * Loudness in dB below full scale: 0 is the loudest possible block, quieter blocks are
     * negative and silence is clamped at -120.
     */
    public double decibel;

    /**
     * Stores both values as given. From MicrophoneSampler, decibel always lies in -120..0, because
     * samples are scaled into -1..1 first.
     */
    public MeasuredPitch(double frequency, double decibel) {
        this.frequency = frequency;
        this.decibel = decibel;
    }
}
