/*
 * Runs a one-screen piano in which eight key images play short samples preloaded into a SoundPool,
 * and six toggle buttons start and stop looping clips. A transport section plays an audio file the
 * user picks through a content chooser, and a second section records the microphone to a file on
 * external storage. Three seek bars set the music stream volume and the gain of the file player
 * and the loop players. The listeners wired up in onCreate share the fields below. Players are
 * created on demand and nulled after release, so each listener tests for null before touching one.
 * The wake lock is held between onResume and onPause, and onBackPressed frees the audio objects
 * before it shows the interstitial ad.
 */
package com.raltavia;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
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
import java.util.Map;

public class Piano3Activity extends Activity {

	/**
	 * Passed to startActivityForResult by selectAudioFile and matched in onActivityResult to
	 * recognise the chooser's reply.
	 */
	private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 0;

	/**
	 * Set in onCreate and used there only to build wakeLock.
	 */
	PowerManager powerManager = null;

	/**
	 * Created in onCreate, acquired in every onResume and released in every onPause, so acquires
	 * and releases stay paired.
	 */
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Added to the key number in playSound before the map lookup. It is private and never
	 * reassigned, so keys 31 to 38 look themselves up unchanged.
	 */
	private int tunesAdd = 0;
	public String audioFileName;
	private long lastBackTimestamp = 0;

	/**
	 * Maps key numbers 31 to 38 to SoundPool sample IDs. The Runnable posted in onCreate fills it
	 * about 100 ms after onCreate, not in onCreate itself.
	 */
	private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
	// Sintetizator zvuka
	private SoundPool soundPool;

	private AdView mAdView = null;
	private InterstitialAd mInterstitialAd = null;
	/**
	 * Request code for the record and write-storage request made by RequestPermissions and
	 * answered in onRequestPermissionsResult.
	 */
	public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;

	public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";

	/**
	 * Player for the user-chosen file. The play button creates it lazily, and stop,
	 * stopCurrentPlayAudio, a new pick and onBackPressed release and null it. The second seek bar scales its
	 * gain.
	 */
	private MediaPlayer audioPlayer = null;
	/**
	 * Content Uri returned by the chooser, used as the data source for anything that is not an
	 * http URL.
	 */
	private Uri audioFileUri = null;
	private Button startButton;
	private Button pauseButton;
	private Button stopButton;
	private Button browseAudioFileButton;
	private Button RecButton1;
	private Button StopButton1;
	/**
	 * Set when playback starts and cleared by pause and stop. The pause button acts only while it
	 * is true.
	 */
	private boolean audioIsPlaying = false;
	private Button Help1;
	private Button Moreapps1;
	private Button Rate1;
	/**
	 * Loop players for the toggle buttons. Each is created when its toggle is checked and released
	 * and nulled when unchecked, which lets the master seek bar and onBackPressed skip the silent
	 * ones.
	 */
	MediaPlayer mPlayer1;
	MediaPlayer mPlayer2;
	MediaPlayer mPlayer3;
	MediaPlayer mPlayer4;
	MediaPlayer mPlayer5;
	MediaPlayer mPlayer6;
	MediaPlayer mPlayer7;
	private Button BuyPro1;
	/**
	 * Request code for the read-storage request made by the browse button. A grant leads straight
	 * to selectAudioFile.
	 */
	private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so the no-title feature and the
		// fullscreen flags come ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piano3);
		AppRater.setPackageName(getApplication().getPackageName());
		AppRater.app_launched(this);
		SysApplication.getInstance().addActivity(this);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness while held. It is only created
		// here, and onResume acquires it.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		// Banner ad
		mAdView = findViewById(R.id.ad_view);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// Create the InterstitialAd and set it up.
		mInterstitialAd = new InterstitialAd(this);
		// The ad unit ID must be set before loadAd is called, which starts fetching the
		// interstitial so it may be ready by the time the user backs out.
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Set an AdListener.
		mInterstitialAd.setAdListener(new AdListener() {

			// Every callback is empty, so ad events change no state here; onBackPressed polls
			// isLoaded instead.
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
			public void onAdClicked() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {
			}
		});

		// BUTTONS

		startButton = findViewById(R.id.button8);
		pauseButton = findViewById(R.id.button10);
		stopButton = findViewById(R.id.button7);
		RecButton1 = findViewById(R.id.button11);
		StopButton1 = findViewById(R.id.button12);
		// Record starts enabled and stop-record disabled so a stop can only follow a start. The
		// two recording listeners swap these states.
		RecButton1.setEnabled(true);
		StopButton1.setEnabled(false);
		Help1 = findViewById(R.id.buttonHelp);
		Moreapps1 = findViewById(R.id.buttonMoreApps);
		Moreapps1.setEnabled(true);
		Rate1 = findViewById(R.id.buttonRate);
		Rate1.setEnabled(true);
		BuyPro1 = findViewById(R.id.buypro);
		BuyPro1.setEnabled(true);

		// VOLUMES

		final AudioManager audioManager = (AudioManager) this
				.getSystemService(AUDIO_SERVICE);

		// The bar gets the music stream's own range and current level so its thumb matches the
		// system volume on opening.
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volumeBar = findViewById(R.id.seekBar3);
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(curVolume);

		volumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress maps one-to-one onto stream volume steps. Flags 0 means the system
				// volume panel is not shown while dragging.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);

			}
		});

		// AUDIO MIXER // rec vol.
		//
		final AudioManager audioManager2 = (AudioManager) this
				.getSystemService(AUDIO_SERVICE);

		// Same range as the music stream, but this bar's progress is turned into a player gain
		// rather than a stream step.
		int maxVolume2 = audioManager2
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume2 = audioManager2
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volumeBar2 = findViewById(R.id.seekBar4);
		volumeBar2.setMax(maxVolume2);
		volumeBar2.setProgress(curVolume2);

		volumeBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is scaled by 0.1, so progress 5 gives gain 0.5 and progress 10 gives
				// 1.0, the player's full scale.
				float gain = progress * 0.1f;
				// Only a player that already exists is adjusted. One created later by the play
				// button starts at its default gain, not at this bar's value.
				if (audioPlayer != null)
					audioPlayer.setVolume(gain, gain);

			}
		});

		// MIXTURE VOLUME MASTER FOR THE VSTS
		final AudioManager audioManager3 = (AudioManager) this
				.getSystemService(AUDIO_SERVICE);

		int maxVolume3 = audioManager3
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume3 = audioManager3
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volumeBar3 = findViewById(R.id.seekBar5);
		volumeBar3.setMax(maxVolume3);
		volumeBar3.setProgress(curVolume3);

		volumeBar3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same 0.1 scaling, applied to each loop player that is currently allocated. A
				// toggle switched on afterwards starts at default gain.
				float gain = progress * 0.1f;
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
		});

		// Play

		// Button to browse audio file
		browseAudioFileButton = findViewById(R.id.button6);
		browseAudioFileButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Permission is checked at click time. If it is missing, the request's answer
				// arrives in onRequestPermissionsResult, which opens the chooser on a grant.
				int permission = ContextCompat.checkSelfPermission(
						getApplicationContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE);
				if (permission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									Piano3Activity.this,
									new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
									REQUEST_CODE_READ_EXTERNAL_PERMISSION);
				} else {
					// Start the file selection
					selectAudioFile();

				}

			}
		});

		// Button to start playing audio
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons are switched before playback is attempted, so pause and stop become
				// available at once.
				startButton.setEnabled(false);
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
				String audioFileUrl = audioFileName;
				// Stop current playing audio (if any)
				stopCurrentPlayAudio();
				try {
					if (audioPlayer == null && !TextUtils.isEmpty(audioFileUrl)) {
						audioPlayer = new MediaPlayer();
						Log.d(TAG_PLAY_AUDIO, audioFileUrl);
						if (audioFileUrl.toLowerCase().startsWith("http://")) {
							// Set audio stream type before setting the data source
							audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							audioPlayer.setDataSource(audioFileUrl);
						} else if (audioFileUri != null) {
							audioPlayer.setDataSource(
									getApplicationContext(),
									audioFileUri);
						}
						// prepare is synchronous and returns once the source is ready, so start
						// can follow directly.
						audioPlayer.prepare();
					}
				} catch (IOException ex) {
					Log.e(TAG_PLAY_AUDIO, ex.getMessage(), ex);
					// A player that could not be prepared is released, so nothing plays.
					audioPlayer.release();
					audioPlayer = null;
				}
				if (audioPlayer != null) {
					audioPlayer.start();
				}
				audioIsPlaying = audioPlayer != null;

				// Warn when playback did not start
				if (!audioIsPlaying) {
					Toast.makeText(
							getApplicationContext(),
							"Please choose audio file to play from Folder button.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// Button to stop playing audio
		stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releasing and nulling a playing or paused player here forces the next play press
				// to build a fresh player, so playback restarts from the beginning.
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
		// Button to pause playing audio
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(audioIsPlaying) {
					// Pause keeps the player and its position, and the next play press resumes
					// from there.
					audioPlayer.pause();
					startButton.setEnabled(true);
					pauseButton.setEnabled(false);
					stopButton.setEnabled(true);
					Toast.makeText(getApplicationContext(), "Paused !", Toast.LENGTH_LONG).show();
					audioIsPlaying = false;
				}
			}
		});

		// Recording

		RecButton1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				try {
					// When a permission is missing nothing is recorded; the request is made and
					// the user must press record again after granting.
					if (CheckPermissions()) {
						RecButton1.setEnabled(false);
						StopButton1.setEnabled(true);
						// The path is the external storage root plus "/bandpiano", the current
						// time in milliseconds and ".mp3", for example
						// <root>/bandpiano<millis>.mp3, so each press gets a new file.
						mFileName = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
						mFileName += "/bandpiano" + System.currentTimeMillis()
								+ ".mp3";
						// Keeps a copy of the path for the dialog shown when recording stops.
						recordedFileName = mFileName;
						mRecorder = new MediaRecorder();
						// MediaRecorder needs this order: audio source, then output format, then
						// encoder and output file, all before prepare and start.
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mRecorder
								.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						mRecorder.setOutputFile(mFileName);

						try {
							mRecorder.prepare();
						} catch (IOException e) {
							// A failed prepare is only logged. start then throws
							// IllegalStateException, and the outer catch releases the recorder and
							// sets the buttons back.
							Log.e(LOG_TAG, "prepare() failed");
						}

						mRecorder.start();
						Toast.makeText(getApplicationContext(),
								"Recording Started", Toast.LENGTH_LONG).show();
						// The same views are looked up again only to swap their backgrounds to the
						// recording look.
						RecButton1 = findViewById(R.id.button11);
						RecButton1.setBackgroundResource(R.drawable.rec2);
						StopButton1 = findViewById(R.id.button12);
						StopButton1.setBackgroundResource(R.drawable.rec3);
					} else {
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

		StopButton1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				try {
					// The buttons go back to idle before the recorder is stopped, so they reset
					// even if stop throws.
					RecButton1.setEnabled(true);
					StopButton1.setEnabled(false);
					RecButton1 = findViewById(R.id.button11);
					RecButton1.setBackgroundResource(R.drawable.rec1);
					StopButton1 = findViewById(R.id.button12);
					StopButton1.setBackgroundResource(R.drawable.rec4);

					mRecorder.stop();
					// Release and null so the next record press builds a new recorder.
					mRecorder.release();
					mRecorder = null;
					// dialog with the path of the recorded file
					final AlertDialog alert = new AlertDialog.Builder(
							Piano3Activity.this).create();
					alert.setTitle("Recording Stopped");
					// Shows the path kept in recordedFileName when recording began.
					alert.setMessage("file created :" + recordedFileName);
					alert.setIcon(R.drawable.rec1);

					alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getApplicationContext(),
									"Open your file browser for record track !",
									Toast.LENGTH_LONG).show();

						}
					});

					// display dialog
					alert.show();
				} catch (RuntimeException ex) {
					// stop throws when no data was captured yet, as right after start; the
					// recorder is released all the same.
					ex.printStackTrace();
					mRecorder.release();
					mRecorder = null;
				}

			}
		});

		// More apps

		Moreapps1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The market scheme opens the store app. If no activity handles it, the catch
					// falls back to the web address.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:ExampleStudio")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
				}
			}
		});

		// HELP

		Help1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The activity class is resolved by name at run time. If it is absent, the
					// exception is only logged and nothing opens.
					Class<?> myLocalClass = Class.forName("com.helplib.verzija402.Help1");

					Intent myIntent = new Intent(getApplicationContext(), myLocalClass);
					startActivity(myIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		Rate1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getRateIntent chooses between the market scheme and the web page.
				startActivity(getRateIntent());
			}
		});

		// Buy the pro version

		BuyPro1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The target ID is this package name with "pro" appended, for example
				// com.raltavia becomes com.raltaviapro.
				String packageName = getPackageName();
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + packageName + "pro")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "pro")));
				}
				// The toast shows the market URI whichever of the two intents actually opened.
				Toast.makeText(getApplicationContext(),
						"market://details?id=" + packageName + "pro",
						Toast.LENGTH_LONG).show();
			}
		});

		// VST 1 - 6

		final ToggleButton vstButton1 = findViewById(R.id.toggleButton1);
		vstButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking creates a fresh player each time. MediaPlayer.create returns it
						// already prepared, so start can run at once, and looping set just after
						// start still makes the clip repeat. Unchecking stops it if playing, then
						// releases and nulls it.
						if (isChecked) {
							mPlayer1 = MediaPlayer.create(Piano3Activity.this,
									R.raw.x1a);
							mPlayer1.start();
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

		// Same pattern as the first toggle, using clip x2a and mPlayer2.
		final ToggleButton vstButton2 = findViewById(R.id.toggleButton2);
		vstButton2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mPlayer2 = MediaPlayer.create(Piano3Activity.this,
									R.raw.x2a);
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

		// Same pattern with clip x3a and mPlayer3.
		final ToggleButton vstButton3 = findViewById(R.id.toggleButton3);
		vstButton3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mPlayer3 = MediaPlayer.create(Piano3Activity.this,
									R.raw.x3a);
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

		// Same pattern with clip x4a and mPlayer4.
		final ToggleButton vstButton4 = findViewById(R.id.toggleButton4);
		vstButton4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mPlayer4 = MediaPlayer.create(Piano3Activity.this,
									R.raw.x4a);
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

		// Same pattern with clip x5a and mPlayer5.
		final ToggleButton vstButton5 = findViewById(R.id.toggleButton5);
		vstButton5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mPlayer5 = MediaPlayer.create(Piano3Activity.this,
									R.raw.x5a);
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

		// Same pattern with clip x6a and mPlayer6.
		final ToggleButton vstButton6 = findViewById(R.id.toggleButton6);
		vstButton6
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mPlayer6 = MediaPlayer.create(Piano3Activity.this,
									R.raw.x6a);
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

		// Frees any pool still held in the field before a new one replaces it.
		if (soundPool != null) {
			soundPool.release();
		}

		/**
		 * Ucitaj u memoriju zvukove instrumenta
		 */
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		final Context context = this;
		// The Handler is bound to the main thread and runs the loads about 100 ms after posting,
		// once onCreate has returned. load returns IDs at once but decodes in the background, so a
		// key touched before decoding finishes stays silent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int do2 = soundPool.load(context, R.raw.p31, 1);
				int re2 = soundPool.load(context, R.raw.p32, 1);
				int mi2 = soundPool.load(context, R.raw.p33, 1);
				int fa2 = soundPool.load(context, R.raw.p34, 1);
				int sol2 = soundPool.load(context, R.raw.p35, 1);
				int la2 = soundPool.load(context, R.raw.p36, 1);
				int si2 = soundPool.load(context, R.raw.p37, 1);
				int do3 = soundPool.load(context, R.raw.p38, 1);

				// The keys match the numbers the touch listeners pass; for example noteSol passes
				// 35, which maps to the ID stored as sol2.
				tunesSoundMap.put(31, do2);
				tunesSoundMap.put(32, re2);
				tunesSoundMap.put(33, mi2);
				tunesSoundMap.put(34, fa2);
				tunesSoundMap.put(35, sol2);
				tunesSoundMap.put(36, la2);
				tunesSoundMap.put(37, si2);
				tunesSoundMap.put(38, do3);
			}
		}, 100); // 100 ms delay

		/**
		 * Pridruzivanje zvukova imageviewima (da se moze klikati na dirku)
		 */
		final ImageView noteDo = findViewById(R.id.nota_do);
		final ImageView noteRe = findViewById(R.id.nota_re);
		final ImageView noteMi = findViewById(R.id.nota_mi);
		final ImageView noteFa = findViewById(R.id.nota_fa);
		final ImageView noteSol = findViewById(R.id.nota_sol);
		final ImageView noteLa = findViewById(R.id.nota_la);
		final ImageView noteSi = findViewById(R.id.nota_si);
		final ImageView noteDo1 = findViewById(R.id.nota_do1);

		// Each key passes a fixed number from 31 to 38 to playSound, matching the map filled
		// above.
		noteDo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(31, e, v);
			}
		});
		noteRe.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(32, e, v);
			}
		});
		noteMi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(33, e, v);
			}
		});
		noteFa.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(34, e, v);
			}
		});
		noteSol.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(35, e, v);
			}
		});
		noteLa.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(36, e, v);
			}
		});
		noteSi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(37, e, v);
			}
		});
		noteDo1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return playSound(38, e, v);
			}
		});

		Toast.makeText(getApplicationContext(),
				"Loading sounds... please wait !", Toast.LENGTH_LONG).show();

		try {
			// Sleeping here blocks the main thread, so the posted load Runnable cannot run until
			// this sleep and the rest of onCreate are done.
			Thread.sleep(100);
			Toast.makeText(getApplicationContext(), "Sounds loaded", Toast.LENGTH_SHORT).show();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}


	}

	// Plays the note on touch down
	private boolean playSound(int sound, MotionEvent e, View v) {
		// Only ACTION_DOWN plays, so holding a key does not repeat the note and lifting it does
		// not replay it; a null event also plays. The play arguments are full left and right
		// volume, priority 0, no loop and normal rate. Returning false leaves the event
		// unconsumed, so later events of the gesture may not reach this listener, which costs
		// nothing since only the down is used.
		if (e == null || e.getAction() == MotionEvent.ACTION_DOWN) {
			soundPool.play(tunesSoundMap.get(sound + tunesAdd), 1, 1, 0, 0, 1);
		}
		return false;
	}

	/**
	 * Choose the AUDIO file to be play
	 */
	private void selectAudioFile() {
		// ACTION_GET_CONTENT limited to audio types lets any picker app return a content Uri,
		// which arrives in onActivityResult. The toast is shown right away while the picker opens.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO_FILE);

		Toast.makeText(getApplicationContext(),
				"Please press PLAY button  to play ", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == REQUEST_CODE_SELECT_AUDIO_FILE) {
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				// The Uri is kept for setDataSource, and audioFileName gets only its last segment.
				// Play is enabled and stop disabled for the new file. A cancelled pick changes
				// nothing.
				audioFileUri = data.getData();
				audioFileName = audioFileUri.getLastPathSegment();
				// A paused or finished player still holds the previous file, so it is released
				// and the next play builds one for the new file; play itself releases a playing
				// one.
				if (audioPlayer != null && !audioPlayer.isPlaying()) {
					audioPlayer.release();
					audioPlayer = null;
					audioIsPlaying = false;
				}
				startButton.setEnabled(true);
				stopButton.setEnabled(false);
			}
		}
	}

	/**
	 * Stop the current AUDIO play
	 */
	private void stopCurrentPlayAudio() {
		// Only a playing player is released. A paused one is kept so it can be resumed.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	/**
	 * Audio recording state
	 */
	private static String mFileName = null;

	/**
	 * Holds the path of the current recording so the stop dialog can show it after mRecorder is
	 * released.
	 */
	private String recordedFileName;

	private static final String LOG_TAG = "AudioRecording";
	private MediaRecorder mRecorder;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case REQUEST_AUDIO_PERMISSION_CODE:
			// grantResults follows the order of the request array in RequestPermissions: index 0
			// is RECORD_AUDIO and index 1 is WRITE_EXTERNAL_STORAGE. Both must be granted. An empty
			// array, returned when the request is interrupted, shows no message.
			if (grantResults.length > 0) {
				boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;

				if (permissionToRecord && permissionToStore) {
					Toast.makeText(getApplicationContext(), "Permission Granted",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "Permission Denied",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case REQUEST_CODE_READ_EXTERNAL_PERMISSION:

			if (grantResults.length > 0) {
				// A grant goes straight on to the chooser the user asked for, so no second press
				// is needed.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					selectAudioFile();
				} else {
					Toast.makeText(getApplicationContext(),
							"You denied read external storage permission.",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * All three permissions must be granted before recording starts, including read storage.
	 */
	public boolean CheckPermissions() {
		int result = ContextCompat.checkSelfPermission(getApplicationContext(),
				WRITE_EXTERNAL_STORAGE);
		int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
				RECORD_AUDIO);
		int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
				READ_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED
				&& result1 == PackageManager.PERMISSION_GRANTED
				&& result2 == PackageManager.PERMISSION_GRANTED;

	}

	private void RequestPermissions() {
		// Asks for the three permissions; the answer is handled under
		// REQUEST_AUDIO_PERMISSION_CODE in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(Piano3Activity.this, new String[] {
				RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE }, REQUEST_AUDIO_PERMISSION_CODE);
	}

	// RATE THIS APP
	private Intent getRateIntent() {
		String url = isMarketAppInstalled() ? "market://details"
				: "https://play.google.com/store/apps/details";
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(String.format("%s?id=%s", url, getPackageName())));
		// NO_HISTORY keeps the store page off the back stack once the user leaves it. NEW_DOCUMENT
		// together with MULTIPLE_TASK opens it as its own task in recents.
		int flags = Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
		intent.addFlags(flags);

		return intent;
	}

	private boolean isMarketAppInstalled() {
		// Probes with a dummy search URI. Any activity that resolves it means a market-scheme
		// handler is installed.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=anyText"));
		return (getPackageManager().queryIntentActivities(marketIntent, 0)
				.size() > 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquired on every resume and released on every pause, so a reference-counted lock never
		// builds up extra holds.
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
		// file, a recording, or the loops when the screen is rebuilt on rotation, is released here.
		for (MediaPlayer player : new MediaPlayer[] { mPlayer1, mPlayer2, mPlayer3, mPlayer4,
				mPlayer5, mPlayer6, mPlayer7, audioPlayer }) {
			if (player != null) {
				player.release();
			}
		}
		if (mRecorder != null) {
			mRecorder.release();
		}
		soundPool.release();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, but the cleanup below still runs within this
		// call.
		super.onBackPressed();
		// Free the sound resources
		if (soundPool != null) {
			// The pool is released but the field is not nulled.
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
		// Only a playing file player is released here. A paused one is left as it is.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}

		// Show the ad if it's ready
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}

	}

}
