/*
 * Drives one piano screen: eight image keys play short samples from a SoundPool, six toggles loop
 * raw-resource tracks on their own MediaPlayers, another MediaPlayer plays a file the user picks,
 * and a MediaRecorder captures the microphone to external storage. onCreate wires every view
 * listener and, 100 ms later, loads the key samples into tunesSoundMap, which playSound reads on
 * each key press. Three seek bars set the system music level, the picked file's volume and the
 * looping players' volume. Shared fields such as audioPlayer, audioIsPlaying and mRecorder carry
 * state between button handlers, with null meaning nothing is held. Players, recorder and pool are
 * released on back press and in onDestroy, and a wake lock holds the screen on from onResume to
 * onPause.
 */
package com.raltavia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.view.View.OnTouchListener;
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
 * The listeners built in onCreate read and write this activity's fields directly, and every
 * handler shown, including the posted sample load and onActivityResult, runs on the main thread.
 */
public class Piano2Activity extends Activity {

    /**
     * Holds only the last path segment of the picked Uri, set in onActivityResult; the start
     * handler needs it non-empty before it builds a player.
     */
    public String audioFileName;
    private Button browseAudioFileButton;

    /**
     * Looping tone players for the toggles; each is null while its toggle is off, because
     * switching a toggle off releases its player and clears the field.
     */
    MediaPlayer mPlayer1;
    MediaPlayer mPlayer2;
    MediaPlayer mPlayer3;
    MediaPlayer mPlayer4;
    MediaPlayer mPlayer5;
    MediaPlayer mPlayer6;
    MediaPlayer mPlayer7;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    /**
     * Request codes keep the results apart: 0 comes back to onActivityResult from the file picker,
     * while 1 and 2 come back to onRequestPermissionsResult from the recording request and the
     * read-storage request.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    /**
     * Path of the latest recording, rebuilt from the external storage root and a timestamp on each
     * record press.
     */
    private static String mFileName;
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";

    private Button StopButton1;
    private Button Help1;
    private Button Moreapps1;
    private Button Rate1;
    private Button BuyPro1;
    private Button RecButton1;
    private Button startButton;
    private Button pauseButton;
    private Button stopButton;

    private MediaRecorder mRecorder;
    private static final String LOG_TAG = "AudioRecording";

    /**
     * Offset added to every key code in playSound before the lookup; nothing in this class changes
     * it from 0, so key 31 reads entry 31.
     */
    private int tunesAdd = 0;

    private long lastBackTimestamp = 0;

    /**
     * Maps key codes 31 to 38 to SoundPool sample IDs; it stays empty until the delayed load
     * posted in onCreate has run.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();

    /**
     * The banner loads once in onCreate; the interstitial also starts loading there and is shown
     * on back press only if that load has finished.
     */
    private AdView mAdView=null;
    private InterstitialAd mInterstitialAd=null;
    private String recordedFileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to come before setContentView adds content, or it throws; the
        // full-screen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano2);
        AppRater.setPackageName(getApplication().getPackageName());
        AppRater.app_launched(this);

        SysApplication.getInstance().addActivity(this);


        // FULL_WAKE_LOCK keeps the screen at full brightness while held; the lock is only created
        // here, and onResume and onPause hold and free it.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");


        // Get the ad view.
        mAdView = findViewById(R.id.ad_view);
        // Building and loading the banner request here means it loads once per activity instance,
        // in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);


        // The interstitial starts loading now so it can be ready by the time back is pressed;
        // every listener callback below is left empty.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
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


        // The playback buttons follow a small cycle: while playing, start is off and pause and
        // stop are on; while paused, start and stop are on; after stop only start is on.
        startButton = findViewById(R.id.button8);
        pauseButton = findViewById(R.id.button10);
        stopButton = findViewById(R.id.button7);

        RecButton1 = this.findViewById(R.id.button11);
        StopButton1 = this.findViewById(R.id.button12);

        // The recorder pair is kept opposite, so record is enabled only while no recording runs
        // and stop only while one does.
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);


        Help1=this.findViewById(R.id.buttonHelp);
        Moreapps1 = this.findViewById(R.id.buttonMoreApps);
        Moreapps1.setEnabled(true);
        Rate1 = this.findViewById(R.id.buttonRate);
        Rate1.setEnabled(true);
        BuyPro1 = this.findViewById(R.id.buypro);
        BuyPro1.setEnabled(true);


        // This bar drives the system music stream itself, so its range from 0 to the stream
        // maximum matches setStreamVolume's index, and flag 0 changes the level without showing
        // the volume panel.
        final AudioManager audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
        final int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final SeekBar volumeControl=this.findViewById(R.id.seekBar3);
        volumeControl.setMax(maxVolume);
        volumeControl.setProgress(currentVolume);
        volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });


        // This bar only borrows the stream's range and starting level; moving it scales the picked
        // file's player rather than the system volume.
        final AudioManager audioManager1=(AudioManager)getSystemService(AUDIO_SERVICE);
        int maxVolume1=audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume1=audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl1=this.findViewById(R.id.seekBar4);
        volumeControl1.setMax(maxVolume1);
        volumeControl1.setProgress(currentVolume1);
        volumeControl1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled by a tenth and applied to both channels, for example progress
                // 5 gives 0.5 left and right; a player built later keeps its default volume until
                // the bar moves again.
                float volume = 0.1F * progress;
                if (audioPlayer != null) {
                    audioPlayer.setVolume(volume, volume);
                }
            }
        });


        // Same scaling as the file bar, applied to each looping tone player that is held right
        // now.
        final AudioManager audioManager2=(AudioManager)getSystemService(AUDIO_SERVICE);
        int maxVolume2=audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume2=audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl2=this.findViewById(R.id.seekBar5);
        volumeControl2.setMax(maxVolume2);
        volumeControl2.setProgress(currentVolume2);
        volumeControl2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Players whose toggles are off are null and skipped, and a tone switched on
                // afterwards starts at its default volume until this bar is moved.
                float volume = 0.1F * progress;
                if (mPlayer1 != null) {
                    mPlayer1.setVolume(volume, volume);
                }
                if (mPlayer2 != null) {
                    mPlayer2.setVolume(volume, volume);
                }
                if (mPlayer3 != null) {
                    mPlayer3.setVolume(volume, volume);
                }
                if (mPlayer4 != null) {
                    mPlayer4.setVolume(volume, volume);
                }
                if (mPlayer5 != null) {
                    mPlayer5.setVolume(volume, volume);
                }
                if (mPlayer6 != null) {
                    mPlayer6.setVolume(volume, volume);
                }
                if (mPlayer7 != null) {
                    mPlayer7.setVolume(volume, volume);
                }
            }
        });



        // Read access is checked first; without it the request goes out, and
        // onRequestPermissionsResult opens the picker once it is granted, so no second tap is
        // needed.
        browseAudioFileButton = findViewById(R.id.button6);
        browseAudioFileButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE };
                    ActivityCompat.requestPermissions(Piano2Activity.this, permissions, REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                } else {
                    selectAudioFile();
                }

            }
        });



        startButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);

                // audioFileName holds only the last path segment of the picked Uri, so it is used
                // for the scheme test and logging, not as the source itself.
                String audioUrl = audioFileName;
                // Only a playing player is released here. A paused one survives, so the null test
                // below skips building a new player and start resumes it from where it was paused.
                stopCurrentPlayAudio();
                try {
                    // A new player is built only when none is held and a file was picked; with no
                    // pick, audioPlayer stays null and the toast below is shown.
                    if (audioPlayer == null && !TextUtils.isEmpty(audioUrl)) {
                        audioPlayer = new MediaPlayer();

                        Log.d(TAG_PLAY_AUDIO, audioUrl);
                        // The http branch streams from the name string; every other pick is read
                        // through the content Uri with the application context, which can resolve
                        // content schemes.
                        if (audioUrl.toLowerCase().startsWith("http://")) {
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(audioUrl);
                        } else if(audioFileUri != null) {
                            audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                        }
                        // prepare blocks until the source is ready or throws, so start below only
                        // runs on a prepared player, and a failure lands in the IOException
                        // handler.
                        audioPlayer.prepare();
                    }
                } catch (IOException e) {
                    Log.e(TAG_PLAY_AUDIO, e.getMessage(), e);
                    // The player that could not be prepared is released, so nothing plays.
                    audioPlayer.release();
                    audioPlayer = null;
                }
                if (audioPlayer != null) {
                    audioPlayer.start();
                }
                // The flag records whether start was called on a held player; the pause handler
                // checks it, so a second pause press does nothing.
                audioIsPlaying = audioPlayer != null;

                // audioIsPlaying is false when no file was chosen or it could not be prepared, and
                // then this toast asks for one.
                if(!audioIsPlaying) {
                    Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button.",Toast.LENGTH_LONG).show();
                }

            }
        });
        stopButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stop acts on a playing or paused player, and releases it.
                if (audioPlayer != null) {
                    // A released player cannot be used again, so the field is cleared and the next
                    // start builds a fresh player for the picked Uri, which plays from the
                    // beginning.
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    audioIsPlaying = false;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Stopped !",Toast.LENGTH_LONG).show();
                }

            }
        });

        pauseButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // audioIsPlaying guards against pausing a player that is already paused, stopped
                // or null; afterwards start resumes this player, because stopCurrentPlayAudio
                // leaves a paused one alone.
                if (audioIsPlaying) {
                    audioPlayer.pause();
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Paused !",Toast.LENGTH_LONG).show();
                    audioIsPlaying = false;
                }

            }
        });
        
        RecButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without all three permissions nothing is recorded; the request is sent, and
                    // after granting the user has to press record again.
                    if(CheckPermissions()) {

                        RecButton1.setEnabled(false);
                        StopButton1.setEnabled(true);

                        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // Each press gets a new name from the current millisecond count, so one
                        // recording does not overwrite the last; with a count of 12345 the path
                        // ends in /bandpiano12345.mp3 under the external storage root.
                        mFileName += "/bandpiano" + System.currentTimeMillis() + ".mp3";
                        // The path is kept in recordedFileName so the stop dialog can show which
                        // file was written.
                        recordedFileName = mFileName;
                        mRecorder = new MediaRecorder();
                        // MediaRecorder requires this order: source, then output format, then
                        // encoder and output file, then prepare and start; calls out of order
                        // throw IllegalStateException.
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setOutputFile(mFileName);
                        try {
                            mRecorder.prepare();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "prepare() failed");
                        }
                        // start runs even when prepare failed above. The IllegalStateException
                        // that can follow is caught by the outer handler, which releases the
                        // recorder and sets the buttons back.
                        mRecorder.start();
                        // Reaching this toast means start returned, so the microphone is now held
                        // until the stop handler or onDestroy releases the recorder.
                        Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_LONG).show();

                        // The same views are fetched again and given the recording backgrounds;
                        // the stop handler restores the idle ones.
                        RecButton1 = findViewById(R.id.button11);
                        RecButton1.setBackgroundResource(R.drawable.rec2);

                        StopButton1 = findViewById(R.id.button12);
                        StopButton1.setBackgroundResource(R.drawable.rec3);



                    }
                    else {
                        RequestPermissions();
                    }
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                    mRecorder.release();
                    mRecorder = null;
                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);
                }
            }
        });

        StopButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Buttons and backgrounds are reset before stopping, so the screen shows the
                    // idle state even when stop throws below.
                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);

                    RecButton1 = findViewById(R.id.button11);
                    RecButton1.setBackgroundResource(R.drawable.rec1);
                    StopButton1 = findViewById(R.id.button12);
                    StopButton1.setBackgroundResource(R.drawable.rec4);


                    // stop finishes writing the file and release frees the microphone; clearing
                    // the field keeps onDestroy from releasing the recorder a second time.
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;

                    // Recording stopped
                    
                    AlertDialog alertDialog = new AlertDialog.Builder(Piano2Activity.this).create();
                    alertDialog.setTitle("Recording Stopped");
                    alertDialog.setMessage("file created :" + recordedFileName);
                    alertDialog.setIcon(R.drawable.rec1);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(getApplicationContext(), "Open your file browser for record track !", Toast.LENGTH_LONG).show();
                                }
                            });
                    alertDialog.show();

                } catch (RuntimeException ex) {
                    // stop throws when no data was captured yet, as right after start; the
                    // recorder is released all the same.
                    ex.printStackTrace();
                    // The recorder is released even though stop failed, so the next record press
                    // starts from a new instance.
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        });
        
        Moreapps1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens an installed store app; when no activity handles it,
                    // ActivityNotFoundException falls back to the same search as a web link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev"));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDev"));
                    startActivity(intent);
                }
            }
        });

        Help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The help screen's class is resolved by name at run time, so if it is absent
                    // only a stack trace is logged and nothing opens.
                    Intent myIntent = new Intent(getApplicationContext(), Class.forName("com.helplib.verzija402.Help1"));
                    startActivity(myIntent);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        Rate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRateIntent decides between the store-app link and the web link.
                startActivity(getRateIntent());
            }
        });

        BuyPro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPackageName = getPackageName();

                try {
                    // The paid edition's package is this package name with "pro" appended, for
                    // example com.raltavia becomes com.raltaviapro.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+strPackageName+"pro"));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+strPackageName+"pro"));
                    startActivity(intent);
                }
                // The toast shows the market form of the link whichever branch opened the store.
                Toast.makeText(getApplicationContext(), "market://details?id="+strPackageName+"pro", Toast.LENGTH_LONG).show();
            }
        });


        // Switching on builds a new prepared player from a raw resource with MediaPlayer.create,
        // starts it and makes it loop; switching off stops it if it is still playing and releases
        // it. Clearing the field keeps the volume bar, back press and onDestroy away from a
        // released player.
        ToggleButton mToggleButton = findViewById(R.id.toggleButton1);
        mToggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    mPlayer1 = MediaPlayer.create(Piano2Activity.this, R.raw.x1a);
                    mPlayer1.start();
                    // Looping set just after start still applies to the running playback, so the
                    // track repeats from its end.
                    mPlayer1.setLooping(true);

                } else {
                    if (mPlayer1 != null) {

                        if (mPlayer1.isPlaying()) {
                            mPlayer1.stop();
                        }
                        mPlayer1.release();
                        mPlayer1 = null;
                    }
                }
            }
        });

        // Same on and off cycle as the first toggle, kept on mPlayer2 with resource x2a.
        ToggleButton mToggleButton2 = findViewById(R.id.toggleButton2);
        mToggleButton2.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    mPlayer2 = MediaPlayer.create(Piano2Activity.this, R.raw.x2a);
                    mPlayer2.start();
                    mPlayer2.setLooping(true);

                } else {
                    if (mPlayer2 != null) {

                        if (mPlayer2.isPlaying()) {
                            mPlayer2.stop();
                        }
                        mPlayer2.release();
                        mPlayer2 = null;
                    }
                }
            }
        });

        // Same cycle again on mPlayer3; the remaining toggles follow this pattern, each with its
        // own field and resource.
        ToggleButton mToggleButton3 = findViewById(R.id.toggleButton3);
        mToggleButton3.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    mPlayer3 = MediaPlayer.create(Piano2Activity.this, R.raw.x3a);
                    mPlayer3.start();
                    mPlayer3.setLooping(true);

                } else {
                    if (mPlayer3 != null) {

                        if (mPlayer3.isPlaying()) {
                            mPlayer3.stop();
                        }
                        mPlayer3.release();
                        mPlayer3 = null;
                    }
                }
            }
        });

        ToggleButton mToggleButton4 = findViewById(R.id.toggleButton4);
        mToggleButton4.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    mPlayer4 = MediaPlayer.create(Piano2Activity.this, R.raw.x4a);
                    mPlayer4.start();
                    mPlayer4.setLooping(true);

                } else {
                    if (mPlayer4 != null) {

                        if (mPlayer4.isPlaying()) {
                            mPlayer4.stop();
                        }
                        mPlayer4.release();
                        mPlayer4 = null;
                    }
                }
            }
        });

        ToggleButton mToggleButton5 = findViewById(R.id.toggleButton5);
        mToggleButton5.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    mPlayer5 = MediaPlayer.create(Piano2Activity.this, R.raw.x5a);
                    mPlayer5.start();
                    mPlayer5.setLooping(true);

                } else {
                    if (mPlayer5 != null) {

                        if (mPlayer5.isPlaying()) {
                            mPlayer5.stop();
                        }
                        mPlayer5.release();
                        mPlayer5 = null;
                    }
                }
            }
        });

        ToggleButton mToggleButton6 = findViewById(R.id.toggleButton6);
        mToggleButton6.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                if (isChecked) {
                    mPlayer6 = MediaPlayer.create(Piano2Activity.this, R.raw.x6a);
                    mPlayer6.start();
                    mPlayer6.setLooping(true);

                } else {
                    if (mPlayer6 != null) {

                        if (mPlayer6.isPlaying()) {
                            mPlayer6.stop();
                        }
                        mPlayer6.release();
                        mPlayer6 = null;
                    }
                }
            }
        });


        if (soundPool != null) {
            soundPool.release();
        }

        // The pool plays up to eight streams at once, one per key, so all eight keys can sound
        // together; each sample plays on the music stream that the first volume bar controls.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

        final Piano2Activity context = this;

        // The sample loads are posted 100 ms later on the main thread; load returns an ID right
        // away and decodes in the background, so tunesSoundMap gets its IDs before the samples are
        // ready to sound.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                int p1 = soundPool.load(context, R.raw.p21, 1);
                int p2 = soundPool.load(context, R.raw.p22, 1);
                int p3 = soundPool.load(context, R.raw.p23, 1);
                int p4 = soundPool.load(context, R.raw.p24, 1);
                int p5 = soundPool.load(context, R.raw.p25, 1);
                int p6 = soundPool.load(context, R.raw.p26, 1);
                int p7 = soundPool.load(context, R.raw.p27, 1);
                int p8 = soundPool.load(context, R.raw.p28, 1);

                // Keys 31 to 38 match the codes passed by the eight touch listeners below, and p21
                // through p28 fill them in that order.
                tunesSoundMap.put(31, p1);
                tunesSoundMap.put(32, p2);
                tunesSoundMap.put(33, p3);
                tunesSoundMap.put(34, p4);
                tunesSoundMap.put(35, p5);
                tunesSoundMap.put(36, p6);
                tunesSoundMap.put(37, p7);
                tunesSoundMap.put(38, p8);

            }
        }, 100);





        // The eight key views, from nota_do to nota_do1, get codes 31 to 38 in that order.
        ImageView note1 = findViewById(R.id.nota_do);
        ImageView note2 = findViewById(R.id.nota_re);
        ImageView note3 = findViewById(R.id.nota_mi);
        ImageView note4 = findViewById(R.id.nota_fa);
        ImageView note5 = findViewById(R.id.nota_sol);
        ImageView note6 = findViewById(R.id.nota_la);
        ImageView note7 = findViewById(R.id.nota_si);
        ImageView note8 = findViewById(R.id.nota_do1);


        // Each touch passes its key code and event on, and playSound sounds only on ACTION_DOWN,
        // so holding or lifting a finger adds no sound.
        note1.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(31, m, v);
            }
        });

        note2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(32, m, v);
            }
        });

        note3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(33, m, v);
            }
        });

        note4.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(34, m, v);
            }
        });

        note5.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(35, m, v);
            }
        });

        note6.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(36, m, v);
            }
        });

        note7.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(37, m, v);
            }
        });

        note8.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return playSound(38, m, v);
            }
        });

        // The sleep blocks the main thread for 100 ms; the sample loads posted above run on this
        // same thread and cannot begin until onCreate returns.
        Toast.makeText(getApplicationContext(), "Loading sounds... please wait !",Toast.LENGTH_LONG).show();
        try {
            Thread.sleep(100);
            Toast.makeText(getApplicationContext(), "Sounds loaded",Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }


    private SoundPool soundPool;

    /**
     * Looks up pos plus tunesAdd in tunesSoundMap and plays that sample once, at full volume on
     * both channels, priority 0, no loop and normal rate; for example pos 33 reads key 33, the ID
     * loaded from p23. A null event also plays, so a caller can sound a key without a touch, and
     * returning false leaves the event unconsumed.
     */
    private boolean playSound(int pos, MotionEvent m, View v) {

        if (m == null || m.getAction() == MotionEvent.ACTION_DOWN) {
            soundPool.play(tunesSoundMap.get(pos + tunesAdd), 1, 1, 0, 0, 1);
        }
        return false;
    }

    /**
     * Opens any installed picker for audio content; the choice comes back in onActivityResult
     * under request code 0, and the toast appears as the picker opens.
     */
    private void selectAudioFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);
        Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ",Toast.LENGTH_LONG).show();
    }

    /**
     * This method will be invoked when user selected audio file from file storage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, so the previous file stays chosen.
        if(requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == RESULT_OK) {
            audioFileUri = data.getData();
            // For a Uri whose path ends in /audio/song.mp3 this gives song.mp3; start only checks
            // it for being empty and for an http prefix.
            audioFileName=audioFileUri.getLastPathSegment();
            // A paused or finished player still holds the previous file, so it is released and
            // the next start builds one for the new file; start itself releases a playing one.
            if (audioPlayer != null && !audioPlayer.isPlaying()) {
                audioPlayer.release();
                audioPlayer = null;
                audioIsPlaying = false;
            }
            // Start is enabled so the new pick can be played; the next start builds the player
            // from audioFileUri.
            startButton.setEnabled(true);
            stopButton.setEnabled(false);
        }
    }


    /**
     * audioPlayer is null whenever no file player is held, audioFileUri is the content Uri that
     * start reads, and audioIsPlaying is true from a start until pause or stop.
     */
    private MediaPlayer audioPlayer = null;
    private Uri audioFileUri = null;
    private boolean audioIsPlaying = false;


    //stopping current play audio if audio is playing
    private void stopCurrentPlayAudio() {
        // A paused player is kept so start can resume it; a released one cannot be reused, which
        // is why the field is cleared.
        if(audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 answers the recording request from RequestPermissions, whose array puts
        // RECORD_AUDIO at index 0 and WRITE_EXTERNAL_STORAGE at 1. An empty result array, as when
        // the request is interrupted, shows no message.
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length> 0) {
                    boolean permissionToRecord =
                            grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToStore =
                            grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (permissionToStore && permissionToRecord) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // Code 2 answers the read request from the folder button; when it is granted the
            // picker opens at once.
            case REQUEST_CODE_READ_EXTERNAL_PERMISSION:
                if(grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        selectAudioFile();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    /**
     * Recording needs all three permissions, and the request below asks for all three.
     */
    public boolean CheckPermissions() {
        // this method is used to check permission
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for all three permissions in one request; the answer returns under code 1, and the user
     * then presses record again.
     */
    private void RequestPermissions() {
        ActivityCompat.requestPermissions(Piano2Activity.this, new
                String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    private Intent getRateIntent() {
        String url = (isMarketAppInstalled()) ? "market://details" : "https://play.google.com/store/apps/details";
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));

        // NO_HISTORY drops the store screen from the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task each time.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        return rateIntent;
    }

    /**
     * Any activity that resolves a market search Uri counts as a store app; the search text does
     * not matter, only whether the list is non-empty.
     */
    private boolean isMarketAppInstalled() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(goToMarket, 0);
        return list.size() > 0;
    }


    /**
     * Acquired on every resume and released on every pause, so the hold count stays balanced and
     * the screen stays on only while this activity is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back has already released and cleared what it frees; what is left, such as a paused
        // file, a recording, or the tones when the screen is rebuilt on rotation, is released here.
        for (MediaPlayer player : new MediaPlayer[]{mPlayer1, mPlayer2, mPlayer3, mPlayer4,
                mPlayer5, mPlayer6, mPlayer7, audioPlayer}) {
            // Only non-null entries are released; each toggle that was switched off already
            // cleared its field.
            if (player != null) {
                player.release();
            }
        }
        if (mRecorder != null) {
            mRecorder.release();
        }
        soundPool.release();
    }

    /**
     * super.onBackPressed finishes the activity first, but the releases after it still run in this
     * call, before onDestroy.
     */
    @Override
    public void onBackPressed() {


        super.onBackPressed();
         if (soundPool != null) {
                // The pool is released here and again in onDestroy; any key touch between the two
                // would reach a released pool.
                soundPool.release();
            }

            if (mPlayer1 != null) {

                if (mPlayer1.isPlaying()) {
                    mPlayer1.stop();
                }
                mPlayer1.release();
                mPlayer1 = null;
            }

            if (mPlayer2 != null) {

                if (mPlayer2.isPlaying()) {
                    mPlayer2.stop();
                }
                mPlayer2.release();
                mPlayer2 = null;

            }

            if (mPlayer3 != null) {

                if (mPlayer3.isPlaying()) {
                    mPlayer3.stop();
                }
                mPlayer3.release();
                mPlayer3 = null;
            }

            if (mPlayer4 != null) {

                if (mPlayer4.isPlaying()) {
                    mPlayer4.stop();
                }
                mPlayer4.release();
                mPlayer4 = null;
            }

            if (mPlayer5 != null) {

                if (mPlayer5.isPlaying()) {
                    mPlayer5.stop();
                }
                mPlayer5.release();
                mPlayer5 = null;
            }

            if (mPlayer6 != null) {

                if (mPlayer6.isPlaying()) {
                    mPlayer6.stop();
                }
                mPlayer6.release();
                mPlayer6 = null;
            }

            if (mPlayer7 != null) {

                if (mPlayer7.isPlaying()) {
                    mPlayer7.stop();
                }
                mPlayer7.release();
                mPlayer7 = null;
            }

            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }


            // The interstitial shows only if its load has finished; otherwise back just leaves the
            // screen with a log line.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }


    }


}
