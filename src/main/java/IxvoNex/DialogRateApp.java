/*
 * Shows a rate-the-app dialog whose two buttons report true or false through DialogRateAppListener
 * and then dismiss it. Each handler skips the callback when no listener was added, so the dialog
 * still closes in that case.
 */
package IxvoNex;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obdato.co.musicnotes.R;

public class DialogRateApp extends DialogFragment {

    private DialogRateAppListener listener;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addListener(DialogRateAppListener listener) {
        this.listener = listener;
    }

    public static DialogRateApp newInstance() {

        return new DialogRateApp();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rate_app, container, false);
        // The ok button reports true; the no button below reports false.
        v.findViewById(R.id.dialog_rate_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.shouldRateApp(true);
                dismiss();
            }
        });
        v.findViewById(R.id.dialog_rate_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.shouldRateApp(false);
                dismiss();
            }
        });
        return v;
    }

    public interface DialogRateAppListener {
        void shouldRateApp(boolean ok);
    }
}
