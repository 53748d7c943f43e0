/*
 * Shows a microphone-error dialog with yes and no buttons, reports the choice through
 * DialogErrorMicrophoneListener and then closes itself. addListener must be called before the
 * dialog is shown, since both click handlers call the listener without a null check.
 */
package IxvoNex;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obdato.co.musicnotes.R;

public class DialogErrorMicrophone extends DialogFragment {

    private DialogErrorMicrophoneListener listener;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addListener(DialogErrorMicrophoneListener listener) {
        this.listener = listener;
    }

    public static DialogErrorMicrophone newInstance() {

        return new DialogErrorMicrophone();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_error_microphone, container, false);
        // The no button reports false and the yes button below reports true; in both cases the
        // dialog dismisses itself after the callback.
        v.findViewById(R.id.error_mic_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shouldShowSettings(false);
                dismiss();
            }
        });
        v.findViewById(R.id.error_mic_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shouldShowSettings(true);
                dismiss();
            }
        });
        return v;
    }

    public interface DialogErrorMicrophoneListener {
        void shouldShowSettings(boolean ok);
    }
}
