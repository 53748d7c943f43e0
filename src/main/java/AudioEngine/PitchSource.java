package AudioEngine;

import android.os.Handler;

/**
 * Something that measures pitch and delivers each reading as a MeasuredPitch in the obj of a
 * Message sent to the handler.
 */
public interface PitchSource {

    void addListener(MicrophoneSampler.MicrophoneSamplerListener listener);

    /**
     * MicrophoneSampler drops readings made while no handler is set.
     */
    void setHandler(Handler handler);

    void startSampling();

    void stopSampling();
}
