/*
 * Builds a piano screen with four sound sources: eight image keys fire short samples from a
 * SoundPool, six toggles loop longer tones through their own MediaPlayer objects, a separate
 * MediaPlayer plays a file the user picks, and a MediaRecorder captures the microphone to a file.
 * Nearly all wiring happens in onCreate, which attaches anonymous listeners that read and write
 * the activity's fields. The picked file passes from selectAudioFile through onActivityResult into
 * audioFileUri and audioFileName, which the start button then reads. Permission replies arrive
 * through onRequestPermissionsResult. The wake lock follows onResume and onPause, and
 * onBackPressed frees every player before offering the interstitial ad.
 */
package com.raltavia;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltavia.util.SysApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rejting.rate402.AppRater;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state lives in instance fields shared by the listeners created in onCreate;
 * savedInstanceState is only handed to super, so a recreated activity starts with no players, no
 * recorder and an empty key map.
 */
public class Piano1Activity extends Activity {

    PowerManager powerManager = null;
    /**
     * Created in onCreate and acquired in onResume, then released in onPause, so each acquire has
     * one matching release while the activity is in the foreground.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * Request code for the combined record-and-store permission request;
     * onRequestPermissionsResult matches it and reads two grant results.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    /**
     * Tags the ACTION_GET_CONTENT pick so that onActivityResult acts on that result alone.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    /**
     * Separate code for the read-storage request made by the browse button, so that a grant
     * resumes selectAudioFile and does not start a recording.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    /**
     * Path of the current recording, built from the external storage root plus the current time in
     * milliseconds, so each recording gets a new name; it is static, so every instance of the
     * activity shares it.
     */
    private static String mFileName;
    /**
     * Copy of the recording path that the stop dialog shows in its message.
     */
    private String recordedFileName;
    private static final String LOG_TAG = "AudioRecording";
    /**
     * Offset added to the key code in playSound; at its starting value of 0, key code 31 reads map
     * entry 31 directly.
     */
    private int tunesAdd = 0;
    private long lastBackTimestamp = 0L;
    /**
     * Maps key codes 31 to 38 to SoundPool sample IDs; it is filled by the Runnable that onCreate
     * posts with a 100 ms delay.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
    /**
     * Holds the eight key samples; onBackPressed releases it.
     */
    private SoundPool soundPool;
    private AdView mAdView = null;
    /**
     * Loaded once in onCreate and shown from onBackPressed, but only when loading has finished.
     */
    private InterstitialAd mInterstitialAd = null;
    /**
     * Player for the chosen file; null means no player exists. The start button builds one only
     * when this is null, so start after a pause resumes the same player.
     */
    private MediaPlayer audioPlayer = null;
    private Button browseAudioFileButton;
    private Button RecButton1;
    private Button StopButton1;
    private Button startButton, pauseButton, stopButton, Moreapps1, BuyPro1,
            Help1, Rate1;
    private Uri audioFileUri = null;
    public String audioFileName;

    /**
     * Gate for the pause button; start sets it true when a player starts, and pause or stop sets
     * it false.
     */
    private boolean audioIsPlaying = false;
    /**
     * Non-null from a record tap until the stop-record tap releases it.
     */
    private MediaRecorder mRecorder;
    /**
     * Looping tone players; mPlayer1 to mPlayer6 pair with toggleButton1 to toggleButton6, and a
     * field is null whenever its player has been released.
     */
    MediaPlayer mPlayer1;
    MediaPlayer mPlayer2;
    MediaPlayer mPlayer3;
    MediaPlayer mPlayer4;
    MediaPlayer mPlayer5;
    MediaPlayer mPlayer6;
    MediaPlayer mPlayer7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the no-title request and
        // the fullscreen flag come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano1);
        AppRater.setPackageName(getApplication().getPackageName());
        AppRater.app_launched(this);

        SysApplication.getInstance().addActivity(this);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A full wake lock keeps the screen and CPU on while it is held; here it is only created,
        // and onResume acquires it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        // Google Ads Banner
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Google Ads Interstitial Ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        // The ad unit ID must be set before loadAd; this is the only load request, so a failed
        // load is not retried.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
// Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {


            }

            @Override
            public void onAdClicked() {

            }
        });


        startButton = findViewById(R.id.button8);
        pauseButton = findViewById(R.id.button10);
        stopButton = findViewById(R.id.button7);

        RecButton1 = findViewById(R.id.button11);
        StopButton1 = findViewById(R.id.button12);
        // Only one of record and stop-record is enabled at a time; the record listener flips them
        // when recording starts and the stop listener flips them back.
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);
        Help1 = findViewById(R.id.buttonHelp);
        Moreapps1 = findViewById(R.id.buttonMoreApps);
        Moreapps1.setEnabled(true);
        Rate1 = findViewById(R.id.buttonRate);
        Rate1.setEnabled(true);
        BuyPro1 = findViewById(R.id.buypro);
        BuyPro1.setEnabled(true);
//Main Volume Control

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl = findViewById(R.id.seekBar3);
        // The slider range equals the music stream's maximum index, so each step is one system
        // volume step; with a maximum of 15, dragging to 7 sets the stream to index 7.
        volumeControl.setMax(maxVolume);
        volumeControl.setProgress(volume);
        volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar volumeControl,
                                          int progress, boolean fromUser)
            {
                // Flag 0 changes the stream volume without showing the system volume panel or
                // playing a feedback sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });



        // Player Volume Control
        AudioManager audioManager1 = (AudioManager) getSystemService(AUDIO_SERVICE);
        final int maxVolume1 = audioManager1
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume1 = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl1 = findViewById(R.id.seekBar4);
        volumeControl1.setMax(maxVolume1);
        volumeControl1.setProgress(volume1);
        volumeControl1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // Progress is scaled by 0.1 into a per-player gain for both channels, so position
                // 5 gives 0.5; this changes only the file player, not the system stream.
                float gain = progress * 0.1F;
                // With no file player present, the move is ignored and the value is not stored, so
                // the next player starts at its default gain.
                if (audioPlayer != null) {

                    audioPlayer.setVolume(gain, gain);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Tones
        AudioManager audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);
        final int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl2 = findViewById(R.id.seekBar5);
        volumeControl2.setMax(maxVolume2);
        volumeControl2.setProgress(volume2);
        volumeControl2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar v, int progress,
                                          boolean arg2) {
                // Same 0.1 scaling, applied to each tone player that currently exists; a tone
                // toggled on later is created fresh and does not get this gain.
                float gain = progress * 0.1F;
                if (mPlayer1 != null)
                    mPlayer1.setVolume(gain, gain);
                if (mPlayer2 != null)
                    mPlayer2.setVolume(gain, gain);
                if (mPlayer3 != null)
                    mPlayer3.setVolume(gain, gain);
                if (mPlayer4 != null)
                    mPlayer4.setVolume(gain, gain);
                if (mPlayer5 != null)
                    mPlayer5.setVolume(gain, gain);
                if (mPlayer6 != null)
                    mPlayer6.setVolume(gain, gain);
                if (mPlayer7 != null)
                    mPlayer7.setVolume(gain, gain);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
//Browser Folder
        browseAudioFileButton = findViewById(R.id.button6);
        browseAudioFileButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a file needs a runtime grant for reading storage; without it the request
                // is sent and the pick resumes in onRequestPermissionsResult under
                // REQUEST_CODE_READ_EXTERNAL_PERMISSION.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Piano1Activity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_CODE_READ_EXTERNAL_PERMISSION);

                } else {
                    selectAudioFile();
                }
            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Start is disabled while pause and stop are enabled; the pause and stop listeners
                // and onActivityResult enable start again.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);

                final String audioFileUriString = audioFileName;

                // This releases only a player that is actually playing, so a paused player
                // survives and is resumed below without being rebuilt.
                stopCurrentPlayAudio();

                try {
                    // A new player is built and prepared only when none exists and a file was
                    // chosen; prepare is the blocking call, so it returns once the source is ready
                    // to start.
                    if(audioPlayer == null && !TextUtils.isEmpty(audioFileUriString)) {
                        audioPlayer = new MediaPlayer();

                        Log.d(Piano1Activity.TAG_PLAY_AUDIO, audioFileUriString);

                        if (audioFileUriString.toLowerCase().startsWith("http://")) {
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(audioFileUriString);
                        } else {
                            if (audioFileUri != null)
                                audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                        }

                        audioPlayer.prepare();
                    }
                } catch (IOException e) {
                    // An I/O failure while setting the source or preparing is logged, and the
                    // unprepared player is released, so nothing plays and the toast below shows.
                    Log.e(Piano1Activity.TAG_PLAY_AUDIO, e.getMessage(), e);
                    audioPlayer.release();
                    audioPlayer = null;
                }

                if (audioPlayer != null)
                    audioPlayer.start();

                audioIsPlaying = audioPlayer != null;
                if (!audioIsPlaying) {
                    Toast.makeText(getApplicationContext(),
                            "Please choose audio file to play from Folder button."
                            , Toast.LENGTH_LONG).show();
                }
            }
        });

        // Stop Button Action
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (audioPlayer != null) {
                    // Stop releases a playing or paused player and sets the field to null, so the
                    // next start builds a new player from the current source.
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    audioIsPlaying = false;

                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Stopped !",
                            Toast.LENGTH_LONG).show();

                }
            }
        });

        // Pause Button Action
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause keeps audioPlayer alive and clears audioIsPlaying, so the next start tap
                // finds a non-null player, skips creation and resumes from the paused position.
                if (audioIsPlaying) {
                    audioPlayer.pause();
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Paused !",
                            Toast.LENGTH_LONG).show();
                    audioIsPlaying = false;
                }
            }
        });

        //Record button
        RecButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // CheckPermissions needs all three grants; if any is missing,
                    // RequestPermissions is sent, and after granting the user must tap record
                    // again.
                    if (CheckPermissions()) {

                        RecButton1.setEnabled(false);
                        StopButton1.setEnabled(true);

                        mFileName = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        // With a storage root of /storage/emulated/0 and a time value of 12345,
                        // the path becomes /storage/emulated/0/bandpiano12345.mp3.
                        mFileName += "/bandpiano" + System.currentTimeMillis()+".mp3";
                        recordedFileName=mFileName;
                        mRecorder = new MediaRecorder();
                        // MediaRecorder setters must run in this order: audio source, then output
                        // format, then encoder and output file; setting the encoder before the
                        // format throws IllegalStateException.
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setOutputFile(mFileName);

                        try {
                            // A prepare failure is only logged; start on an unprepared recorder
                            // throws IllegalStateException, which the outer catch handles.
                            mRecorder.prepare();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "prepare() failed");
                        }

                        mRecorder.start();
                        Toast.makeText(getApplicationContext(),"Recording Started", Toast.LENGTH_LONG).show();
                        RecButton1 = findViewById(R.id.button11);
                        // The backgrounds swap to the recording images; the stop listener swaps
                        // them back to rec1 and rec4.
                        RecButton1.setBackgroundResource(R.drawable.rec2);
                        StopButton1 = findViewById(R.id.button12);
                        StopButton1.setBackgroundResource(R.drawable.rec3);
                    } else {
                        RequestPermissions();
                    }
                } catch (IllegalStateException e) {
                    // The recorder that failed to start is released and the buttons go back to
                    // idle, so record can be tapped again.
                    e.printStackTrace();
                    mRecorder.release();
                    mRecorder = null;
                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);
                }

            }
        });

        //Stop recording button
        StopButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The buttons and images are reset before stop is called, so they return to
                    // the idle state even if stop throws.
                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);
                    RecButton1 = findViewById(R.id.button11);
                    RecButton1.setBackgroundResource(R.drawable.rec1);
                    StopButton1 = findViewById(R.id.button12);
                    StopButton1.setBackgroundResource(R.drawable.rec4);
                    // stop completes the file; the recorder is then released and set to null, so
                    // the next record tap builds a new one.
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(Piano1Activity.this).create();
                    alertDialog.setTitle("Recording Stopped");
                    // The dialog names the path kept in recordedFileName when recording began.
                    alertDialog.setMessage("file created :" + recordedFileName);
                    alertDialog.setIcon(R.drawable.rec1);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, final int which) {
                                    Toast.makeText(getApplicationContext(),"Open your file browser for record track !", Toast.LENGTH_LONG).show();
                                }
                            });
                    alertDialog.show();

                } catch (RuntimeException e) {
                    // stop throws when no data was captured yet, as right after start; the
                    // recorder is released all the same.
                    e.printStackTrace();
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        });

        //Other Apps button

        Moreapps1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme opens a store app when one is installed;
                    // ActivityNotFoundException means nothing handles it, so the same search is
                    // opened as a web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:ExampleDev")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDev")));
                }
            }
        });

        //Help button

        Help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The help activity is found by class name at run time; if that class is
                    // absent, ClassNotFoundException is printed and nothing opens.
                    Class<?> myLocalClass = Class
                            .forName("com.helplib.verzija402.Help1");
                    Intent myIntent = new Intent(
                            getApplicationContext(), myLocalClass);
                    startActivity(myIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Rate button
        Rate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRateIntent picks the market: or web form of this app's store page.
                startActivity(getRateIntent());
            }
        });

        // Buy Pro button

        BuyPro1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target package is this package name with pro appended, so com.raltavia
                // becomes com.raltaviapro; the toast shows the market URI whichever route
                // opened.
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + appPackageName + "pro")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName + "pro")));
                }
                Toast.makeText(
                        getApplicationContext(),
                        "market://details?id="
                                + appPackageName + "pro",
                        Toast.LENGTH_LONG).show();
            }
        });


//TONE Button
        //ToggleButton1
        ToggleButton toggleButton1 = findViewById(R.id.toggleButton1);
        // Checking creates a new looping player for the tone, and unchecking stops it if it is
        // playing, releases it and sets the field to null so the tone slider and onBackPressed
        // skip it.
        toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // Start Playback
                    mPlayer1 = MediaPlayer.create(Piano1Activity.this, R.raw.x1a);
                    mPlayer1.start();
                    // setLooping still takes effect after start, so the tone repeats until the
                    // toggle is unchecked.
                    mPlayer1.setLooping(true);
                } else {
                    // Stop Playback
                    if (mPlayer1 != null) {
                        if (mPlayer1.isPlaying())
                            mPlayer1.stop();
                        mPlayer1.release();
                        mPlayer1 = null;
                    }
                }
            }
        });
        //ToggleButton2
        final ToggleButton toggleButton2 = findViewById(R.id.toggleButton2);
        // Same create-on-check, release-on-uncheck pattern, with tone x2a held in mPlayer2.
        toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // Start Playback.
                    mPlayer2 = MediaPlayer.create(Piano1Activity.this, R.raw.x2a);
                    mPlayer2.start();
                    mPlayer2.setLooping(true);
                } else {
                    // Stop Playback
                    if (mPlayer2 != null) {
                        if (mPlayer2.isPlaying())
                            mPlayer2.stop();
                        mPlayer2.release();
                        mPlayer2 = null;
                    }
                }
            }
        });
        //ToggleButton3
        final ToggleButton toggleButton3 = findViewById(R.id.toggleButton3);
        // Same pattern again, with tone x3a held in mPlayer3.
        toggleButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // Start Playback
                    mPlayer3 = MediaPlayer.create(Piano1Activity.this, R.raw.x3a);
                    mPlayer3.start();
                    mPlayer3.setLooping(true);
                } else {
                    // Stop Playback
                    if (mPlayer3 != null) {
                        if (mPlayer3.isPlaying())
                            mPlayer3.stop();
                        mPlayer3.release();
                        mPlayer3 = null;
                    }
                }
            }
        });
        //ToggleButton4
        final ToggleButton toggleButton4 = findViewById(R.id.toggleButton4);
        // Same pattern again, with tone x4a held in mPlayer4.
        toggleButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // Start Playback.
                    mPlayer4 = MediaPlayer.create(Piano1Activity.this, R.raw.x4a);
                    mPlayer4.start();
                    mPlayer4.setLooping(true);
                } else {
                    // Stop Playback
                    if (mPlayer4 != null) {
                        if (mPlayer4.isPlaying())
                            mPlayer4.stop();
                        mPlayer4.release();
                        mPlayer4 = null;
                    }
                }
            }
        });
        //ToggleButton5
        final ToggleButton toggleButton5 = findViewById(R.id.toggleButton5);
        // Same pattern again, with tone x5a held in mPlayer5.
        toggleButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // Start Playback.
                    mPlayer5 = MediaPlayer.create(Piano1Activity.this, R.raw.x5a);
                    mPlayer5.start();
                    mPlayer5.setLooping(true);
                } else {
                    // Stop Playback
                    if (mPlayer5 != null) {
                        if (mPlayer5.isPlaying())
                            mPlayer5.stop();

                        mPlayer5.release();
                        mPlayer5 = null;
                    }
                }
            }
        });
        //ToggleButton6
        final ToggleButton toggleButton6 = findViewById(R.id.toggleButton6);
        // Same pattern again, with tone x6a held in mPlayer6.
        toggleButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // Start Playback.
                    mPlayer6 = MediaPlayer.create(Piano1Activity.this, R.raw.x6a);
                    mPlayer6.start();
                    mPlayer6.setLooping(true);
                } else {
                    // Stop Playback
                    if (mPlayer6 != null) {
                        if (mPlayer6.isPlaying())
                            mPlayer6.stop();
                        mPlayer6.release();
                        mPlayer6 = null;
                    }
                }
            }
        });
        // The Runnable below needs a Context, and inside it this refers to the Runnable, so the
        // activity is kept in a local first.
        final Context myContext = this;

        if (soundPool != null) {
            soundPool.release();
        }
        // Up to eight streams can play at once, one for each key, on the music stream; the last
        // argument is the sample-rate converter quality, where 0 is the default.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

        int delay = 100;

        // Loading is posted to run 100 ms later on the main thread's looper; until then
        // tunesSoundMap has no entries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // load returns a sample ID straight away while decoding continues in the
                // background, so the IDs can be stored in the map immediately.
                int soundIDNotes0 = soundPool.load(myContext, R.raw.p11, 1);
                int soundIDNotes1 = soundPool.load(myContext, R.raw.p12, 1);
                int soundIDNotes2 = soundPool.load(myContext, R.raw.p13, 1);
                int soundIDNotes3 = soundPool.load(myContext, R.raw.p14, 1);
                int soundIDNotes4 = soundPool.load(myContext, R.raw.p15, 1);
                int soundIDNotes5 = soundPool.load(myContext, R.raw.p16, 1);
                int soundIDNotes6 = soundPool.load(myContext, R.raw.p17, 1);
                int soundIDNotes7 = soundPool.load(myContext, R.raw.p18, 1);

                // Codes 31 to 38 are the values the eight key listeners pass to playSound, filled
                // from p11 to p18 in the same order.
                tunesSoundMap.put(31, soundIDNotes0);
                tunesSoundMap.put(32, soundIDNotes1);
                tunesSoundMap.put(33, soundIDNotes2);
                tunesSoundMap.put(34, soundIDNotes3);
                tunesSoundMap.put(35, soundIDNotes4);
                tunesSoundMap.put(36, soundIDNotes5);
                tunesSoundMap.put(37, soundIDNotes6);
                tunesSoundMap.put(38, soundIDNotes7);
            }
        }, delay);

        ImageView nota_do = findViewById(R.id.nota_do);
        ImageView nota_re = findViewById(R.id.nota_re);
        ImageView nota_mi = findViewById(R.id.nota_mi);
        ImageView nota_fa = findViewById(R.id.nota_fa);
        ImageView nota_sol = findViewById(R.id.nota_sol);
        ImageView nota_la = findViewById(R.id.nota_la);
        ImageView nota_si = findViewById(R.id.nota_si);
        ImageView nota_do1 = findViewById(R.id.nota_do1);

        nota_do.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each key passes its fixed code, and playSound's false result lets the touch go
                // on to the view's own handling.
                return playSound(31, event, v);
            }
        });
        nota_re.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(32, event, v);
            }
        });
        nota_mi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(33, event, v);
            }
        });
        nota_fa.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(34, event, v);
            }
        });
        nota_sol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(35, event, v);
            }
        });
        nota_la.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(36, event, v);
            }
        });
        nota_si.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(37, event, v);
            }
        });
        nota_do1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(38, event, v);
            }
        });


        Toast.makeText(getApplicationContext(), "Loading sounds... please wait !",
                Toast.LENGTH_LONG).show();


        try {
            Thread.sleep(100);

            Toast.makeText(getApplicationContext(), "Sounds loaded",
                    Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays only on ACTION_DOWN or a null event, so holding a key gives one note and lifting it
     * plays nothing. The map key is soundId plus tunesAdd, so 33 plus 0 looks up the sample loaded
     * from p13. The arguments are full left and right volume, priority 0, no loop and normal
     * playback rate 1. Returning false leaves the event unconsumed.
     */
    private boolean playSound(int soundId, MotionEvent event, View image) {

        if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
            soundPool.play(tunesSoundMap.get(soundId + tunesAdd), 1, 1, 0, 0, 1);
        }
        return false;
    }

    //Choosing audio file and push to play button
    private void selectAudioFile() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("audio/*");
        startActivityForResult(galleryIntent, REQUEST_CODE_SELECT_AUDIO_FILE);
        Toast.makeText(getApplicationContext(),
                "Please press PLAY button  to play ", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code is ignored, so the previous URI and
        // audioFileName stay in place.
        if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == Activity.RESULT_OK) {
            audioFileUri = data.getData();

            // The last segment of the URI is stored, so a URI ending in /audio/media/42 gives 42.
            audioFileName = audioFileUri.getLastPathSegment();

            // A paused or finished player still holds the previous file, so it is released and
            // the next start builds one for the new file; start itself releases a playing one.
            if (audioPlayer != null && !audioPlayer.isPlaying()) {
                audioPlayer.release();
                audioPlayer = null;
                audioIsPlaying = false;
            }

            // Start is enabled and stop disabled so the new file can be started with a tap.
            startButton.setEnabled(true);
            stopButton.setEnabled(false);

        }
    }

    private void stopCurrentPlayAudio(){
        // A paused player is not playing, so this check leaves it alive for start to resume.
        if(audioPlayer != null && audioPlayer.isPlaying()){
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    //Permission REQUEST


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Two separate switches each handle one request code, so a reply matches at most one of
        // them.
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    // Results come back in the order RequestPermissions asked for them: record
                    // audio first, then write storage.
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Both grants are needed for the granted toast; no recording starts from here,
                    // so the user taps record again.
                    if (permissionToRecord && permissionToStore) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                if (grantResults.length > 0) {
                    // A read grant goes straight on to the picker, so the user does not have to
                    // tap browse a second time.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        selectAudioFile();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission." ,Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when write storage, record audio and read storage are all granted; if any
     * is denied, the record tap requests permissions instead.
     */
    public boolean CheckPermissions() {
        // this method is used to check permission
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for record audio, write storage and read storage under REQUEST_AUDIO_PERMISSION_CODE;
     * onRequestPermissionsResult reads the first two grants in that same order.
     */
    private void RequestPermissions() {
        // this method is used to request the
        // permission for audio recording and storage.
        ActivityCompat.requestPermissions(Piano1Activity.this, new
                String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);

    }



    private Intent getRateIntent() {

        final String baseUrl = isMarketAppInstalled() ? "market://details" : "https://play.google.com/store/apps/details";
        Uri uri = Uri.parse(String.format("%s?id=%s", baseUrl, getPackageName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a separate task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        return intent;
    }

    private boolean isMarketAppInstalled() {
        // Probes with a dummy market: search; any activity that resolves it counts as a store app,
        // and an empty list sends getRateIntent to the web URL.
        Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, 0);
        return list.size() > 0;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Acquired each time the activity returns to the foreground and released in onPause, which
        // keeps the screen on only while the piano is visible.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here balances the acquire in onResume, so the lock is not held while another
        // activity is in front.
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back has already released and cleared what it frees; what is left, such as a paused
        // file, a recording, or the tones when the screen is rebuilt on rotation, is released here.
        for (MediaPlayer player : new MediaPlayer[]{mPlayer1, mPlayer2, mPlayer3, mPlayer4,
                mPlayer5, mPlayer6, mPlayer7, audioPlayer}) {
            if (player != null)
                player.release();
        }
        if (mRecorder != null)
            mRecorder.release();
        soundPool.release();
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity, but the rest of this method still runs before the activity
        // is destroyed.
        super.onBackPressed();
        // Frees all loaded key samples; the key listeners use this pool, so it is released only on
        // leaving the screen.
        if (soundPool != null) {
            soundPool.release();
        }

        // Each tone player is stopped if it is playing, then released and set to null, the same
        // steps a toggle takes when unchecked.
        if (mPlayer1 != null) {
            if (mPlayer1.isPlaying())
                mPlayer1.stop();
            mPlayer1.release();
            mPlayer1 = null;
        }
        if (mPlayer2 != null) {
            if (mPlayer2.isPlaying())
                mPlayer2.stop();
            mPlayer2.release();
            mPlayer2 = null;
        }
        if (mPlayer3 != null) {
            if (mPlayer3.isPlaying())
                mPlayer3.stop();
            mPlayer3.release();
            mPlayer3 = null;
        }
        if (mPlayer4 != null) {
            if (mPlayer4.isPlaying())
                mPlayer4.stop();
            mPlayer4.release();
            mPlayer4 = null;
        }
        if (mPlayer5 != null) {
            if (mPlayer5.isPlaying())
                mPlayer5.stop();

            mPlayer5.release();
            mPlayer5 = null;
        }
        if (mPlayer6 != null) {
            if (mPlayer6.isPlaying())
                mPlayer6.stop();
            mPlayer6.release();
            mPlayer6 = null;
        }
        if (mPlayer7 != null) {
            if (mPlayer7.isPlaying())
                mPlayer7.stop();
            mPlayer7.release();
            mPlayer7 = null;
        }
        //Player
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        // The interstitial is shown only if the single load started in onCreate has finished;
        // otherwise a debug line is logged.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }}
