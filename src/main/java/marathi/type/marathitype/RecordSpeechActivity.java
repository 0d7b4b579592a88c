/*
 * Records speech with Android's SpeechRecognizer and builds the transcript in an editable field,
 * alongside a running timer, a ripple animation and actions to copy, share, clear, edit with an
 * in-app keyboard, and save to the database under a title. The int flag holds the recording state:
 * 1 means idle and 0 means recording. The record button toggles it, and most other actions refuse
 * to run while it is 0. While recording, the recognition callbacks restart listening after each
 * utterance or error, and every result is appended to the text captured when speech began. onPause
 * stops an active recording and onResume starts it again, and the nested listener drives the
 * custom KeyboardView.
 */
package marathi.type.marathitype;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;

import marathi.type.marathitype.Database.SpeechDataBaseAdapter;

/**
 * Suppresses lint's WrongConstant check for the whole activity.
 */
@SuppressLint("WrongConstant")
public class RecordSpeechActivity extends Activity implements View.OnClickListener, RecognitionListener, View.OnFocusChangeListener, View.OnTouchListener {

    private TextView tv_duration;
    private ImageView recording, share, copy, edit, delete, save;
    private EditText edit_myspeech;
    /**
     * Recording state shared by every handler: 1 is idle (the start value) and 0 is recording; no
     * other value is ever assigned.
     */
    private int flag = 1;
    private SpeechRecognizer speech;
    private Intent recognizerIntent;
    private AlertDialog alertDialog;
    /**
     * milliseconds is the elapsed total the timer last showed; lastTime keeps that total when
     * recording stops, so the next session continues counting from it.
     */
    long lastTime = 0, milliseconds;
    private Keyboard keyboard;
    /**
     * Snapshot of the field taken when speech begins; partial and final results are appended to it
     * rather than to the live text.
     */
    public String currentText;
    private Handler timerHandler;
    private long startTime = 0;
    RippleBackground rippleBackground;
    private InterstitialAd iad;
    SpeechDataBaseAdapter speechsqldata;
    RelativeLayout middle_ly;
    KeyboardView keyboardView;
    /**
     * Both are written by the keyboard listener's onKey on each key press.
     */
    int selectionStart;
    Editable text;
    /**
     * True while the custom keyboard is in edit mode; onTouch uses it to let the field scroll and
     * place the cursor.
     */
    Boolean keyboardhandle = false;
    /**
     * Set by onPause when it stops an active recording, so onResume knows to start it again.
     */
    private boolean resumeRecording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole activity, so long dictation is not cut off by the
        // display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record_speech);

        // The interstitial is requested up front and is only shown later, after a save or from the
        // back button, and only if it has finished loading.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_id));
        AdRequest requestInterstitial = new AdRequest.Builder()
                .build();
        iad.loadAd(requestInterstitial);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getviewidandclick();

        // The listener is this activity, so every recognition callback below runs against the same
        // recognizer and the same flag.
        speech = SpeechRecognizer.createSpeechRecognizer(this);
        speech.setRecognitionListener(this);
        speechsqldata = new SpeechDataBaseAdapter(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model with the language tag mr-IN. Partial results are on, so onPartialResults
        // updates the field while the user speaks. Five alternatives are asked for, but only the
        // first is ever used.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 1000);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizerIntent.putExtra("android.speech.extra.DICTATION_MODE", true);

        // A missing network only shows a toast here; the record button checks again before it
        // starts.
        if (!isNetworkConnected())
            Toast.makeText(RecordSpeechActivity.this, "कृपया इंटरनेट चालू करा", Toast.LENGTH_SHORT).show();
    }

    private void getviewidandclick() {
        // The timer handler is created here, before any click can post timerRunnable to it.
        timerHandler = new Handler();
        keyboardView = findViewById(R.id.keyboardView);
        tv_duration = findViewById(R.id.tv_duration);
        edit_myspeech = findViewById(R.id.maintextview);
        recording = findViewById(R.id.btn_recording);
        share = findViewById(R.id.share_txt);
        copy = findViewById(R.id.copy_txt);
        edit = findViewById(R.id.edit_txt);
        delete = findViewById(R.id.delete_txt);
        save = findViewById(R.id.btn_save);
        rippleBackground = findViewById(R.id.content);
        middle_ly=findViewById(R.id.middle_ly);

        recording.setOnClickListener(this);
        share.setOnClickListener(this);
        copy.setOnClickListener(this);
        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
        save.setOnClickListener(this);
        edit_myspeech.setOnTouchListener(this);
        edit_myspeech.setOnFocusChangeListener(this);

        // The system soft keyboard is hidden and the field unfocused, so that input comes only
        // from speech or the custom keyboard.
        hideKeyboard();

        edit_myspeech.clearFocus();
        hideDefaultKeyboard();

        // Show the tutorial overlay on the record button
        TutoShowcase.from(RecordSpeechActivity.this).setListener(new TutoShowcase.Listener() {
            @Override
            public void onDismissed() {
            }
        })
                .setContentView(R.layout.information)
                .setFitsSystemWindows(true)
                .on(R.id.btn_recording)
                .displayScrollable()
                .delayed(399).show();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_recording:

                // The network is only checked when starting (flag 1). Stopping is always allowed,
                // even when offline.
                if (flag == 1 && !isNetworkConnected())
                    Toast.makeText(RecordSpeechActivity.this, "कृपया इंटरनेट चालू करा", Toast.LENGTH_SHORT).show();
                else {

                    if (flag == 1) {
                        // flag is cleared before listening starts, because onEndOfSpeech and
                        // onError read it to decide whether to restart.
                        flag = 0;
                        startTime = System.currentTimeMillis();
                        timerHandler.postDelayed(timerRunnable, 100);
                        recording.setImageResource(R.mipmap.type_speech_stop);
                        rippleBackground.startRippleAnimation();
                        // The music stream is muted while listening and unmuted on stop and in
                        // onDestroy.
                        this.muteSound(true);
                        this.recordSpeech();
                    } else if (flag == 0) {
                        flag = 1;
                        // Saves the shown total. After a 5,000 ms session, lastTime is 5000; two
                        // seconds into the next session the timer computes now + 5000 - (now -
                        // 2000) = 7000, which shows 00:07.
                        lastTime = milliseconds;
                        timerHandler.removeCallbacks(timerRunnable);
                        this.muteSound(false);
                        rippleBackground.stopRippleAnimation();
                        speech.stopListening();
                        recording.setImageResource(R.mipmap.type_speech);
                    }
                }

                break;

            case R.id.btn_save:
                // Saving is only allowed when idle; while recording it shows a toast.
                if (flag == 1) {

                    if (TextUtils.isEmpty(edit_myspeech.getText().toString())) {

                        Toast.makeText(RecordSpeechActivity.this, "जतन करण्यासाठी मजकूर रेकॉर्ड करा", Toast.LENGTH_LONG).show();

                    } else {
                        // The custom keyboard is hidden so the dialog's title field can be used.
                        keyboardView.setVisibility(View.GONE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(RecordSpeechActivity.this);
                        View pop_view = getLayoutInflater().inflate(R.layout.enter_title_dialog, null);
                        final EditText et_title = pop_view.findViewById(R.id.et_title);
                        ImageView bt_save = pop_view.findViewById(R.id.btn_ok);
                        View bt_cancel = pop_view.findViewById(R.id.btn_cancel);

                        bt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // alertDialog is assigned at create(), before either button can be
                                // pressed, so the field is set when these listeners run.
                                alertDialog.dismiss();


                            }
                        });

                        bt_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A title is required; an empty one keeps the dialog open.
                                if (TextUtils.isEmpty(et_title.getText().toString())) {
                                    Toast.makeText(RecordSpeechActivity.this, "शीर्षक प्रविष्ट करा", Toast.LENGTH_LONG).show();
                                } else {

                                    // The adapter is opened for writing before the insert and
                                    // closed after it. The title and text are trimmed, and the
                                    // last three arguments are fixed strings.
                                    speechsqldata.openToWrite();

                                    speechsqldata.insert(et_title.getText().toString().trim(), edit_myspeech.getText().toString().trim(), "english", "hindi", "0");
                                    Log.e("et tiel", et_title.getText().toString().trim());
                                    Log.e("edit_myspeech", edit_myspeech.getText().toString().trim());

                                    speechsqldata.close();
                                    hideKeyboard();
                                    Toast.makeText(RecordSpeechActivity.this, "मजकूर जतन केला", Toast.LENGTH_LONG).show();

                                    alertDialog.dismiss();

                                    // After saving, the activity moves to SpeechActivity and
                                    // finishes itself, then shows the interstitial if it is ready.
                                    Intent intent = new Intent(RecordSpeechActivity.this, SpeechActivity.class);
                                    startActivity(intent);
                                    finish();
                                    if (iad.isLoaded()) {
                                        iad.show();
                                    }

                                }

                            }
                        });

                        builder.setView(pop_view);
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (flag == 0) {

                    Toast.makeText(RecordSpeechActivity.this, "रेकॉर्डिंग बंद जतन करण्यासाठी", Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.copy_txt:
                // The empty-text check runs before the recording check, so an empty field reports
                // empty even while recording.
                if (edit_myspeech.getText().toString().length() == 0)
                    Toast.makeText(RecordSpeechActivity.this, "मजकूर रिक्त आहे", Toast.LENGTH_SHORT).show();
                else if (flag == 0) {

                    Toast.makeText(RecordSpeechActivity.this, "रेकॉर्डिंग बंद करा", Toast.LENGTH_LONG).show();

                } else {

                    // flag is already 1 on this path, so this only makes sure the recognizer and
                    // animation are stopped before copying.
                    if (speech != null) {
                        speech.stopListening();
                        rippleBackground.stopRippleAnimation();
                    }

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The whole text is used as both the clip label and its content.
                    ClipData clip = ClipData.newPlainText(edit_myspeech.getText().toString(), edit_myspeech.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(RecordSpeechActivity.this, "मजकूर कॉपी केला", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.delete_txt:
                if (flag == 0) {

                    Toast.makeText(RecordSpeechActivity.this, "रेकॉर्डिंग बंद करा", Toast.LENGTH_LONG).show();

                } else {

                    // Clears the field. The next recording's onBeginningOfSpeech snapshots the
                    // empty text, so results start fresh.
                    edit_myspeech.setText("");

                    if (speech != null) {
                        speech.stopListening();
                        rippleBackground.stopRippleAnimation();
                    }
                }
                break;

            case R.id.edit_txt:

                // keyboardhandle is set before the recording check, so it stays true even when the
                // edit is refused.
                keyboardhandle = true;

                if (flag == 0) {

                    Toast.makeText(RecordSpeechActivity.this, "रेकॉर्डिंग बंद करा", Toast.LENGTH_LONG).show();

                } else {

                    // The edit button toggles the custom keyboard: if it is visible, the keyboard
                    // closes, the field becomes unfocusable and the bottom padding is removed.
                    if (keyboardView.getVisibility() == View.VISIBLE) {

                        keyboardView.setVisibility(View.GONE);
                        edit_myspeech.setFocusable(false);
                        keyboardhandle = false;
                        middle_ly.setPadding(0,0,0,0);

                    } else {
                        // Repeats the stop steps from the record button, so the timer, mute and
                        // animation are reset before editing.
                        flag = 1;
                        lastTime = milliseconds;
                        timerHandler.removeCallbacks(timerRunnable);
                        this.muteSound(false);
                        rippleBackground.stopRippleAnimation();
                        speech.stopListening();
                        recording.setImageResource(R.mipmap.type_speech);

                        edit_myspeech.setFocusableInTouchMode(true);
                        edit_myspeech.requestFocus();
                        // Bottom padding of 80 pixels keeps the text clear of the keyboard, and
                        // the padding is set back to 0 when the keyboard closes.
                        middle_ly.setPadding(0,0,0,80);
                        CustomKeyboardOpen();
                    }
                }

                break;

            case R.id.share_txt:
                if (edit_myspeech.getText().toString().length() == 0)
                    Toast.makeText(RecordSpeechActivity.this, "मजकूर रिक्त आहे", Toast.LENGTH_SHORT).show();
                else if (flag == 0) {

                    Toast.makeText(RecordSpeechActivity.this, "रेकॉर्डिंग बंद करा", Toast.LENGTH_LONG).show();

                } else {

                    if (speech != null) {
                        speech.stopListening();
                        rippleBackground.stopRippleAnimation();
                    }

                    String txt = edit_myspeech.getText().toString();
                    // Plain-text ACTION_SEND through a chooser, with the current transcript as the
                    // body.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    startActivity(Intent.createChooser(shareIntent, "Share Using.."));

                }
                break;

            default:
                break;

        }

    }

    private void muteSound(boolean mute) {
        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Mutes or unmutes STREAM_MUSIC as a whole, which affects every app that uses that stream.
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

    private void recordSpeech() {
        speech.startListening(recognizerIntent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Recording stops when the activity leaves the foreground, as the record button stops it,
        // and starts again in onResume.
        if (flag == 0) {
            resumeRecording = true;
            // With flag 0, onClick takes the stop branch, so the timer, mute and animation are
            // undone before the activity goes to the background.
            onClick(recording);
        }
        if (speech != null) {
            speech.stopListening();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeRecording) {
            resumeRecording = false;
            // With flag 1, onClick takes the start branch, which checks the network again; if
            // offline, only the toast appears and recording stays off.
            onClick(recording);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the timer and restores the music stream, then destroys the recognizer; speech must
        // not be used after this.
        timerHandler.removeCallbacks(timerRunnable);
        this.muteSound(false);
        speech.destroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {

        // Runs on every automatic restart as well, keeping the stop icon shown while the
        // recognizer is listening.
        recording.setImageResource(R.mipmap.type_speech_stop);

    }

    @Override
    public void onBeginningOfSpeech() {

        // Taking the snapshot here is what lets each partial result replace the previous one: with
        // "hello" saved, a partial "how" gives "hello how", and a later "how are" gives "hello how
        // are", not "hello how how are".
        currentText = edit_myspeech.getText().toString();
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

        // keep listening while recording is active
        if (flag == 0)
            speech.startListening(recognizerIntent);

    }

    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is the current session plus lastTime. For 75,300 ms, seconds = 75 % 60
            // = 15 and minutes = 1, so the display reads 01:15. Minutes wrap at 60, so an hour
            // shows as 00:00.
            milliseconds = System.currentTimeMillis() + lastTime - startTime;
            int seconds = (int) (milliseconds / 1000) % 60;
            int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
            tv_duration.setText(String.format("%02d:%02d", minutes, seconds));
            // Re-posts itself every 100 ms until removeCallbacks is called on stop, on edit or in
            // onDestroy.
            timerHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onError(int errorCode) {

        // Every error code other than -1 restarts listening while recording, so timeouts and
        // no-match errors do not end the session.
        if (errorCode != -1)
            if (flag == 0)
                speech.startListening(recognizerIntent);

    }

    @Override
    public void onResults(Bundle results) {

        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // The final result overwrites the field with the snapshot plus a space plus the best
        // match, replacing whatever the partial results had shown.
        edit_myspeech.setText(currentText + " " + matches.get(0));

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

        ArrayList<String> matches = partialResults
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        edit_myspeech.setText(currentText + " " + matches.get(0));
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    public void CustomKeyboardOpen(){
        // Key previews are turned off, and the first layout, voice_marathi1, is always loaded when
        // editing begins.
        keyboardView.setPreviewEnabled(false);
        keyboard = new Keyboard(this, R.xml.voice_marathi1);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setKeyboard(keyboard);
        // The cursor is placed at the end, so typed text continues from the transcript's end.
        edit_myspeech.setSelection(edit_myspeech.getText().length());
        // A new listener is attached on each open; it keeps references to this activity, the field
        // and the keyboard view.
        keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener (this,edit_myspeech,keyboardView));
    }

    public void back_btn(View view) {

        // onBackPressed may finish the activity first; the ad is still shown afterwards if it has
        // loaded.
        onBackPressed();

        if (iad.isLoaded()) {
            iad.show();
        }

    }

    @Override
    public void onBackPressed() {

        // Back closes the custom keyboard first, the same way as the edit toggle. Only when the
        // keyboard is hidden does back leave for HomeSpeechActivity, and while recording it is
        // refused.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardhandle = false;
            edit_myspeech.setFocusable(false);
            keyboardView.setVisibility(View.GONE);
            speech.stopListening();
            middle_ly.setPadding(0,0,0,0);

        } else {
            if (flag == 0) {

                Toast.makeText(RecordSpeechActivity.this, "रेकॉर्डिंग बंद करा", Toast.LENGTH_LONG).show();

            } else {

                Intent intent = new Intent(RecordSpeechActivity.this, HomeSpeechActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    // method to hide default keyboard.
    private void  hideDefaultKeyboard(){
        hideKeyboard();

    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = this.getCurrentFocus();
        // When nothing has focus, a new unattached View supplies the window token passed to
        // hideSoftInputFromWindow.
        if (v == null)
            v = new View(this);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


            // In edit mode, the parent is blocked from intercepting the gesture so the field can
            // scroll. Returning false for every action except ACTION_UP lets the EditText handle
            // the touch and move the cursor, while the up event falls through to return true.
            if (v == edit_myspeech && keyboardhandle ) {
                hideKeyboard();
                edit_myspeech.setVerticalScrollBarEnabled(true);
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK)
                        != MotionEvent.ACTION_UP) {
                    return false;
                }
                v.getParent().requestDisallowInterceptTouchEvent(false);

            }else{
                // Outside edit mode, every touch is consumed, so the field never receives touches
                // or opens the system keyboard.
                hideKeyboard();
            }

        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Whenever the field gains focus, the system keyboard is hidden whatever the value of
        // keyboardhandle, so the extra call inside the if adds nothing.
        if (v == edit_myspeech && hasFocus) {

            if (keyboardhandle) {
                hideKeyboard();
            }
            hideKeyboard();

        }

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that some network is active, not that it can reach the recognition service.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Inner class, so it shares the activity's text and selectionStart fields and updates them on
     * each key press.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        private Activity activity;
        KeyboardView displayKeyboard;
        EditText editText;

        public BasicOnKeyboardActionListener(Activity mainActivity, EditText editText, KeyboardView displayKeyboard) {
            activity = mainActivity;
            this.editText=editText;
            this.displayKeyboard=displayKeyboard;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            text = editText.getText();
            // Reads the selection end, which is the caret position when no text is selected.
            selectionStart = editText.getSelectionEnd();

            switch (primaryCode) {
                // Enter and Delete are sent
                // through the activity so the focused field handles the new line and the backspace
                // itself. Only the key-down event is dispatched.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DEL:
                    long eventTime = System.currentTimeMillis();
                    KeyEvent event = new KeyEvent(eventTime,
                            eventTime,
                            KeyEvent.ACTION_DOWN,
                            primaryCode, 0, 0,
                            0, 0,
                            KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_SOFT_KEYBOARD);
                    activity.dispatchKeyEvent(event);
                    break;
                // -106 and -107 switch between the two layout files; any other code not listed
                // does nothing here.
                case -106:
                    displayKeyboard.setKeyboard(new Keyboard(activity, R.xml.voice_marathi2));
                    break;
                case -107:
                    displayKeyboard.setKeyboard(new Keyboard(activity, R.xml.voice_marathi1));
                    break;

            }

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }


        @Override
        public void onText(CharSequence text) {
            int selctionStartPos;
            String txtBefore;
            String txtAfter;
            // Inserts the key's text at the selection start by rebuilding the string. With "abcd",
            // caret 2 and text "X", the result is "abXcd" with the caret at 3.
            selctionStartPos = editText.getSelectionStart();
            txtBefore = editText.getText().toString().substring(0, selctionStartPos);
            txtAfter = editText.getText().toString().substring(selctionStartPos);
            // setText replaces the whole content, so any selection is lost and the caret is placed
            // explicitly on the next line.
            editText.setText(txtBefore + text + txtAfter);
            editText.setSelection(selctionStartPos+1);

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }


    }


}
