/*
 * Drives RecordSpeechActivity under Robolectric through its views and the shadowed speech
 * recognizer, and checks what follows in the text field, toasts, clipboard, started intents, audio
 * muting, the speech table and the built-in keyboard. setUp builds a fresh, resumed activity for
 * each test, and tearDown destroys it unless the test already did. The helpers click a view and
 * then run the main looper so posted work finishes, read the latest toast, and reach the latest
 * recognizer's shadow. Whether that shadow's last intent is set shows whether listening was
 * started.
 */
package marathi.type.marathitype;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import marathi.type.marathitype.Database.SpeechDataBaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class RecordSpeechActivityTest {

    private ActivityController<RecordSpeechActivity> controller;
    private RecordSpeechActivity activity;
    private EditText field;

    @Before
    public void setUp() {
        // setup() runs create, start, postCreate, resume and visible, so each test begins on a
        // shown, resumed screen.
        controller = Robolectric.buildActivity(RecordSpeechActivity.class).setup();
        activity = controller.get();
        field = activity.findViewById(R.id.maintextview);
    }

    @After
    public void tearDown() {
        // Skipped when a test has already destroyed the activity, so the lifecycle calls are not
        // run a second time.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper that are due now, without moving the
        // clock on.
        ShadowLooper.idleMainLooper();
    }

    private String text() {
        return field.getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ShadowSpeechRecognizer recognizer() {
        // Returns the shadow of the most recently created recognizer, so after a second screen is
        // built it may refer to that screen's recognizer rather than the one from setUp.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /** Forgets the recognizer's last intent, so that the next startListening can be seen. */
    private static void forgetListening() {
        // Reaches the shadow's private state through reflection. The names getState and
        // recognizerIntent belong to Robolectric's shadow, and the call fails if they differ.
        Object state = ReflectionHelpers.callInstanceMethod(recognizer(), "getState");
        ReflectionHelpers.setField(state, "recognizerIntent", null);
    }

    private static Bundle results(String words) {
        Bundle bundle = new Bundle();
        // Builds one candidate list under RESULTS_RECOGNITION, the key a RecognitionListener reads
        // results from. The whole phrase is a single entry and is not split into words.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return bundle;
    }

    private int recordIcon() {
        // The resource id the record button's drawable was made from tells the start icon from the
        // stop icon.
        return shadowOf(((ImageView) activity.findViewById(R.id.btn_recording)).getDrawable()).getCreatedFromResId();
    }

    private boolean rippling() {
        return ((RippleBackground) activity.findViewById(R.id.content)).isRippleAnimationRunning();
    }

    @Test
    public void launcherOpensDictationScreenWithTutorial() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<HomeSpeechActivity> home = Robolectric.buildActivity(HomeSpeechActivity.class, launch).setup();
        ((ViewGroup) home.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // getNextStartedActivity removes and returns the intent queued by startActivity. A click
        // that started nothing would give null here and fail on getComponent.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(RecordSpeechActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<RecordSpeechActivity> screen = Robolectric.buildActivity(RecordSpeechActivity.class, next).setup();
        ViewGroup decor = (ViewGroup) screen.get().getWindow().getDecorView();
        // Counts the decor's children before the delay. After 400 ms of looper time the screen is
        // expected to have added exactly one view to the decor, the tutorial layer the test name
        // refers to.
        int views = decor.getChildCount();
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        assertEquals(views + 1, decor.getChildCount());
        screen.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /**
     * The timer reads System.currentTimeMillis(): instrumenting the app's classes puts it on the
     * looper's clock, and a paused choreographer keeps the ripple's frames from moving that clock on.
     */
    @Test
    @Config(instrumentedPackages = "marathi.type.marathitype")
    public void dictationWritesAfterTheTextAndListensUntilStopped() {
        ShadowChoreographer.setPaused(true);
        field.setText("आज");
        click(R.id.btn_recording);
        // mr-IN is the language tag for Marathi as used in India.
        assertEquals("mr-IN", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(R.mipmap.type_speech_stop, recordIcon());
        assertTrue(rippling());

        // The listener callback is called directly here, while the results below go through the
        // shadow recognizer.
        activity.onBeginningOfSpeech();
        recognizer().triggerOnPartialResults(results("पाऊस"));
        // A partial result is expected to be appended after the existing text with one space, and
        // the final result to replace that partial rather than add to it. For example, "आज" + " "
        // + "पाऊस" is shown first, then "आज" + " " + "पाऊस पडला".
        assertEquals("आज पाऊस", text());
        recognizer().triggerOnResults(results("पाऊस पडला"));
        assertEquals("आज पाऊस पडला", text());

        // While recording is on, listening restarts both after end of speech and after a no-match
        // error. Each case is checked by clearing the last intent first.
        forgetListening();
        recognizer().triggerOnEndOfSpeech();
        assertNotNull(recognizer().getLastRecognizerIntent());
        forgetListening();
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertNotNull(recognizer().getLastRecognizerIntent());

        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        TextView duration = activity.findViewById(R.id.tv_duration);
        // Five seconds of looper time show as 00:05, with minutes and seconds two digits each.
        assertEquals("00:05", duration.getText().toString());
        click(R.id.btn_recording);
        assertEquals(R.mipmap.type_speech, recordIcon());
        assertFalse(rippling());
        forgetListening();
        recognizer().triggerOnEndOfSpeech();
        // After the second click has stopped recording, end of speech no longer starts listening.
        assertNull(recognizer().getLastRecognizerIntent());

        click(R.id.btn_recording);
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        // Starting again continues from 00:05 rather than from zero, so two more seconds give
        // 00:07.
        assertEquals("00:07", duration.getText().toString());
    }

    @Test
    public void leavingTheScreenStopsRecordingUntilItComesBackAndUnmutes() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        click(R.id.btn_recording);
        // Recording mutes the music stream, and pausing the screen unmutes it. After a pause, end
        // of speech no longer restarts listening.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        controller.pause();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        forgetListening();
        recognizer().triggerOnEndOfSpeech();
        assertNull(recognizer().getLastRecognizerIntent());

        controller.resume();
        // Resuming is expected to restart listening and keep the stop icon, because recording was
        // on when the screen was paused.
        assertEquals(R.mipmap.type_speech_stop, recordIcon());
        assertNotNull(recognizer().getLastRecognizerIntent());
        click(R.id.btn_recording);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        controller.pause().stop().destroy();
        // Destroying the screen is expected to destroy its recognizer as well.
        assertTrue(recognizer().isDestroyed());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        field.setText("नमस्कार");
        click(R.id.copy_txt);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("नमस्कार", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Besides filling the clipboard, copy confirms with a toast.
        assertEquals("मजकूर कॉपी केला", toast());
    }

    @Test
    public void shareSendsTheTextThroughAChooser() {
        field.setText("नमस्कार");
        click(R.id.share_txt);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The text goes out as a plain-text ACTION_SEND wrapped in a chooser, so the test unwraps
        // EXTRA_INTENT before checking it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("नमस्कार", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteClearsTheText() {
        field.setText("नमस्कार");
        click(R.id.delete_txt);
        assertEquals("", text());
    }

    @Test
    public void backReturnsHomeOnlyWhenNotRecording() {
        // While recording, back only shows a toast and the screen stays open.
        click(R.id.btn_recording);
        click(R.id.back);
        assertEquals("रेकॉर्डिंग बंद करा", toast());
        assertFalse(activity.isFinishing());

        // This second click stops recording, after which back starts HomeSpeechActivity and
        // finishes this screen.
        click(R.id.btn_recording);
        click(R.id.back);
        assertEquals(HomeSpeechActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionsRefuseEmptyTextAndRecording() {
        click(R.id.copy_txt);
        assertEquals("मजकूर रिक्त आहे", toast());
        // The reset lets the next assertion see the toast from the share click and not the
        // identical message left over from copy.
        ShadowToast.reset();
        click(R.id.share_txt);
        assertEquals("मजकूर रिक्त आहे", toast());
        // Save on empty text gives its own message, different from the empty-text toast of copy
        // and share.
        click(R.id.btn_save);
        assertEquals("जतन करण्यासाठी मजकूर रेकॉर्ड करा", toast());

        field.setText("नमस्कार");
        click(R.id.btn_recording);
        // While recording, each of these four actions gives the same stop-recording toast.
        // Resetting before each click keeps one click's toast from passing for another's.
        for (int id : new int[]{R.id.copy_txt, R.id.share_txt, R.id.delete_txt, R.id.edit_txt}) {
            ShadowToast.reset();
            click(id);
            assertEquals("रेकॉर्डिंग बंद करा", toast());
        }
        click(R.id.btn_save);
        // Save while recording also only shows a toast. The unchanged text, the hidden keyboard,
        // no dialog and no started activity show that none of the refused actions took effect.
        assertEquals("रेकॉर्डिंग बंद जतन करण्यासाठी", toast());
        assertEquals("नमस्कार", text());
        assertEquals(View.GONE, activity.findViewById(R.id.keyboardView).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineGivesItsToastAndDoesNotRecordButStops() {
        click(R.id.btn_recording);
        // A null active network is how the shadow reports being offline. The click after it still
        // stops the recording, as the start icon shows.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btn_recording);
        assertEquals(R.mipmap.type_speech, recordIcon());
        // A screen built while offline shows the internet toast at once during setup, before any
        // click.
        ActivityController<RecordSpeechActivity> offline = Robolectric.buildActivity(RecordSpeechActivity.class).setup();
        assertEquals("कृपया इंटरनेट चालू करा", toast());
        ShadowToast.reset();
        offline.get().findViewById(R.id.btn_recording).performClick();
        assertEquals("कृपया इंटरनेट चालू करा", toast());
        // A null intent on the latest recognizer shows that the offline click started no
        // listening.
        assertNull(recognizer().getLastRecognizerIntent());
        offline.pause().stop().destroy();
    }

    @Test
    public void saveAsksForATitleThenStoresAndListsTheSpeech() {
        field.setText("आज पाऊस पडला");
        click(R.id.btn_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the title dialog without saving.
        assertFalse(dialog.isShowing());

        click(R.id.btn_save);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("शीर्षक प्रविष्ट करा", toast());
        // OK with an empty title shows a toast, keeps the dialog open and starts nothing.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.et_title)).setText("पाऊस");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("मजकूर जतन केला", toast());
        assertFalse(dialog.isShowing());
        // A save with a title closes the dialog, finishes the screen and queues an activity start,
        // whose intent is used below to build SpeechActivity.
        assertTrue(activity.isFinishing());
        SpeechDataBaseAdapter store = new SpeechDataBaseAdapter(activity).openToRead();
        Cursor rows = store.queryAll();
        // Exactly one row means the cancelled and empty-title attempts stored nothing, and the OK
        // with a title stored its row once.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("पाऊस", rows.getString(rows.getColumnIndexOrThrow(SpeechDataBaseAdapter.KEY_TITLE)));
        assertEquals("आज पाऊस पडला", rows.getString(rows.getColumnIndexOrThrow(SpeechDataBaseAdapter.KEY_TEXT)));
        assertEquals("hindi", rows.getString(rows.getColumnIndexOrThrow(SpeechDataBaseAdapter.KEY_TO_LANGUAGE)));
        rows.close();
        store.close();

        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityController<SpeechActivity> saved = Robolectric.buildActivity(SpeechActivity.class, next).setup();
        ListView list = (ListView) ((ViewGroup) saved.get().findViewById(android.R.id.content)).getChildAt(0);
        // getView with a null convertView inflates a new row for position 0, the newest speech,
        // without a layout pass.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("पाऊस", ((TextView) item.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("आज पाऊस पडला", ((TextView) item.findViewById(android.R.id.text2)).getText().toString());
        saved.pause().stop().destroy();
    }

    /** Taps the key with this label on the shown keyboard, as a finger would. */
    private void tap(String label) {
        KeyboardView keyboardView = activity.findViewById(R.id.keyboardView);
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                // Aims at the centre of the key, half its width and height past its top-left
                // corner.
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                // A down and an up 50 ms apart at the same point make a tap, which KeyboardView
                // turns into a key press for its listener.
                keyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboardView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when the shown keyboard has no key with this label, for example when the
        // wrong layout is up.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void builtInKeyboardTypesAtTheCursorAndSwitches() {
        field.setText("नमस्कर");
        click(R.id.edit_txt);
        View keyboardView = activity.findViewById(R.id.keyboardView);
        assertEquals(View.VISIBLE, keyboardView.getVisibility());

        // ␣ appends a space, ⌫ removes it again, and ↵ appends a newline. This shows that keys act
        // at the cursor, which stays at the end after setText.
        tap("␣");
        assertEquals("नमस्कर ", text());
        tap("⌫");
        tap("↵");
        assertEquals("नमस्कर\n", text());
        tap("⌫");
        // The keys labelled "ा १" and "अ क" switch between the two layouts the later taps use.
        tap("ा १");
        // "नमस्कर" is न म स ् क र, six chars. Position 5 lies between क and र, so "ा" goes in
        // there to give "नमस्कार", and the cursor moves to 6.
        field.setSelection(5);
        tap("ा");
        assertEquals("नमस्कार", text());
        assertEquals(6, field.getSelectionStart());
        tap("अ क");
        tap("र");
        // "र" goes in at the cursor, 6, just before the final र, which gives "नमस्कारर".
        assertEquals("नमस्कारर", text());

        // edit_txt toggles the keyboard. With the keyboard shown, back hides it instead of leaving
        // the screen.
        click(R.id.edit_txt);
        assertEquals(View.GONE, keyboardView.getVisibility());
        click(R.id.edit_txt);
        activity.onBackPressed();
        assertEquals(View.GONE, keyboardView.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
