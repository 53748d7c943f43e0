/*
 * Keeps one piano sound player for the whole app. setContext builds a SoundPool and starts a
 * background task that maps each MIDI note from 40 to 84 to a loaded sample, tinting the sound
 * button to show loading progress. playSound plays a note only while AppState reports the samples
 * loaded and sound switched on. releaseSP frees the pool. setContext must run first, because it
 * sets the pool, the activity and the button that the other methods use.
 */
package Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageButton;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;

import java.util.HashMap;

public enum PlayNotes {

    /**
     * The single enum constant means the pool and map are created once and shared by every caller
     * through PlayNotes.INSTANCE.
     */
    INSTANCE;

    private int streamVolume;
    private SoundPool mSoundPool;
    private AudioManager mAudioManager;
    /**
     * Maps a MIDI note (40 to 84) to the sound ID from SoundPool.load; loadSounds fills it and
     * playMidi reads it.
     */
    private HashMap<Integer, Integer> mSoundPoolMap;

    Context mContext;
    private Activity mActivity;
    private ImageButton soundBtn;   // Reference to the sound button so that we can update its color



    /** Creates the SoundPool and starts loading the piano sounds. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setContext(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;

        // The button must already be in the activity's layout, because loadSoundsAsync and
        // updateSoundBtn tint it without a null check.
        soundBtn = mActivity.findViewById(R.id.soundbutton);


        // SoundPool.Builder and AudioAttributes exist only from API 21, so older devices use the
        // stream-type constructor; both paths allow up to 20 sounds playing at once.
        if (Build.VERSION.SDK_INT >= 21) {

            final AudioAttributes attributes;
            attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(20)
                    .setAudioAttributes(attributes)
                    .build();
        } else {
            mSoundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        }

        // Loading starts only after the pool exists, because loadSounds calls mSoundPool.load for
        // every note.
        loadSoundsAsync(context);
    }



    public void releaseSP(){
        // A released SoundPool cannot load or play again, so sound needs a new setContext call
        // after this.
        mSoundPool.release();

        updateSoundBtn(NutkaUtils.percentToColor(47));

        soundBtn.setColorFilter(Color.parseColor("#DDDDDD"), PorterDuff.Mode.SRC_IN);


    }

    /** Play the sound mapped to the given MIDI note */
    public int playMidi(int midi){
        // Plays once (loop 0) at rate 1, volume 0.4 on both channels, priority 100, and returns
        // SoundPool's stream ID. The map value is unboxed, so the note must be one that loadSounds
        // put in the map.
        return mSoundPool.play(mSoundPoolMap.get(midi), 0.4f, 0.4f, 100, 0, 1f);
    }


    /** Play the sound for the given MIDI note if sounds are loaded and enabled */
    public void playSound(int midi){

        // The bounds admit exactly the notes 40 to 84 that loadSounds maps, so playMidi only
        // receives keys present in the map; for example, 85 is ignored without a sound.
        if (AppState.soundsAreLoaded && midi > 39 && midi < 85) {

            if (AppState.soundOn)
            {
                playMidi(midi);
            }
        }
    }





    /**
     * Loads Piano Sounds on different Thread
     * @param context
     */
    private void loadSoundsAsync(final Context context){

        // Sets the starting tint directly, so this must be called on the UI thread; the task's
        // callbacks change it afterwards.
        soundBtn.setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);

        // doInBackground runs loadSounds on a worker thread. onPostExecute runs on the UI thread
        // when loading returns and turns the button black to mark it ready.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                loadSounds(context);
                return null;
            }
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                soundBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);


            }
        }.execute();
    }


    /**
     * Load Sounds from Resource Folder
     * @param context
     */
    private void loadSounds(Context context) {
        // Cleared first so that playSound ignores notes while the map is rebuilt.
        AppState.soundsAreLoaded = false;

        mSoundPoolMap = new HashMap<Integer, Integer>();

        mSoundPoolMap.put(40, mSoundPool.load(context, R.raw.p40, 1));
        mSoundPoolMap.put(41, mSoundPool.load(context, R.raw.p41, 1));
        mSoundPoolMap.put(42, mSoundPool.load(context, R.raw.p42, 1));
        mSoundPoolMap.put(43, mSoundPool.load(context, R.raw.p43, 1));
        // After each group of four notes (five in the 76 to 80 group), the tint steps through
        // decreasing percentages from 97 to 60 as a progress indicator.
        updateSoundBtn(NutkaUtils.percentToColor(97));
        mSoundPoolMap.put(44, mSoundPool.load(context, R.raw.p44, 1));
        mSoundPoolMap.put(45, mSoundPool.load(context, R.raw.p45, 1));
        mSoundPoolMap.put(46, mSoundPool.load(context, R.raw.p46, 1));
        mSoundPoolMap.put(47, mSoundPool.load(context, R.raw.p47, 1));
        updateSoundBtn(NutkaUtils.percentToColor(93));
        mSoundPoolMap.put(48, mSoundPool.load(context, R.raw.p48, 1));
        mSoundPoolMap.put(49, mSoundPool.load(context, R.raw.p49, 1));
        mSoundPoolMap.put(50, mSoundPool.load(context, R.raw.p50, 1));
        mSoundPoolMap.put(51, mSoundPool.load(context, R.raw.p51, 1));
        updateSoundBtn(NutkaUtils.percentToColor(90));
        mSoundPoolMap.put(52, mSoundPool.load(context, R.raw.p52, 1));
        mSoundPoolMap.put(53, mSoundPool.load(context, R.raw.p53, 1));
        mSoundPoolMap.put(54, mSoundPool.load(context, R.raw.p54, 1));
        mSoundPoolMap.put(55, mSoundPool.load(context, R.raw.p55, 1));
        updateSoundBtn(NutkaUtils.percentToColor(87));
        mSoundPoolMap.put(56, mSoundPool.load(context, R.raw.p56, 1));
        mSoundPoolMap.put(57, mSoundPool.load(context, R.raw.p57, 1));
        mSoundPoolMap.put(58, mSoundPool.load(context, R.raw.p58, 1));
        mSoundPoolMap.put(59, mSoundPool.load(context, R.raw.p59, 1));
        updateSoundBtn(NutkaUtils.percentToColor(83));
        mSoundPoolMap.put(60, mSoundPool.load(context, R.raw.p60, 1));
        mSoundPoolMap.put(61, mSoundPool.load(context, R.raw.p61, 1));
        mSoundPoolMap.put(62, mSoundPool.load(context, R.raw.p62, 1));
        mSoundPoolMap.put(63, mSoundPool.load(context, R.raw.p63, 1));
        updateSoundBtn(NutkaUtils.percentToColor(80));
        mSoundPoolMap.put(64, mSoundPool.load(context, R.raw.p64, 1));
        mSoundPoolMap.put(65, mSoundPool.load(context, R.raw.p65, 1));
        mSoundPoolMap.put(66, mSoundPool.load(context, R.raw.p66, 1));
        mSoundPoolMap.put(67, mSoundPool.load(context, R.raw.p67, 1));
        updateSoundBtn(NutkaUtils.percentToColor(75));
        mSoundPoolMap.put(68, mSoundPool.load(context, R.raw.p68, 1));
        mSoundPoolMap.put(69, mSoundPool.load(context, R.raw.p69, 1));
        mSoundPoolMap.put(70, mSoundPool.load(context, R.raw.p70, 1));
        mSoundPoolMap.put(71, mSoundPool.load(context, R.raw.p71, 1));
        updateSoundBtn(NutkaUtils.percentToColor(70));
        mSoundPoolMap.put(72, mSoundPool.load(context, R.raw.p72, 1));
        mSoundPoolMap.put(73, mSoundPool.load(context, R.raw.p73, 1));
        mSoundPoolMap.put(74, mSoundPool.load(context, R.raw.p74, 1));
        mSoundPoolMap.put(75, mSoundPool.load(context, R.raw.p75, 1));
        updateSoundBtn(NutkaUtils.percentToColor(65));
        mSoundPoolMap.put(76, mSoundPool.load(context, R.raw.p76, 1));
        mSoundPoolMap.put(77, mSoundPool.load(context, R.raw.p77, 1));
        mSoundPoolMap.put(78, mSoundPool.load(context, R.raw.p78, 1));
        mSoundPoolMap.put(79, mSoundPool.load(context, R.raw.p79, 1));
        mSoundPoolMap.put(80, mSoundPool.load(context, R.raw.p80, 1));
        updateSoundBtn(NutkaUtils.percentToColor(60));
        mSoundPoolMap.put(81, mSoundPool.load(context, R.raw.p81, 1));
        mSoundPoolMap.put(82, mSoundPool.load(context, R.raw.p82, 1));
        mSoundPoolMap.put(83, mSoundPool.load(context, R.raw.p83, 1));
        mSoundPoolMap.put(84, mSoundPool.load(context, R.raw.p84, 1));


        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        streamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Set only after all 45 notes are mapped; from this point playSound plays.
        AppState.soundsAreLoaded = true;
    }
    

    /**
     * Update Color of Icon that shows Sound Loading status
     */
    private void updateSoundBtn(final String color) {



        // runOnUiThread is needed because loadSounds calls this method from the worker thread. The
        // color string must be one that Color.parseColor accepts, or the runnable throws
        // IllegalArgumentException.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                soundBtn.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            }
        });
    }
}
