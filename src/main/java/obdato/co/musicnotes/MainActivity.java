package obdato.co.musicnotes;

import AudioEngine.MeasuredPitch;
import AudioEngine.MicrophoneSampler;
import AudioEngine.PitchSource;

import IxvoNex.ButtonsView;
import IxvoNex.DialogErrorMicrophone;
import IxvoNex.DialogRateApp;
import IxvoNex.DialogTimerView;
import IxvoNex.FlippedNoteView;
import IxvoNex.NoteNamesForButtonsLayout;
import IxvoNex.Piano;
import IxvoNex.PianoOverlay;
import IxvoNex.StaffView;

import Utils.AppConstants;
import Utils.GameEngine;
import Utils.ImgUtils;
import Utils.Levels;
import Utils.NotePositionsDirectories;
import Utils.NutkaTimer;
import Utils.NutkaUtils;
import Utils.OnSwipeTouchListener;
import Utils.PlayNotes;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "VC MainActivity";
    /* Used to handle permission request */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    private static final String[] AUDIO_PERMISSIONS =
            {Manifest.permission.RECORD_AUDIO};

    private Bundle firebaseParams;
    private FirebaseAnalytics mFirebaseAnalytics;

    private RelativeLayout mainView;
    private HorizontalScrollView buttonsKeysScrollView;
    private RelativeLayout buttonsKeysLayout;
    private ButtonsView buttonsView;
    private StaffView staffView;
    private NoteNamesForButtonsLayout noteNamesForButtonsLayout;
    private PianoOverlay pianoOverlay;
    LinearLayout rootLayout;
    private ImageView mic;
    private ImageButton soundBtn;
    private PitchSource pitchEngine;
    private Activity act;
    FrameLayout mNavigationKeys;

    private long mActiveTime;
    private int mStackLevel;
    private int counter = 0;

    private double previousOctave;
    private int previousNote;
    private double[] levels = {-50, -50, -50};
    private int[] notes = {60, 60, 60};
    private NutkaTimer mTimer;
    // Staff background images.
    private ImageView mHead, mTail, mMiddle;
    Button timerButton;
    /**
     * Turns each pitch reading from the microphone sampler into an answer. Readings are used only
     * when they are louder than AppState.treshold, the microphone is on and recognition is
     * enabled. Any other reading just greys out the mic icon.
     */
    private final class PitchHandler extends Handler {


        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MeasuredPitch measuredPitch = (MeasuredPitch) msg.obj;
            if (measuredPitch != null) {
                // All three conditions must hold. A quiet reading or a disabled microphone never
                // reaches checkAnswer.
                if (measuredPitch.decibel > AppState.treshold && AppState.microhponeOn && AppState.recognize) {
                    NutkaUtils.getValueColor(measuredPitch.decibel / AppState.treshold + 1);
                    String colorString = "#11FF11";
                    mic.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN);
                    // The transposition is added before clamping, so the clamp limits apply to the
                    // transposed note.
                    int midiNote = NutkaUtils.frequencyToMidi(measuredPitch.frequency) + AppState.transposition;
                    // The note is clamped to the range for the current hand, so an out-of-range
                    // pitch becomes the nearest edge note instead of being dropped. Hand 0 allows
                    // 55..85, hand 1 allows 40..62, and any other value allows 40..85. For
                    // example, a detected 90 with hand 0 is checked as 85.
                    if (AppState.currentHand == 0) {
                        if (midiNote > 85) midiNote = 85;
                        if (midiNote < 55) midiNote = 55;
                    } else if (AppState.currentHand == 1) {
                        if (midiNote > 62) midiNote = 62;
                        if (midiNote < 40) midiNote = 40;
                    } else {
                        if (midiNote > 85) midiNote = 85;
                        if (midiNote < 40) midiNote = 40;

                    }
                    checkAnswer(midiNote);
                } else {
                    mic.setColorFilter(Color.parseColor("#33333333"), PorterDuff.Mode.SRC_IN);

                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new NotePositionsDirectories();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseParams = new Bundle();
        logFireBaseEvent("MA_onCreate", "");
        AppState.sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityCompat.requestPermissions(this, AUDIO_PERMISSIONS, REQUEST_RECORD_AUDIO_PERMISSION);

        if (BuildConfig.FLAVOR.equals("pro")) {
            setContentView(R.layout.activity_main_pro);
        } else {
            setContentView(R.layout.activity_main);
        }
        mainView = findViewById(R.id.mainView);
        mNavigationKeys = findViewById(R.id.navigation_keys);
        mainView.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
            public void onSwipeRight() {
                showFlippedView();
            }

            public void onSwipeLeft() {
                showFlippedView();
            }
        });
        act = this;
        ImageView goodAnswer = findViewById(R.id.goodAnswerImage);
        goodAnswer.setAlpha(0f);
        buttonsKeysLayout = findViewById(R.id.layoutbuttonskeys);

        timerButton = findViewById(R.id.goaltextview);
        timerButton.setText("--:--");
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logFireBaseEvent("MA_action_Timer", "");
                showTimerDialog();
            }
        });
        mic = findViewById(R.id.micbutton);
        mic.setColorFilter(Color.parseColor("#33333333"), PorterDuff.Mode.SRC_IN);
        mic.setImageResource(AppState.microhponeOn ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppState.microhponeOn) {
                    AppState.microhponeOn = false;
                    mic.setImageResource(R.drawable.ic_mic_off);
                    logFireBaseEvent("MA_action_Mic_off", "");

                } else {
                    AppState.microhponeOn = true;
                    mic.setImageResource(R.drawable.ic_mic_on);
                    logFireBaseEvent("MA_action_Mic_on", "");
                }
            }
        });
        soundBtn = findViewById(R.id.soundbutton);
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppState.soundOn) {
                    AppState.soundOn = false;
                    soundBtn.setImageResource(R.drawable.ic_sound_off);
                    logFireBaseEvent("MA_action_Sound_off", "");
                } else {
                    AppState.soundOn = true;
                    soundBtn.setImageResource(R.drawable.ic_sound_on);
                    logFireBaseEvent("MA_action_Sound_on", "");
                }
            }
        });
        int dpi = getResources().getDisplayMetrics().densityDpi;
        float density = getResources().getDisplayMetrics().density;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The division runs first, in integer arithmetic, and the result is scaled to 29 white
        // keys. For example, 1080 px / 10 visible keys = 108 px per key, and 108 * 29 = 3132 px.
        // Any remainder pixels are dropped.
        AppState.keyboard_width = width / AppState.VISIBLE_WHITE_KEYS_WIDTH * AppConstants.NUMBER_OF_DIATONIC_KEYS;
        Log.d(TAG, "Density metrics, dpi: " + dpi + " density: " + density + " width pixels: " + width);

        // initialize state from preferences
        NutkaUtils.updateAppStateFromPreferences(this);
        // -1 means no region has been stored yet. A country missing from localeRegions falls back
        // to region 0.
        if (AppState.region == -1) {
            String currentRegion = getResources().getConfiguration().locale.getCountry();
            logFireBaseEvent("COUNTRY_" + currentRegion, "");
            AppState.region = NotePositionsDirectories.localeRegions.get(currentRegion) != null ?
                    NotePositionsDirectories.localeRegions.get(currentRegion) : 0;
        }

        if(!BuildConfig.FLAVOR.equals("pro")){
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Configuration config = new Configuration();
        config.setToDefaults();

        Log.d("onResume Config", config.toString());

        PlayNotes.INSTANCE.setContext(this, this);
        logFireBaseEvent("MA_onResume", "");
        // A timer is created only for values above 1. Smaller values leave mTimer as it was.
        if ((int) AppState.timer > 1) {
            mTimer = new NutkaTimer((int) AppState.timer, mNutkaTimerListener);
        }
        AppState.appTimeStamp = System.currentTimeMillis() / 1000;
        AppState.sessionScore = 0;
        // A fresh note is drawn on every resume, so returning from settings always shows a new
        // question with the current level and hand.
        AppState.currentMidiNote = GameEngine.drawNewNote(AppState.currentMidiNote, Levels.getLevelArray(AppState.currentLevel, AppState.currentHand));

        mActiveTime = System.currentTimeMillis();
        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.setBackgroundColor(Color.parseColor(AppConstants.COLORS[AppState.color_index]));

        initStaffImageViews();

        // In input mode 1 the button strip scrolls freely and the navigation keys are hidden. In
        // other modes, direct scrolling is blocked and the mini keyboard overlay drives the
        // position instead.
        if (AppState.inputMode == 1) {
            disableScroll = false;
            initbuttonsKeysScrollView();
            mNavigationKeys.setVisibility(View.INVISIBLE);
        } else {
            disableScroll = true;
            initbuttonsKeysScrollView();
            mNavigationKeys.setVisibility(View.VISIBLE);
            initMiniKeyboard();
        }

        initStaffView();
        mic.setImageResource(AppState.microhponeOn ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
        soundBtn.setImageResource(AppState.soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
        if (AppState.microhponeOn) {
            pitchEngine = new MicrophoneSampler();
            pitchEngine.addListener(new MicrophoneSampler.MicrophoneSamplerListener() {
                @Override
                public void onIllegalSatateError() {
                    if (pitchEngine != null) {
                        pitchEngine.stopSampling();
                        pitchEngine = null;
                    }
                    showDialogErrorMicrophone();

                }
            });
            // Pitch results are handed to the handler, so the UI is updated inside handleMessage.
            PitchHandler pitchHandler = new PitchHandler();
            pitchEngine.setHandler(pitchHandler);
            pitchEngine.startSampling();
        }
    }

    /**
     * Any earlier copy of this dialog is removed first, so repeated errors never stack dialogs.
     */
    private void showDialogErrorMicrophone() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog_error_microphone");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogErrorMicrophone dialog = DialogErrorMicrophone.newInstance();
        dialog.addListener(new DialogErrorMicrophone.DialogErrorMicrophoneListener() {
            @Override
            public void shouldShowSettings(boolean shouldShow) {
                if(shouldShow) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        dialog.show(ft, "dialog_error_microphone");
    }

    private void removewStaffImageViews(){
        mHead = null;
        mTail = null;
        mMiddle = null;
    }

    private void initStaffImageViews(){

        mHead = findViewById(R.id.head);
        mMiddle = findViewById(R.id.middle);
        mTail = findViewById(R.id.tail);

        // Staff 0, 1 and 2 each pick their own background set. Any other value leaves the images
        // unchanged.
        switch (AppState.currentStaff) {
            case 0:
                mHead.setImageResource(R.drawable.empty_head_s);
                mMiddle.setImageResource(R.drawable.empty_middle_s);
                mTail.setImageResource(R.drawable.empty_tail_s);
                break;
            case 1:
                mHead.setImageResource(R.drawable.emptytrebleh);
                mMiddle.setImageResource(R.drawable.emptytreblem);
                mTail.setImageResource(R.drawable.emptytreblet);
                break;
            case 2:
                mHead.setImageResource(R.drawable.bassh);
                mMiddle.setImageResource(R.drawable.bassm);
                mTail.setImageResource(R.drawable.basst);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        // Stop
        logFireBaseEvent("MA_onPause", "");
        Log.d(TAG, "onPause, pitchEngine: " + pitchEngine);
        // The engine is nulled after stopping so that a later resume creates a new sampler.
        if (pitchEngine != null) {
            pitchEngine.stopSampling();
            pitchEngine = null;
        }
        if (mTimer != null) {
            mTimer.stop();
        }

        // save timers
        // mActiveTime changes meaning here, from a start timestamp in ms to the elapsed ms of this
        // visit. That value is added to the stored pref_session_time.
        mActiveTime = System.currentTimeMillis() - mActiveTime;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        AppState.noteColors = sp.getBoolean("pref_colors", false);
        AppState.appTotalTime = sp.getLong("pref_session_time", 0) + mActiveTime;
        sp.edit().putLong("pref_session_time", AppState.appTotalTime).apply();
        // The session score is added to the total once per pause. onResume resets the session
        // score to 0, so the same points are not counted twice.
        AppState.totalScore += AppState.sessionScore;
        sp.edit().putInt("pref_total_score", AppState.totalScore).apply();

        //clean memory

        removewStaffImageViews();


        PlayNotes.INSTANCE.releaseSP();
        removeButtonsAndKeys();

    }

    private void initStaffView() {

        // The previous StaffView is removed so that each resume keeps exactly one staff view in
        // the layout.
        if (staffView != null)
            mainView.removeView(staffView);
        staffView = new StaffView(getApplicationContext(), MainActivity.this);
        staffView.setKeepScreenOn(true);
        mainView.addView(staffView);
        mainView.invalidate();
        ViewTreeObserver vto = mainView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                staffView.requestLayout();
                // once: a listener left attached would lay the staff out again after every pass
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initMiniKeyboard() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        LinearLayout minikeyboard = findViewById(R.id.minikeyboard);
        pianoOverlay = findViewById(R.id.piano_overlay);

        // whiteKeyWidth is recovered from the 29-key keyboard width. num_keys is how many white
        // keys fit across the screen. For example, 3132/29 = 108 px, and 1080/108 = 10 keys.
        int whiteKeyWidth = AppState.keyboard_width/AppConstants.NUMBER_OF_DIATONIC_KEYS;
       int num_keys = width / whiteKeyWidth;
        pianoOverlay.setNumberOfMainKeys(num_keys);
        pianoOverlay.addCallback(new PianoOverlay.PianoOverlayListener() {
            @Override
            public void onScroll(int position) {
                if(buttonsKeysScrollView == null)
                    return;
                // The overlay reports a position in white keys, which is converted to pixels. For
                // example, position 7 scrolls to 7 * 108 = 756 px.
                buttonsKeysScrollView.scrollTo(position*whiteKeyWidth,0);
            }
        });
        RelativeLayout miniKeyboardLayout = new RelativeLayout(this);
        miniKeyboardLayout.setMinimumHeight(400);
        miniKeyboardLayout.setMinimumWidth(width);
        Piano pianoMini = new Piano(this);
        pianoMini.setColors(false);
        pianoMini.setMinimumWidth(width);
        pianoMini.setMinimumHeight(400);
        miniKeyboardLayout.addView(pianoMini);
        // the mini keyboard of an earlier resume is replaced, not stacked under the new one
        minikeyboard.removeAllViews();
        minikeyboard.addView(miniKeyboardLayout);

    }

    private void removeButtonsAndKeys() {
        if (buttonsKeysScrollView != null) {

            // The listener is detached so key presses on the old view no longer reach checkAnswer
            // after pause.
            if (buttonsView != null)
                buttonsView.buttonsListener=null;
            buttonsKeysScrollView.removeAllViews();
            buttonsKeysScrollView=null;
        }
    }

    private boolean disableScroll = true;
    /**
     * 36 is the MIDI note of the first piano key. The overlay uses this value to mark the visible
     * range.
     */
    private int scrollViewLowMidiNote = 36;
    private boolean scrolled = false;
    private void initbuttonsKeysScrollView() {

        Log.d(TAG, "initbuttonsKeysScrollView");
        scrolled = false;
        buttonsKeysScrollView = findViewById(R.id.buttonskeys);

        ButtonsView.ButtonsListener buttonListener = new ButtonsView.ButtonsListener() {
            @Override
            public void onButtonPressed(int midiNote) {
                PlayNotes.INSTANCE.playSound(midiNote);

                checkAnswer(midiNote);

            }

            @Override
            public void onLayout(int w, int x) {
                // Each button takes BUTTON_SIZE plus a 15 px gap. For example, 5 buttons of 100 px
                // give 5*100 + 5*15 = 575 px.
                buttonsKeysScrollView.getLayoutParams().width = (AppState.BUTTON_SIZE) * x + x * 15;

            }
        };

        buttonsKeysScrollView.removeAllViews();
        buttonsKeysScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning true consumes the touch, so the scroll view cannot be dragged while
                // disableScroll is set.
                return disableScroll;
            }
        });
        ViewTreeObserver scroll_vto = buttonsKeysScrollView.getViewTreeObserver();

        RelativeLayout buttonsLayout = new RelativeLayout(this);
        buttonsLayout.setMinimumHeight(400);

        final ViewTreeObserver cto = buttonsLayout.getViewTreeObserver();


        if (AppState.inputMode == 1) {
            buttonsView = new ButtonsView(getApplicationContext(), buttonListener);
            buttonsKeysScrollView.addView(buttonsView);
            buttonsKeysScrollView.invalidate();
            scroll_vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The scrolled flag limits this to the first layout pass. Later layout passes
                    // would otherwise keep snapping the view back.
                    if(!scrolled) {
                        scrolled = true;
                if (buttonsKeysScrollView == null)
                    return;
                        buttonsKeysScrollView.scrollTo(1200, 0);
                        buttonsView.requestLayout();
                    }
                }
            });
            cto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    buttonsView.requestLayout();
                }
            });
        } else if (AppState.inputMode == 0) {
            // piano keys view
            buttonsLayout.setMinimumWidth(AppState.keyboard_width);
            Piano piano = new Piano(this);

            piano.setPianoKeyListener(onPianoKeyPress);
            piano.setColors(AppState.keysColors);
            piano.setMinimumWidth(AppState.keyboard_width);
            piano.setMinimumHeight(400);

            noteNamesForButtonsLayout = new NoteNamesForButtonsLayout(this);
            noteNamesForButtonsLayout.setMinimumWidth(AppState.keyboard_width);
            noteNamesForButtonsLayout.setMinimumHeight(400);

            buttonsLayout.addView(piano);
            noteNamesForButtonsLayout.requestLayout();
            buttonsLayout.addView(noteNamesForButtonsLayout);
            buttonsKeysScrollView.addView(buttonsLayout);

            scroll_vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!scrolled) {
                        scrolled = true;
                        // A negative previous note selects the octave-based initial scroll in
                        // scrollToOctave.
                        scrollToOctave(AppState.currentMidiNote, -1);
                        pianoOverlay.setStartKey(scrollViewLowMidiNote);

                    }
                }
            });
            if(cto.isAlive()) {

                cto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        noteNamesForButtonsLayout.requestLayout();
                            // removeOnGlobalLayoutListener exists only from API 16. On older
                            // devices the listener stays attached.
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                buttonsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                    }
                });
            }else{
                Log.d(TAG,"cto is not alive");
            }

        }
        ImageButton menuBtn = findViewById(R.id.menu);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuButtonAction();
            }
        });
    }

    /**
     * checkAnswer
     * <p/>
     * Takes an integer midiNote as parameter.
     * If said note is correct, will handle a next
     * note being drawn and a currect response for the user.
     * <p/>
     * If the note is not correct, the user will be told this
     * note is incorrect and given hints to find the correct response.
     *
     * @param enteredMidiNote the midi note entered by the user
     */


    private void checkAnswer(int enteredMidiNote) {
        AppState.enteredMidiNote = enteredMidiNote;
        final ImageView goodAnswer = findViewById(R.id.goodAnswerImage);
        // On a correct answer, previousNote stores the note that was just answered.
        if (GameEngine.checkNote(enteredMidiNote)) {
            previousNote = enteredMidiNote;
            // newNote is captured as final so the animation callback redraws the note that was
            // current when the answer was accepted.
            final int newNote = AppState.currentMidiNote = GameEngine.drawNewNote(AppState.currentMidiNote, Levels.getLevelArray(AppState.currentLevel, AppState.currentHand));
            AppState.hideHint = true;
            // Automatic scrolling happens only in piano mode (input mode 0) and only when it is
            // enabled.
            if (AppState.inputMode == 0 && AppState.scrollToOctave) {
                scrollToOctave(AppState.currentMidiNote, previousNote);
            }
            AppState.sessionScore++;
            ImgUtils.showGood(MainActivity.this);
            staffView.hideNote();
            goodAnswer.setImageResource(R.drawable.kotelwesoly);
            goodAnswer.setAlpha(0f);
            goodAnswer.animate()
                    .alpha(1f)
                    .setDuration(AppConstants.ANIMATION_TIME)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            goodAnswer.setAlpha(0f);
                            staffView.redraw(newNote);
                            staffView.invalidate();


                        }
                    });

            // The microphone pauses for 600 ms, so the note still sounding is not read against the
            // new question.
            NutkaUtils.setMicWait(AppConstants.MIC_WAIT_TIME);
        } else if (AppState.enteredMidiNote != previousNote) {

            goodAnswer.setImageResource(R.drawable.kotelsmutny);
            goodAnswer.setAlpha(0f);
            goodAnswer.animate()
                    .alpha(1f)
                    .setDuration(AppConstants.ANIMATION_TIME)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            goodAnswer.setAlpha(0f);


                        }
                    });

            AppState.hideHint=false;
            staffView.drawHint();
        }
        staffView.invalidate();
    }

    private void menuButtonAction() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        logFireBaseEvent("MA_action_Menu","");
            staffView.setKeepScreenOn(false);
        startActivity(settingsIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showTimerDialog() {
        // mStackLevel grows on each call and is passed to the new dialog instance.
        mStackLevel++;
        // The running timer stops while the dialog is open. A new time or a reset from the dialog
        // starts it again.
        if(mTimer != null)
            mTimer.stop();
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("DialogTimerView");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogTimerView newFragment = DialogTimerView.newInstance(mStackLevel);
        newFragment.addCallback(mTimerListener, MainActivity.this);
        newFragment.show(ft, "DialogTimerView");

    }

    private DialogTimerView.TimerListener mTimerListener = new DialogTimerView.TimerListener() {

        @Override
        public void onTimeSet(int seconds) {
            // This replaces any previous timer object.
            mTimer = new NutkaTimer(seconds, mNutkaTimerListener);
        }

        @Override
        public void onResetTimer() {
            if(mTimer != null)
                mTimer.restart(AppState.timer);
        }

        @Override
        public void onSetScreenAgain() {
            staffView.setKeepScreenOn(true);
        }

        @Override
        public void onUpdateScore() {
            ImgUtils.updateScore(act);
        }
    };

    private void showDialogRateApp() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog_rate");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogRateApp dialog = DialogRateApp.newInstance();
        dialog.addListener(new DialogRateApp.DialogRateAppListener() {
            @Override
            public void shouldRateApp(boolean shouldRate) {
                if (shouldRate) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // After a rating, the counter is set to 100. Counting down on each timer
                    // finish, the dialog returns only after 100 more finishes.
                    sp.edit().putInt("showRateDialogCounter", 100).apply();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                    startActivity(marketIntent);
                } else {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // After a decline, the counter is set to 10, so the prompt returns sooner.
                    sp.edit().putInt("showRateDialogCounter", 10).apply();
                    Log.d(TAG, "what a ....");
                }
            }
        });
        dialog.show(ft, "dialog_rate");
    }

    /**
     * Timer listener
     */
    private NutkaTimer.NutkaTimerListener mNutkaTimerListener = new NutkaTimer.NutkaTimerListener() {
        @Override
        public void onTime(String time) {
            timerButton.setText(time);
        }

        @Override
        public void onTimerFinish() {
            timerButton.setText("--:--");
            showTimerDialog();
            // show the rate dialog once the counter has run out, otherwise count down
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int showRateDialogCounter = sp.getInt("showRateDialogCounter", 0);
            // The default of 0 means the first finished timer shows the dialog. After that, each
            // finish decrements the stored counter until it drops below 1.
            if (showRateDialogCounter < 1) {

                    showDialogRateApp();

            } else {

                sp.edit().putInt("showRateDialogCounter", --showRateDialogCounter).apply();

            }
        }
    };


    private void showFlippedView() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("FlippedNoteView");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // The note currently asked is passed to the dialog, so the flipped view refers to the same
        // question.
        DialogFragment newFragment = FlippedNoteView.newInstance(mStackLevel,AppState.currentMidiNote,this,this);
        newFragment.show(ft, "FlippedNoteView");
    }

    void logFireBaseEvent(String event, String what) {
        // The same Bundle is reused, so it is emptied first: each event carries only its own key.
        firebaseParams.clear();
        firebaseParams.putString(event, what);
        mFirebaseAnalytics.logEvent(event, firebaseParams);
    }

    /*
    figure out how to scroll to displayed keys
     */
    void scrollToOctave(int midiNote, int previousMidi){
        final int scrollPosition;
        // With no previous note, the scroll jumps to the octave of midiNote. Each octave is a
        // quarter of the keyboard width. For example, midiNote 60 gives 60/12 - 3 = 2, a low note
        // of 2*12 + 36 = 60, and a scroll of 2/4 of the width. midiNote 40 gives octave 0, low
        // note 36 and scroll 0.
        if(previousMidi < 0){
            int noteOctave = (midiNote/12)-3;
            scrollViewLowMidiNote = noteOctave * 12 + 36;
            scrollPosition = (noteOctave)*AppState.keyboard_width/4;

        }else {
            int width = getResources().getDisplayMetrics().widthPixels;
            int white_keys_width = width/AppState.VISIBLE_WHITE_KEYS_WIDTH;
            // The widths are recomputed from the screen metrics the same way as in onCreate, so
            // this layout matches AppState.keyboard_width.
            int visibleWhiteKeys = width / white_keys_width;
            int keyboard_width = white_keys_width * AppConstants.NUMBER_OF_DIATONIC_KEYS;
            int scrollX = buttonsKeysScrollView.getScrollX();
            int scrollPositions_x = 0;
            // If the target note is already on screen, there is no scroll at all.
            if (NutkaUtils.isNoteVisible(midiNote, keyboard_width, scrollX, visibleWhiteKeys)) {

                Log.d(TAG, "should not scroll");
                return;
            } else {
                Log.d(TAG, "should scroll");
            }
            int low = NutkaUtils.getLowVisibleNote(keyboard_width, scrollX, visibleWhiteKeys);
            int high = NutkaUtils.getHighVisibleNote(keyboard_width, scrollX, visibleWhiteKeys);
            if (midiNote < low) {
                int offsetNotes = NutkaUtils.getOffsetedBetweenDiatonicNotes(low, midiNote);
                // When moving down, the offset is reduced by one key before it is applied. The
                // resulting position is clamped to 0, so the view never scrolls past the left
                // edge.
                offsetNotes -= 1;
                int offseted = NutkaUtils.offsetDiatonic(low, offsetNotes);
                int next = buttonsKeysScrollView.getScrollX() + (white_keys_width * offsetNotes);
                scrollPositions_x = next >= 0 ? next : 0;
                scrollViewLowMidiNote = offseted;
            } else if (midiNote > high) {
                int offsetNotes = NutkaUtils.getOffsetedBetweenDiatonicNotes(high, midiNote);
                // shift the lowest visible note by the same number of keys as the scroll
                int offseted = NutkaUtils.offsetDiatonic(low, offsetNotes);
                int next = buttonsKeysScrollView.getScrollX() + (white_keys_width * offsetNotes);
                scrollPositions_x = next;
                scrollViewLowMidiNote = offseted;
            }
            scrollPosition = scrollPositions_x;
        }
        // The scroll waits 500 ms off the UI thread and is then applied on the UI thread, giving
        // the new note and its animation time to appear first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);

                }catch (InterruptedException e){
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have paused during the delay, and onPause nulls the
                        // scroll view.
                        if(buttonsKeysScrollView==null)
                            return;
                        buttonsKeysScrollView.scrollTo(scrollPosition, 0);
                        pianoOverlay.setStartKey(scrollViewLowMidiNote);
                        if (noteNamesForButtonsLayout != null)
                            noteNamesForButtonsLayout.requestLayout();
                    }
                });
            }
        }).start();
    }
    private Piano.PianoKeyListener onPianoKeyPress = new Piano.PianoKeyListener() {
        @Override
        public void keyPressed(int midiNote, int action) {
            if (action == MotionEvent.ACTION_DOWN) { // 0 is down
                // Piano key indexes start at 0, which corresponds to MIDI 36. For example, key 24
                // is checked and played as MIDI 60.
                checkAnswer(midiNote + 36);
                PlayNotes.INSTANCE.playSound(midiNote + 36);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO_PERMISSION:
                // Only denied or incomplete results are logged here. Microphone use is still
                // governed by AppState.microhponeOn.
                if(grantResults.length == AUDIO_PERMISSIONS.length){
                    for(int result : grantResults){
                        if(result != PackageManager.PERMISSION_GRANTED){
                            Log.d(TAG, "ERROR gettint permissions!");
                            return;
                        }
                    }
                }else{
                    Log.d(TAG, "ERROR gettint permissions!");

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

}
