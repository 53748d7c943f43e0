package obdato.co.musicnotes;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack reports an output sample rate of 0; a phone reports its own, such as
 * 44100 Hz, which MainActivity hands to the microphone. Set for every test in robolectric.properties.
 */
@Implements(AudioTrack.class)
public class PhoneAudioTrack extends ShadowAudioTrack {

    /**
     * This replaces the native call, which Robolectric's shadow answers with 0.
     */
    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return 44100;
    }
}
