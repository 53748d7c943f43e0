/*
 * Shows a seek bar that sets the microphone threshold in AppState. Progress from 0 to 100 maps
 * linearly onto a threshold from 0 down to minus MIC_MIN_TRESHOLD, and the value is kept only in
 * AppState.treshold, not in shared preferences.
 */
package obdato.co.musicnotes;

import Utils.AppConstants;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class SliderPreference  extends Preference implements SeekBar.OnSeekBarChangeListener{

	private SeekBar mSeekBar;
	private static final String TAG = "SliderPreference";
	
	public SliderPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		
    	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.slider, parent,false);
        
        mSeekBar = view.findViewById(R.id.mic_seekbar);
        // threshold runs from 0 down to -35, progress from 0 up to 100
        double n = 100. / AppConstants.MIC_MIN_TRESHOLD;
        int d = (int) (-n * AppState.treshold);
   
        mSeekBar.setProgress( d );
        // Attached after setProgress, so showing the current threshold does not call
        // onProgressChanged and overwrite it with the rounded value.
        mSeekBar.setOnSeekBarChangeListener( this);
        
		return view;
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		int max =  100 ;

				
		// The inverse of the mapping in onCreateView: progress 50 gives a threshold of minus half
		// of MIC_MIN_TRESHOLD, whether or not the user moved the bar.
		double n = AppConstants.MIC_MIN_TRESHOLD * progress / max ;
		AppState.treshold = -n;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
		
	}


	
}
