/*
 * Runs one full-screen activity that combines an eight-key tone pad, six looped sound toggles,
 * playback of a single user-picked audio file and microphone recording to external storage, plus
 * store, help and ad links. onCreate wires every control. Key images call playSound, which looks
 * up a SoundPool sound ID in tunesSoundMap. Each toggle creates and releases its own looping
 * MediaPlayer, and Start, Pause and Stop drive audioPlayer, whose source comes from the picker
 * result in onActivityResult. Storage and microphone permissions are checked before picking or
 * recording, and the grant callback continues the file pick. The lifecycle methods hold a wake
 * lock while the screen is in front and free the audio objects on back and destroy.
 */
package com.raltavia;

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
import android.view.View.OnClickListener;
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

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Intent.ACTION_VIEW;

public class Piano5Activity extends Activity   {

    /**
     * Full wake lock created in onCreate. It is acquired in onResume and released in onPause, so
     * the two calls stay paired across each foreground period.
     */
    PowerManager.WakeLock wakeLock = null;
    PowerManager powerManager = null;

    private Button startButton;
    private Button pauseButton;
    private Button stopButton;
    private Button browseAudioFileButton;
    private Button Moreapps1, BuyPro1;
    private Button Help1;
    private Button Rate1;
    private Button RecButton1;
    private Button StopButton1;
public String audioFileName;
    private static final String LOG_TAG = "AudioRecording";
    /**
     * Static, so it is shared by every instance of this activity. Each Rec press overwrites it
     * with a new timestamped path.
     */
    private static String mFileName;
    private MediaRecorder mRecorder;
    /**
     * Per-instance copy of the last recording's path, shown in the dialog when recording stops.
     */
    private String recordedFileName;
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    /**
     * Offset added to the key number in playSound. At 0, keys 31 to 38 look themselves up directly
     * in tunesSoundMap.
     */
    private int tunesAdd = 0;
    private long lastBackTimestamp = 0;
    /**
     * Maps key numbers 31 to 38 to SoundPool sound IDs. It is empty until the delayed runnable in
     * onCreate fills it, and playSound needs the entry for its key to be present.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
    private SoundPool soundPool;
    private AdView mAdView = null;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd = null;

    /**
     * The three request codes are distinct: 0 for the picker, 1 for the recording permissions and
     * 2 for the read permission. The result callbacks use them to tell the requests apart.
     */
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";

    private MediaPlayer audioPlayer = null;
    private Uri audioFileUri = null;
    /**
     * True only between a successful Start and the next Pause or Stop. A paused player stays
     * non-null while this is false, and Start uses that to resume instead of rebuilding.
     */
    private boolean audioIsPlaying = false;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    /**
     * One looping player per toggle, held only while that toggle is on and null otherwise. The
     * fifth seek bar scales every non-null one.
     */
    MediaPlayer mPlayer1, mPlayer3, mPlayer4 , mPlayer5, mPlayer6, mPlayer2, mPlayer7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature has to be requested before setContentView, which Android enforces
        // with an exception. That is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano5);

        AppRater.setPackageName(getApplication().getPackageName());
        AppRater.app_launched(this);

        SysApplication.getInstance().addActivity(this);


        powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // The lock is only created here. Holding it is left to onResume and onPause.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");


        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // prepare the Interstitial Ad
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        // A single load is requested per activity instance. The ad is shown only from
        // onBackPressed, and only if this load has finished by then.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

// Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            // Called when an ad request failed.
            @Override
            public void onAdFailedToLoad(int error) {


            }

            @Override
            public void onAdClosed() {


            }
            @Override
            public void onAdClicked() {


            }
            @Override
            public void onAdLeftApplication() {


            }
            @Override
            public void onAdOpened() {


            }

        });

        startButton = findViewById(R.id.button8);
        pauseButton = findViewById(R.id.button10);
        stopButton = findViewById(R.id.button7);

        RecButton1 = findViewById(R.id.button11);
        StopButton1 = findViewById(R.id.button12);
        // The recording buttons are kept opposite: Rec is enabled only when no recording is
        // running, and the recording stop button only while one is.
        RecButton1.setEnabled(true);
        StopButton1.setEnabled(false);
        Help1 = findViewById(R.id.buttonHelp);
        Moreapps1 = findViewById(R.id.buttonMoreApps);
        Moreapps1.setEnabled(true);

        Rate1 = findViewById(R.id.buttonRate);

        Rate1.setEnabled(true);


        BuyPro1 = findViewById(R.id.buypro);
        BuyPro1.setEnabled(true);

        final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl = findViewById(R.id.seekBar3);
        // The bar's range is the music stream's own steps, from 0 to the stream maximum, and it
        // starts at the current level. This means a position maps one to one onto a system volume
        // step.
        volumeControl.setMax(maxVolume);
        volumeControl.setProgress(curVolume);
        volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags of 0 change the system music volume without showing the volume panel or
                // playing a feedback sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC , progress, 0);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        final AudioManager audioManager1 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int maxVolume1 = audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume1 = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl1 = findViewById(R.id.seekBar4);
        volumeControl1.setMax(maxVolume1);
        volumeControl1.setProgress(curVolume1);
        volumeControl1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar1, int progress1, boolean fromUser) {


                // Scales only the picked-file player. For example, progress 4 gives 0.4F on both
                // channels. The scaling applies only if a player exists at that moment, so a
                // player built later starts at its default level until the bar moves again.
                final float volume = progress1 * 0.1F;
                if (audioPlayer != null) {
                    audioPlayer.setVolume(volume , volume);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        final AudioManager audioManager2 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl2 = findViewById(R.id.seekBar5);
        volumeControl2.setMax(maxVolume2);
        volumeControl2.setProgress(curVolume2);
        volumeControl2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress2, boolean fromUser) {


                // The same scaling is applied to each loop player that currently exists. For
                // example, progress 7 sets 0.7F on each non-null one. A loop switched on
                // afterwards is not scaled until the bar moves again.
                final float volume = progress2 * 0.1F;
                if (mPlayer1 != null) {
                    mPlayer1.setVolume(volume , volume);
                }
                if (mPlayer2 != null) {
                    mPlayer2.setVolume(volume , volume);
                }
                if (mPlayer3 != null) {
                    mPlayer3.setVolume(volume , volume);
                }
                if (mPlayer4 != null) {
                    mPlayer4.setVolume(volume , volume);
                }
                if (mPlayer5 != null) {
                    mPlayer5.setVolume(volume , volume);
                }
                if (mPlayer6 != null) {
                    mPlayer6.setVolume(volume , volume);
                }
                if (mPlayer7 != null) {
                    mPlayer7.setVolume(volume , volume);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

 browseAudioFileButton = findViewById(R.id.button6);
        browseAudioFileButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                    // Picking needs read access to storage. Without it, a request is made instead,
                    // and the picker opens from onRequestPermissionsResult once code 2 is granted.
                    if(ContextCompat.checkSelfPermission(Piano5Activity.this.getApplicationContext(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){


                        String[] permissions = new String[]{READ_EXTERNAL_STORAGE };

                        ActivityCompat.requestPermissions(Piano5Activity.this, permissions, REQUEST_CODE_READ_EXTERNAL_PERMISSION);
                    } else {

                        selectAudioFile();
                    }
            }
        });


 startButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The button states are switched before the player is known to start.
                startButton.setEnabled(false);
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);

                // audioFileName is set only in onActivityResult. Before a file is chosen it is null,
                // and no player is built below.
                final String path = audioFileName;

                // Only a playing player is stopped and released here. A paused one survives, so
                // the null test below is false and start() resumes it. For example, Start, then
                // Pause, then Start continues the same file from where it paused.
                stopCurrentPlayAudio();

                try {
                    if(audioPlayer == null && !TextUtils.isEmpty(path)) {
                        audioPlayer = new MediaPlayer();

                        Log.d(TAG_PLAY_AUDIO, path);
                        if(path.toLowerCase().startsWith("http://")) {
                            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            audioPlayer.setDataSource(path);
                        } else if(audioFileUri != null) {
                            audioPlayer.setDataSource(getApplicationContext(), audioFileUri);
                        }
                        // prepare blocks until the source is ready. On an IOException the player
                        // is released below, so nothing starts.
                        audioPlayer.prepare();
                    }
                }
                catch(IOException exception) {
                    Log.e(TAG_PLAY_AUDIO, exception.getMessage(), exception);
                    audioPlayer.release();
                    audioPlayer = null;
                }
                // start() is called for a new prepared player and also for a retained paused one.
                if(audioPlayer != null) audioPlayer.start();
                // This flag is false when no file was chosen or it could not be prepared, and then
                // the toast below asks for one.
                audioIsPlaying = audioPlayer != null;

                if(!audioIsPlaying)  Toast.makeText(getApplicationContext(), "Please choose audio file to play from Folder button." , Toast.LENGTH_LONG).show();


            }


        });



 stopButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Stop acts on a playing or paused player, and releases it.
                if(audioPlayer != null) {
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    audioIsPlaying = false;
                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Stopped !", Toast.LENGTH_LONG).show();
                }

            }
        });


 pauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The pause code acts only while the flag is true. It clears the flag, so a second
                // press does nothing until Start runs again.
                if(audioIsPlaying) {
                    audioPlayer.pause();

                    startButton.setEnabled(true);
                    pauseButton.setEnabled(false);
                    stopButton.setEnabled(true);

                    Toast.makeText(getApplicationContext(), "Paused !", Toast.LENGTH_LONG).show();
                    audioIsPlaying = false;
                }

            }
        });





 RecButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                try {


                    // All three permissions must be granted, and RequestPermissions asks for all
                    // three.
                    if (CheckPermissions()) {
                        // The buttons are switched before the recorder exists, and the catch below
                        // switches them back if starting fails.
                        RecButton1.setEnabled(false);
                        StopButton1.setEnabled(true);



                        // The file goes in the root of external storage as bandpiano followed by
                        // the current milliseconds and .mp3. For example, it becomes
                        // <root>/bandpiano<millis>.mp3, so successive recordings get distinct
                        // names.
                        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                        mFileName += "/bandpiano" + System.currentTimeMillis()+".mp3";



                        recordedFileName = mFileName;

                        mRecorder = new MediaRecorder();
                        // MediaRecorder requires this order: audio source, then output format,
                        // then encoder and output file, then prepare and start. Calling them in
                        // another order throws IllegalStateException.
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setOutputFile(mFileName);

                        try {
                            mRecorder.prepare();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "prepare() failed");
                        }

                        // start still runs if prepare failed. It then throws
                        // IllegalStateException, which is caught below, where the recorder is
                        // released and the buttons are switched back.
                        mRecorder.start();
                        Toast.makeText(getApplicationContext(),
                                "Recording Started", Toast.LENGTH_LONG).show();
                        // findViewById returns the same views already held in the fields. Only the
                        // backgrounds change here, to the recording look.
                        RecButton1 = findViewById(R.id.button11);
                        RecButton1.setBackgroundResource(R.drawable.rec2);

                        //stop button
                        StopButton1 = findViewById(R.id.button12);
                        StopButton1.setBackgroundResource(R.drawable.rec3);


                    } else {
                        // The grant callback only shows a toast, so after granting the user has to
                        // press Rec again to start.
                        RequestPermissions();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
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
                    // The buttons and backgrounds are reset before stop() runs, so they are back
                    // in the idle state even if stop throws.
                    RecButton1.setEnabled(true);
                    StopButton1.setEnabled(false);
                    RecButton1 = findViewById(R.id.button11);
                    RecButton1.setBackgroundResource(R.drawable.rec1);

                    //stop button
                    StopButton1 = findViewById(R.id.button12);
                    StopButton1.setBackgroundResource(R.drawable.rec4);
                    // stop throws a RuntimeException if nothing was captured; the catch below
                    // still releases the recorder.
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;

                    // The dialog shows the full path saved when recording began. Its OK button
                    // only adds a toast.
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            Piano5Activity.this).create();

                    alertDialog.setTitle("Recording Stopped");

                    alertDialog.setMessage("file created :" + recordedFileName);

                    alertDialog.setIcon(R.drawable.rec1);

                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {



                                    Toast toast= Toast.makeText(getApplicationContext(),
                                            "Open your file browser for record track !",
                                            Toast.LENGTH_LONG);
                                    toast.show();

                                }
                            });

                    alertDialog.show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    mRecorder.release();
                    mRecorder = null;
                }

            }
        });




 Moreapps1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Opens a publisher search in the store app through the market: scheme. If no
                    // activity handles that scheme, the same search opens as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:SampleDev")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=SampleDev")));
                }
            }

        });

 Help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent myintent;


                    // The help screen class is looked up by name at run time. If it is not in the
                    // app, the exception is logged and nothing opens.
                    myintent = new Intent(getApplicationContext(), Class.forName("com.helplib.verzija402.Help1"));
                    startActivity(myintent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

 Rate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
//GOOGLE PLAY

                startActivity(getRateIntent());

            }
        });

 BuyPro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {

                String pname = getPackageName();


                try
                {

                    // The pro build's package is this package name with "pro" added. For example,
                    // com.raltavia becomes com.raltaviapro.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + pname + "pro")));
                    //BUYPRO
                } catch (android.content.ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + pname + "pro")));
                }
                // The toast shows the market URL after either branch has run, including when the
                // web page was opened instead.
                Toast.makeText(
                        getApplicationContext(), "market://details?id=" + pname + "pro", Toast.LENGTH_LONG).show();
            }
        });



 // The listener fires only when the checked state changes, so on and off alternate. This means
 // each create below is followed by a release before the next create for the same toggle.
 final ToggleButton toggle1 = findViewById(R.id.toggleButton1);
        toggle1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // follow directly. Setting looping after start still makes the current
                    // playback repeat.
                    mPlayer1 = MediaPlayer.create(Piano5Activity.this, R.raw.x1a);

                    mPlayer1.start();
                    mPlayer1.setLooping(true);
                } else {

                    // The null test guards the off branch when no player is held.
                    if (mPlayer1 != null) {
                        if(mPlayer1.isPlaying()){
                            mPlayer1.stop();
                        }
                        mPlayer1.release();
                        mPlayer1 = null;
                    }


                }
            }
        });



final ToggleButton toggle2 = findViewById(R.id.toggleButton2);
        toggle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mPlayer2 = MediaPlayer.create(Piano5Activity.this, R.raw.x2a);

                    mPlayer2.start();
                    mPlayer2.setLooping(true);
                } else {

                    if (mPlayer2 != null) {
                        if(mPlayer2.isPlaying()){
                            mPlayer2.stop();
                        }
                        mPlayer2.release();
                        mPlayer2 = null;
                    }

                }
            }
        });

final ToggleButton toggle3 = findViewById(R.id.toggleButton3);
        toggle3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mPlayer3 = MediaPlayer.create(Piano5Activity.this, R.raw.x3a);

                    mPlayer3.start();
                    mPlayer3.setLooping(true);
                } else {

                    if (mPlayer3 != null) {
                        if(mPlayer3.isPlaying()){
                            mPlayer3.stop();
                        }
                        mPlayer3.release();
                        mPlayer3 = null;
                    }
                }
            }
        });



final ToggleButton toggle4 = findViewById(R.id.toggleButton4);
        toggle4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mPlayer4 = MediaPlayer.create(Piano5Activity.this, R.raw.x4a);

                    mPlayer4.start();
                    mPlayer4.setLooping(true);
                } else {

                    if (mPlayer4 != null) {
                        if(mPlayer4.isPlaying()){
                            mPlayer4.stop();
                        }
                        mPlayer4.release();
                        mPlayer4 = null;
                    }
                }
            }
        });

final ToggleButton toggle5 = findViewById(R.id.toggleButton5);
        toggle5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mPlayer5 = MediaPlayer.create(Piano5Activity.this, R.raw.x5a);

                    mPlayer5.start();
                    mPlayer5.setLooping(true);
                } else {

                    if (mPlayer5 != null) {
                        if(mPlayer5.isPlaying()){
                            mPlayer5.stop();
                        }
                        mPlayer5.release();
                        mPlayer5 = null;
                    }
                }
            }
        });

final ToggleButton toggle6 = findViewById(R.id.toggleButton6);
        toggle6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mPlayer6 = MediaPlayer.create(Piano5Activity.this, R.raw.x6a);

                    mPlayer6.start();
                    mPlayer6.setLooping(true);
                } else {

                    if (mPlayer6 != null) {
                        if(mPlayer6.isPlaying()){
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
        // Up to eight streams can play at once, one for each key, all on the music stream so the
        // first seek bar controls them.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        final Context context = this;
        // The loads run on this thread's looper 100 ms later, after onCreate has returned. Until
        // then tunesSoundMap has no entries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // load returns a sound ID at once while decoding continues in the background.
                int sound1 = soundPool.load(context, R.raw.p51, 1);
                int sound2 = soundPool.load(context, R.raw.p52, 1);
                int sound3 = soundPool.load(context, R.raw.p53, 1);
                int sound4 = soundPool.load(context, R.raw.p54, 1);
                int sound5 = soundPool.load(context, R.raw.p55, 1);
                int sound6 = soundPool.load(context, R.raw.p56, 1);
                int sound7 = soundPool.load(context, R.raw.p57, 1);
                int sound8 = soundPool.load(context, R.raw.p58, 1);
                // Keys 31 to 38 match, in order, the do to high do images wired below.
                tunesSoundMap.put(31, sound1);
                tunesSoundMap.put(32, sound2);
                tunesSoundMap.put(33, sound3);
                tunesSoundMap.put(34, sound4);
                tunesSoundMap.put(35, sound5);
                tunesSoundMap.put(36, sound6);
                tunesSoundMap.put(37, sound7);
                tunesSoundMap.put(38, sound8);
            }
        }, 100);

        ImageView do_button = findViewById(R.id.nota_do);
        ImageView re_button = findViewById(R.id.nota_re);
        ImageView mi_button = findViewById(R.id.nota_mi);
        ImageView fa_button = findViewById(R.id.nota_fa);
        ImageView sol_button = findViewById(R.id.nota_sol);
        ImageView la_button = findViewById(R.id.nota_la);
        ImageView si_button = findViewById(R.id.nota_si);
        ImageView high_do_button = findViewById(R.id.nota_do1);


        // Each image passes its fixed key number to playSound. For example, touching re sends 32,
        // which maps to the p52 sound.
        do_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(31, event, v);
            }
        });

        re_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(32, event, v);
            }
        });

        mi_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(33, event, v);
            }
        });

        fa_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(34, event, v);
            }
        });

        sol_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(35, event, v);
            }
        });

        la_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(36, event, v);
            }
        });

        si_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(37, event, v);
            }
        });

        high_do_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playSound(38, event, v);
            }
        });
        Toast toast = Toast.makeText(getApplicationContext(),
                "Loading sounds... please wait !", Toast.LENGTH_LONG);
        toast.show();

        try{
            Thread.sleep(100);

            toast = Toast.makeText(getApplicationContext(),
                    "Sounds loaded", Toast.LENGTH_SHORT);
            toast.show();
        }catch(InterruptedException e){
            e.printStackTrace();
        }
    }


    /**
     * Plays the sample for one key on touch-down. It looks up tune plus tunesAdd in tunesSoundMap
     * and hands the resulting sound ID to the SoundPool. For example, with tunesAdd 0 the sol
     * image sends 35, which finds sound5 (p55).
     */
    private boolean playSound(int tune, MotionEvent ev, View v) {
        // A null event also plays. This lets the method be called without a touch, while moves and
        // lifts of a real touch play nothing.
        if (ev == null || ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The arguments are full left and right volume, priority 0, loop 0 so it plays once,
            // and rate 1 for normal pitch.
            soundPool.play(tunesSoundMap.get(tune + tunesAdd), 1, 1, 0, 0, 1);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still gets
        // it.
        return false;
    }



    /**
     * Opens any activity that offers audio content. The chosen item comes back in onActivityResult
     * under request code 0.
     */
    private void selectAudioFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");

        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);

        // The toast is shown as soon as the picker is launched, not after a file is chosen.
        Toast.makeText(getApplicationContext(), "Please press PLAY button  to play ", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only picker results with RESULT_OK are handled. A cancelled pick leaves the previous
        // file and player as they were.
        if(requestCode == REQUEST_CODE_SELECT_AUDIO_FILE && resultCode == RESULT_OK) {
            audioFileUri = data.getData();
            audioFileName = audioFileUri.getLastPathSegment();

            // A paused or finished player still holds the previous file, so it is released and
            // the next start builds one for the new file; start itself releases a playing one.
            if(audioPlayer != null && !audioPlayer.isPlaying()) {
                audioPlayer.release();
                audioPlayer = null;
                audioIsPlaying = false;
            }



            // This makes Start usable for the new file. The Pause button's state is left as it
            // was.
            startButton.setEnabled(true);
            stopButton.setEnabled(false);


        }
    }


    /**
     * A paused or prepared player is left alone here. Only one that is actually playing is stopped
     * and freed.
     */
    private void stopCurrentPlayAudio() {
        if(audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int [] grantResults)
    {
        // Only the recording request is handled in the switch. The read request for picking is
        // handled after it.
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:

                if (grantResults.length > 0) {

                    // The indices follow the order of the array in RequestPermissions: 0 is
                    // RECORD_AUDIO and 1 is WRITE_EXTERNAL_STORAGE. READ_EXTERNAL_STORAGE at index
                    // 2 is not checked here, but CheckPermissions still requires it.
                    boolean permissionToRecord = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    // This reads index 1, which exists only because the request asks for three
                    // permissions. With a shorter result array this throws.
                    boolean permissionToStore = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;


                    if (permissionToRecord && permissionToStore) {

                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(getApplicationContext(),"Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }

                break;

        }

        // This continues the Folder button's flow. On a grant the picker opens straight away, so
        // the user does not have to press the button again.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_PERMISSION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectAudioFile();
                } else {
                    Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    /**
     * Reports true only when write storage, record audio and read storage are all granted. If any
     * one is missing, the Rec button requests all three instead of recording.
     */
    public boolean CheckPermissions() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                READ_EXTERNAL_STORAGE);



        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The array order here fixes the indices that onRequestPermissionsResult reads for request
     * code 1.
     */
    private void RequestPermissions() {
        ActivityCompat.requestPermissions(Piano5Activity.this, new
                String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }





    /**
     * Builds a store link for this app's own package. It uses the market: scheme when some
     * activity handles it and the https store page otherwise. For example, without a store app it
     * yields the https page URL ending in ?id= and the package name.
     */
    private Intent getRateIntent() {

        StringBuilder sb = new StringBuilder();
        if(isMarketAppInstalled()) {
            sb.append("market://details");
        } else {
            sb.append("https://play.google.com/store/apps/details");
        }
        sb.append("?id=");
        Intent intent = new Intent(ACTION_VIEW, Uri.parse(sb.toString() + getPackageName()));
        // The page is opened as its own document in a separate task and is kept out of history, so
        // returning from it does not leave it on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /**
     * Checks whether any installed activity resolves a market: search URI, using a fixed dummy
     * query. One or more matches counts as installed.
     */
    private boolean isMarketAppInstalled() {
        Intent intent = new Intent(ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }



    @Override
    protected void onResume() {

        super.onResume();
        // Keeps the screen on while the activity is in front. It is paired with the release in
        // onPause.
        this.wakeLock.acquire();

    }

    @Override
    protected void onPause() {


        super.onPause();
        this.wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back has already released and cleared what it frees; what is left, such as a paused
        // file, a recording, or the tones when the screen is rebuilt on rotation, is released here.
        for (MediaPlayer player : new MediaPlayer[]{mPlayer1, mPlayer2, mPlayer3, mPlayer4,
                mPlayer5, mPlayer6, mPlayer7, audioPlayer}) {
            if (player != null) {
                player.release();
            }
        }
        if (mRecorder != null) {
            mRecorder.release();
        }
        // The pool is released here even when onBackPressed has already released it.
        soundPool.release();
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the cleanup below still runs in the same call.
        super.onBackPressed();


        // Frees every loaded key sample.
        if (soundPool != null) {
            soundPool.release();
        }


        // Each loop player is freed in the same way as when its toggle is switched off: stopped if
        // playing, released, then cleared.
        if (mPlayer1 != null){
            if(mPlayer1.isPlaying()){
                mPlayer1.stop();
            }
            mPlayer1.release();
            mPlayer1 = null;
        }

        if (mPlayer2 != null){
            if(mPlayer2.isPlaying()){
                mPlayer2.stop();
            }
            mPlayer2.release();
            mPlayer2 = null;
        }

        if (mPlayer3 != null){
            if(mPlayer3.isPlaying()){
                mPlayer3.stop();
            }
            mPlayer3.release();
            mPlayer3 = null;
        }

        if (mPlayer4 != null){
            if(mPlayer4.isPlaying()){
                mPlayer4.stop();
            }
            mPlayer4.release();
            mPlayer4 = null;
        }

        if (mPlayer5 != null){
            if(mPlayer5.isPlaying()){
                mPlayer5.stop();
            }
            mPlayer5.release();
            mPlayer5 = null;
        }

        if (mPlayer6 != null){
            if(mPlayer6.isPlaying()){
                mPlayer6.stop();
            }
            mPlayer6.release();
            mPlayer6 = null;
        }


        if (mPlayer7 != null){
            if(mPlayer7.isPlaying()){
                mPlayer7.stop();
            }
            mPlayer7.release();
            mPlayer7 = null;
        }



       // Only a playing file player is freed here. A paused one stays for onDestroy.
       if(audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        // The interstitial is shown only if its single load has finished. Otherwise a debug line
        // is logged and nothing is shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");

        }
    }
}
