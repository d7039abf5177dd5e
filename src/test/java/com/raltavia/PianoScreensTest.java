/*
 * Runs every test once for each piano screen, launched as the launcher would launch it, and checks
 * what each user action leads to. Each parameter row gives a screen class, its eight key samples
 * in key order, and the publisher name its More apps button searches for. The test acts on the
 * screen through helpers that click, touch and slide its views and read its private fields by name
 * through reflection. It then inspects the shadows of the sound pool, players, recorder, toasts,
 * started intents, dialogs and wake lock. Renaming an activity field breaks field() at run time,
 * not at compile time.
 */
package com.raltavia;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.helplib.verzija402.Help1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** What each piano screen does, from a user's action to its result; the test plays the host. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PianoScreensTest {

    /**
     * Same order as each row's sample array, so key i must play samples[i].
     */
    private static final int[] KEYS = {R.id.nota_do, R.id.nota_re, R.id.nota_mi, R.id.nota_fa,
            R.id.nota_sol, R.id.nota_la, R.id.nota_si, R.id.nota_do1};
    /**
     * Two distinct content addresses: PICKED is the default pick, and OTHER checks that a second
     * pick replaces the first.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/audio/media/42");
    private static final Uri OTHER = Uri.parse("content://media/external/audio/media/43");

    /**
     * The run name "{0}" is the screen class, so a failure names the screen it came from.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Row order must match the constructor's parameters: screen, samples, developer.
        return Arrays.asList(new Object[][]{
                {Piano1Activity.class, new int[]{R.raw.p11, R.raw.p12, R.raw.p13, R.raw.p14,
                        R.raw.p15, R.raw.p16, R.raw.p17, R.raw.p18}, "ExampleDev"},
                {Piano2Activity.class, new int[]{R.raw.p21, R.raw.p22, R.raw.p23, R.raw.p24,
                        R.raw.p25, R.raw.p26, R.raw.p27, R.raw.p28}, "ExampleDev"},
                {Piano3Activity.class, new int[]{R.raw.p31, R.raw.p32, R.raw.p33, R.raw.p34,
                        R.raw.p35, R.raw.p36, R.raw.p37, R.raw.p38}, "ExampleStudio"},
                {Piano5Activity.class, new int[]{R.raw.p51, R.raw.p52, R.raw.p53, R.raw.p54,
                        R.raw.p55, R.raw.p56, R.raw.p57, R.raw.p58}, "SampleDev"},
        });
    }

    private final Class<? extends Activity> screen;
    private final int[] samples;
    private final String developer;
    /**
     * These four are set anew in startFromLauncher before each test, so no state carries from one
     * test to the next.
     */
    private Application app;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private ShadowActivity shadowActivity;

    /**
     * The parameterized runner builds one instance per row and per test.
     */
    public PianoScreensTest(Class<? extends Activity> screen, int[] samples, String developer) {
        this.screen = screen;
        this.samples = samples;
        this.developer = developer;
    }

    @Before
    public void startFromLauncher() {
        app = RuntimeEnvironment.getApplication();
        // Gives every shadow player media of 1000 ms with no preparation delay, so players from
        // raw tones and from picked content addresses have media info to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        // setup() runs create, start, post-create, resume and visible, so tests begin on a resumed
        // screen with its listeners bound.
        controller = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, screen.getName())).setup();
        activity = controller.get();
        shadowActivity = shadowOf(activity);
        // Lets main-thread work that the screen posts during startup run before any test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * performClick calls the click listener at once, even on a disabled view.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void touch(int id, int action) {
        // Down time, event time, x, y and meta state are all 0; only the action matters to the key
        // listeners.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * setProgress reports the change with fromUser false, so the screen's listener must act
     * whatever that flag is.
     */
    private void slide(int id, int position) {
        ((SeekBar) activity.findViewById(id)).setProgress(position);
    }

    /**
     * T is inferred from the assignment, so a field of another type fails with a
     * ClassCastException there.
     */
    private <T> T field(String name) {
        return ReflectionHelpers.getField(activity, name);
    }

    private void pickFile() {
        pickFile(PICKED);
    }

    /**
     * Read access is granted first so Folder starts the picker at once instead of asking. The
     * picker's intent is then answered with RESULT_OK and the file as data.
     */
    private void pickFile(Uri file) {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        click(R.id.button6);
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(file));
    }

    /**
     * For each key the record is cleared first, so an up event must play nothing and a down event
     * must play that key's own sample. For example, nota_re pressed down plays samples[1].
     */
    @Test
    public void keysPlayTheirOwnSamplesOnTouchDownOnly() {
        SoundPool pool = field("soundPool");
        for (int i = 0; i < KEYS.length; i++) {
            shadowOf(pool).clearPlayed();
            touch(KEYS[i], MotionEvent.ACTION_UP);
            assertFalse(shadowOf(pool).wasResourcePlayed(samples[i]));
            touch(KEYS[i], MotionEvent.ACTION_DOWN);
            assertTrue(shadowOf(pool).wasResourcePlayed(samples[i]));
        }
    }

    @Test
    public void toneToggleLoopsItsToneAndReleasesIt() {
        // The first click creates mPlayer2 from x2a, started and looping; the second releases it
        // (END) and sets the field to null.
        click(R.id.toggleButton2);
        MediaPlayer tone = field("mPlayer2");
        assertEquals(R.raw.x2a, shadowOf(tone).getSourceResId());
        assertEquals(State.STARTED, shadowOf(tone).getState());
        assertTrue(tone.isLooping());

        click(R.id.toggleButton2);
        assertEquals(State.END, shadowOf(tone).getState());
        assertNull(field("mPlayer2"));
    }

    @Test
    public void mainVolumeSetsTheMusicStream() {
        // Progress maps straight to the music stream's volume: progress 3 gives volume 3.
        slide(R.id.seekBar3, 3);
        AudioManager audio = (AudioManager) app.getSystemService(Activity.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playerAndTonesVolumesSetTheirPlayersGain() {
        // Starts the file and tones 1 and 3, so both gain sliders have live players to act on.
        pickFile();
        click(R.id.button8);
        click(R.id.toggleButton1);
        click(R.id.toggleButton3);

        // Progress 5 on seekBar4 gives the file player a gain of 0.5 and leaves tone 1 unchanged.
        slide(R.id.seekBar4, 5);
        MediaPlayer file = field("audioPlayer");
        assertEquals(0.5f, shadowOf(file).getLeftVolume(), 0.001f);
        assertNotEquals(0.5f, shadowOf((MediaPlayer) field("mPlayer1")).getLeftVolume(), 0.001f);

        // Progress 5 on seekBar5 sets every running tone to a gain of 0.5; right channels are
        // checked here.
        slide(R.id.seekBar5, 5);
        assertEquals(0.5f, shadowOf((MediaPlayer) field("mPlayer1")).getRightVolume(), 0.001f);
        assertEquals(0.5f, shadowOf((MediaPlayer) field("mPlayer3")).getRightVolume(), 0.001f);
    }

    @Test
    public void browseAsksForReadAccessThenOpensThePickerOrToastsTheRefusal() {
        // Nothing is granted yet, so Folder asks for read access with request code 2.
        click(R.id.button6);
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Takes the permission dialog's start off the queue so later checks see only what the
        // screen starts.
        shadowActivity.getNextStartedActivityForResult(); // the host's permission dialog

        // A refusal shows a toast and starts nothing.
        activity.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[]{PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("You denied read external storage permission."));
        assertNull(shadowActivity.getNextStartedActivityForResult());

        // A grant opens the audio picker with request code 0 and a hint toast.
        activity.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("audio/*", picker.intent.getType());
        assertEquals(0, picker.requestCode);
        assertTrue(ShadowToast.showedToast("Please press PLAY button  to play "));
    }

    @Test
    public void aPickedFileEnablesPlayAndACancelledPickChangesNothing() {
        // A cancelled pick with null data must keep Play disabled; only a file returned with
        // RESULT_OK enables it.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        click(R.id.button6);
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertFalse(activity.findViewById(R.id.button8).isEnabled());

        pickFile();
        assertTrue(activity.findViewById(R.id.button8).isEnabled());
    }

    @Test
    public void playPauseResumeAndStopThePickedFile() {
        pickFile();
        // Play creates audioPlayer from the picked address and starts it.
        click(R.id.button8);
        MediaPlayer file = field("audioPlayer");
        assertEquals(PICKED, shadowOf(file).getSourceUri());
        assertEquals(State.STARTED, shadowOf(file).getState());

        // Pause keeps the same player paused; the next Play resumes that player instead of
        // creating a new one.
        click(R.id.button10);
        assertEquals(State.PAUSED, shadowOf(file).getState());
        assertTrue(ShadowToast.showedToast("Paused !"));

        click(R.id.button8);
        assertSame(file, field("audioPlayer"));
        assertEquals(State.STARTED, shadowOf(file).getState());

        // Stop releases the player (END) and clears the field.
        click(R.id.button7);
        assertEquals(State.END, shadowOf(file).getState());
        assertNull(field("audioPlayer"));
        assertTrue(ShadowToast.showedToast("Stopped !"));

        // Stop from the paused state also releases the player and leaves Play enabled for another
        // go.
        click(R.id.button8);
        click(R.id.button10);
        file = field("audioPlayer");
        click(R.id.button7);
        assertEquals(State.END, shadowOf(file).getState());
        assertTrue(activity.findViewById(R.id.button8).isEnabled());

        // With a paused player, picking OTHER and pressing Play releases the old player and plays
        // the new address.
        click(R.id.button8);
        click(R.id.button10);
        file = field("audioPlayer");
        pickFile(OTHER);
        click(R.id.button8);
        assertEquals(State.END, shadowOf(file).getState());
        assertEquals(OTHER, shadowOf((MediaPlayer) field("audioPlayer")).getSourceUri());
    }

    @Test
    public void playWithoutAPlayableFileAsksForOne() {
        click(R.id.button8); // the layout starts Play disabled; the screen doesn't
        // With no file chosen, no player is kept, and the hint toast shows.
        assertNull(field("audioPlayer"));
        assertTrue(ShadowToast.showedToast("Please choose audio file to play from Folder button."));

        // Like a device's player, this one throws on a call in the wrong state.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        // setDataSource on PICKED now throws IOException. Play must then drop the half-made player
        // and show the same hint.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, PICKED),
                new IOException("unreadable"));
        // Clears earlier toasts so the next check can only match a toast from the failed play.
        ShadowToast.reset();
        pickFile();
        click(R.id.button8);
        assertNull(field("audioPlayer"));
        assertTrue(ShadowToast.showedToast("Please choose audio file to play from Folder button."));
    }

    @Test
    public void recordAsksForAccessAndToastsEachReply() {
        // Nothing is granted, so Rec asks for three permissions with request code 1.
        click(R.id.button11);
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                request.requestedPermissions);

        // Replies cover only two entries: one refusal gives "Permission Denied" and two grants
        // give "Permission Granted"; the latest toast is checked each time.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordWritesTheMicrophoneToBandpianoFileAndStopShowsIt() {
        // Everything is granted, so Rec starts recording at once.
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        click(R.id.button11);
        MediaRecorder recorder = field("mRecorder");
        ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
        String path = shadowRecorder.getOutputPath();
        // The output file is bandpiano plus digits plus .mp3 in the external storage root; the
        // path is shown if the match fails.
        assertTrue(path, path.matches(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bandpiano\\d+\\.mp3"));
        assertEquals(MediaRecorder.AudioSource.MIC, shadowRecorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadowRecorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadowRecorder.getAudioEncoder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertTrue(ShadowToast.showedToast("Recording Started"));
        // While recording, the Rec and Stop rec backgrounds switch to rec2 and rec3; stopping
        // restores rec1 and rec4.
        assertEquals(R.drawable.rec2, background(R.id.button11));
        assertEquals(R.drawable.rec3, background(R.id.button12));

        click(R.id.button12);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertEquals(R.drawable.rec1, background(R.id.button11));
        assertEquals(R.drawable.rec4, background(R.id.button12));
        // Stopping shows a dialog naming the recorded file's path.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("file created :" + path, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button handling goes through the main looper, so the toast shows only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Open your file browser for record track !"));
    }

    /** A device's recorder that cannot open its file, or has no data yet when stopped. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Static so each test can switch it before clicking Rec; the shadow instance is made by
         * the framework.
         */
        static boolean failPrepare;

        /** A failed prepare leaves the recorder unprepared (the shadow can't throw IOException). */
        @Implementation
        protected void prepare() {
            // Skipping super.prepare leaves the state unprepared, so the later start() call
            // throws.
            if (!failPrepare) {
                super.prepare();
            }
        }

        @Implementation
        protected void start() {
            // Throws on any state other than prepared, as a device's recorder does.
            if (getState() != STATE_PREPARED) {
                throw new IllegalStateException();
            }
            super.start();
        }

        @Implementation
        protected void stop() {
            // Every stop fails, so the screen's Stop rec path must catch this and still release
            // the recorder.
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecordingThatFailsLeavesTheButtonsIdleAndTheRecorderReleased() {
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // A failed prepare must leave no recorder, Rec enabled, Stop rec disabled and no
        // "Recording Started" toast.
        FailingRecorder.failPrepare = true;
        click(R.id.button11);
        assertNull(field("mRecorder"));
        assertTrue(activity.findViewById(R.id.button11).isEnabled());
        assertFalse(activity.findViewById(R.id.button12).isEnabled());
        assertFalse(ShadowToast.showedToast("Recording Started"));

        // Recording now starts, but stop throws; the recorder must still end released and cleared,
        // with Rec enabled again.
        FailingRecorder.failPrepare = false;
        click(R.id.button11);
        MediaRecorder recorder = field("mRecorder");
        click(R.id.button12);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertNull(field("mRecorder"));
        assertTrue(activity.findViewById(R.id.button11).isEnabled());
    }

    /**
     * Gives the drawable resource the view's background was made from, e.g. R.drawable.rec2.
     */
    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void storeButtonsOpenTheMarketAddresses() {
        // With no store app installed, More apps and Buy Pro still start store-scheme views, and
        // Buy Pro also toasts the address it opens.
        click(R.id.buttonMoreApps);
        assertViewed("market://search?q=pub:" + developer);

        click(R.id.buypro);
        assertViewed("market://details?id=com.raltaviapro");
        assertEquals("market://details?id=com.raltaviapro", ShadowToast.getTextOfLatestToast());

        // Rate opens the web page unless some app handles a store-scheme search. Once one does,
        // Rate opens the store page instead.
        click(R.id.buttonRate);
        assertViewed("https://play.google.com/store/apps/details?id=com.raltavia");
        handle("market://search?q=anyText");
        click(R.id.buttonRate);
        assertViewed("market://details?id=com.raltavia");
    }

    @Test
    public void storeButtonsFallBackToTheWebWithoutAStoreApp() {
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the two web pages get handlers here, so the screen must
        // fall back to them.
        shadowOf(app).checkActivities(true);
        handle("http://play.google.com/store/apps/developer?id=" + developer);
        handle("https://play.google.com/store/apps/details?id=com.raltaviapro");

        click(R.id.buttonMoreApps);
        assertViewed("http://play.google.com/store/apps/developer?id=" + developer);
        click(R.id.buypro);
        assertViewed("https://play.google.com/store/apps/details?id=com.raltaviapro");
    }

    /** Installs an app that handles a view of the address. */
    private void handle(String address) {
        // Registers a handler for a view of exactly this address, so both resolution queries and
        // checked starts find it.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "handler.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(address)), handler);
    }

    private void assertViewed(String address) {
        // Each call takes the next started activity off the queue, so calls must follow the
        // screen's start order.
        Intent viewed = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals(address, viewed.getDataString());
    }

    @Test
    public void helpStartsTheHelpScreen() {
        // Help starts Help1 by its class name.
        click(R.id.buttonHelp);
        assertEquals(Help1.class.getName(),
                shadowActivity.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wakeLockIsHeldWhileResumedOnly() {
        // The latest wake lock is held once the screen is resumed and released on pause.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
    }

    @Test
    public void backReleasesThePlayersAndFinishes() {
        // Back is pressed with the file playing and tone 4 on.
        pickFile();
        click(R.id.button8);
        click(R.id.toggleButton4);
        MediaPlayer file = field("audioPlayer");
        MediaPlayer tone = field("mPlayer4");

        // Back releases both players and finishes. It logs under the tag "TAG" that the
        // interstitial wasn't loaded, since isLoaded() is always false.
        activity.onBackPressed();
        assertEquals(State.END, shadowOf(file).getState());
        assertEquals(State.END, shadowOf(tone).getState());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.equals("The interstitial wasn't loaded yet.")));
        // Runs the rest of the lifecycle for the finishing screen.
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingTheScreenOtherwiseReleasesTonesAPausedFileAndARecording() {
        // Sets up a paused file, a running tone and a recording all at once.
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        pickFile();
        click(R.id.button8);
        click(R.id.button10);
        click(R.id.toggleButton4);
        click(R.id.button11);
        MediaPlayer file = field("audioPlayer");
        MediaPlayer tone = field("mPlayer4");
        MediaRecorder recorder = field("mRecorder");

        // Recreate pauses, stops and destroys the old instance, which must release the paused
        // file, the tone and the recorder.
        controller.recreate();
        assertEquals(State.END, shadowOf(file).getState());
        assertEquals(State.END, shadowOf(tone).getState());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
