/*
 * Starts the panel app and ties the Android lifecycle to the native core. onCreate reads the
 * stored settings and records the device data the core reads at init. It then prepares the work
 * folder for the stored view and the screen density, lays out the GL view, a one-pixel camera
 * preview and the IR sender, and starts the sensors. The core itself starts later, on the renderer
 * thread, when IridiumView is first sized. Pause and resume stop and restart the core, view,
 * sensors and microphone threads in mirrored order. Back, menu and voice results go to the core
 * first; static helpers serve the core's callbacks.
 */
package com.welnetra.i2control_v22;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.welnetra.workdata.DirectoryManager;
import com.welnetra.workdata.IridiumLib;
import com.welnetra.workdata.IridiumSettings;
import com.welnetra.workdata.IridiumView;
import com.welnetra.workdata.iDef;
import com.welnetra.workdata.iRidiumApplication;
import com.welnetra.workdata.camera.Preview;
import com.welnetra.workdata.sensors.IridiumIRDA;
import com.welnetra.workdata.sensors.IridiumRecord;
import com.welnetra.workdata.sensors.IridiumSensor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * The launcher: it loads the settings, prepares the work folder and shows the panel, on which the
 * core starts once the surface is sized.
 */
public class IridiumActivity extends Activity
{
	/**
	 * Log tag used for IRDA init and location permission failures.
	 */
	private static final String TAG = "iRidium";

	/**
	 * Public so tests can reach the preview's camera; it is created anew on every onCreate.
	 */
	public Preview mPreview;
	public IridiumIRDA mIRDA;

	/**
	 * Static, like the helpers below, so InitSensors and the lifecycle methods share one sensor
	 * object across activity instances.
	 */
	private static final IridiumSensor mSensor = new IridiumSensor();
	/**
	 * Guards startRecording: onCreate (through InitSensors) and onResume both call it, so without
	 * the flag the record and audio threads would be started twice on a fresh launch. onPause
	 * clears it so the next resume restarts them.
	 */
	private static boolean mRecording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated, since the renderer later posts dialogs and toasts
		// through this activity.
		IridiumView.mAct = this;

		// Loaded first: recordDevice stores into the same settings, and CreateDirectory needs the
		// stored view.
		IridiumSettings.getSettings();
		// Done before the surface exists, so startCore finds the device id, name, host name, IP
		// and dpi already set.
		recordDevice();

		// A failed folder only raises a toast; the activity still goes on to show the view.
		if (!DirectoryManager.CreateDirectory(IridiumSettings.getView(),
				getResources().getDisplayMetrics().densityDpi))
		{
			Toast.makeText(this, R.string.iridium_cant_load_default, Toast.LENGTH_LONG).show();
		}

		setContentView(R.layout.main);
		// IridiumView.mView is assigned in the view's constructor during setContentView, so this
		// must follow it; focus sends keys and IME input to the view.
		IridiumView.mView.requestFocus();

		// The camera's preview needs a surface in the window: a one-pixel one, as the core draws the
		// frames itself.
		mPreview = new Preview(this);
		addContentView(mPreview, new ViewGroup.LayoutParams(1, 1));
		mIRDA = new IridiumIRDA();
		// If IRDA init throws, the error is logged and the activity runs on without it.
		try
		{
			mIRDA.Init(this);
		}
		catch (InvocationTargetException e)
		{
			Log.e(TAG, "IRDA init failed");
		}

		InitSensors();
		// An activity launched by tapping a notification carries the notification's data in its
		// starting intent.
		handleNotify(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns this newest one.
		setIntent(intent);
		handleNotify(intent);
	}

	/**
	 * A tapped notification hands the id and text that IridiumNotify put in its intent to the core.
	 */
	private void handleNotify(Intent intent)
	{
		Bundle extras = intent.getExtras();
		// Only a "text" extra triggers delivery; a missing "id" is passed on as whatever getString
		// returns for an absent key, which is null.
		if (extras != null && extras.containsKey("text"))
			IridiumLib.RecieveNotify(extras.getString("id"), extras.getString("text"));
	}

	/**
	 * Device data that the core reads at init; volume and brightness as percentages, as the
	 * core's callbacks take them.
	 */
	private void recordDevice()
	{
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The host name below is built from the same ANDROID_ID, e.g. an id "a1b2" gives
		// "android-a1b2".
		IridiumSettings.setDevID(id);
		IridiumSettings.setDevName(Build.MODEL);
		IridiumSettings.setDevHostName("android-" + id);

		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		// The address is stored as the int WifiManager returns, without conversion to text.
		IridiumSettings.setHostU32IP(wifi.getConnectionInfo().getIpAddress());

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		IridiumSettings.setXdpi((int) metrics.xdpi);
		IridiumSettings.setYdpi((int) metrics.ydpi);

		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Multiplied before dividing so integer division keeps the percentage: stream volume 7 of
		// a maximum 15 gives 700 / 15 = 46.
		IridiumSettings.setVolume(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
				/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// Brightness 0..255, defaulting to 0 when unset, becomes a percentage: 102 gives 10200 /
		// 255 = 40.
		IridiumSettings.setBrightness(Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 0) * 100 / 255);
	}

	@Override
	protected void onPause()
	{
		// The core is paused first and resumed last, so it is never running while the view and
		// sensors are stopped.
		IridiumLib.pause();
		IridiumView.mView.onPause();
		mSensor.stop();
		IridiumRecord.stopRecordThread();
		// Cleared so that onResume's startRecording starts the threads again.
		mRecording = false;
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		IridiumView.mView.onResume();
		mSensor.resume();
		startRecording();
		IridiumLib.resume();
	}

	@Override
	protected void onDestroy()
	{
		// Only a real finish shuts the core down; a recreation for a configuration change keeps
		// it.
		if (isFinishing())
			IridiumLib.deinit();
		super.onDestroy();
	}

	/**
	 * The best match of the speech recognizer reaches the core as typed text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only results from the speech request that ended OK are read, so data is present when
		// extras are taken.
		if (requestCode == IridiumLib.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK)
		{
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches != null && !matches.isEmpty())
				IridiumLib.onInsertText(matches.get(0));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// BackPress returns true when the core handled the key; otherwise the exit question is
		// shown.
		if (!IridiumLib.BackPress())
			showDialog(iDef.DIALOG_EXIT_PROGRAMM);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// As with back, the core may take the menu key; the options menu opens only if it does
			// not.
			if (!IridiumLib.MenuPress())
				openOptionsMenu();
			// True either way, so the menu key never reaches the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.iridium_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.settings:
			String password = IridiumSettings.getPassword();
			// A stored non-empty password puts the PIN dialog in front of the settings; no
			// password opens them directly.
			if (password != null && password.length() > 0)
				showDialog(iDef.DIALOG_ENTER_PIN);
			else
				startActivity(new Intent(this, SettingsActivity.class));
			return true;
		case R.id.reload:
			// The dialog stays up until the renderer finishes the reload at its next frame and
			// dismisses it.
			showDialog(iDef.DIALOG_RELOAD_PROGRESS);
			IridiumView.mView.reload();
			return true;
		case R.id.quit:
			showDialog(iDef.DIALOG_EXIT_PROGRAMM);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Dialogs made here are cached by id and reused by showDialog, which is why the PIN dialog
		// removes itself below.
		switch (id)
		{
		case iDef.DIALOG_EXIT_PROGRAMM:
			return new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("Quit?")
					.setPositiveButton(android.R.string.yes, (dialog, which) -> finish())
					.setNegativeButton(android.R.string.no, null).create();
		case iDef.DIALOG_RELOAD_PROGRESS:
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage("Reloading the project");
			// Not cancelable, so the panel cannot be used while the core restarts.
			progress.setCancelable(false);
			return progress;
		case iDef.DIALOG_ENTER_PIN:
			final EditText pin = new EditText(this);
			// Number keyboard with masked digits.
			pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			return new AlertDialog.Builder(this).setTitle(R.string.pin).setView(pin)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> {
						// Forgotten, so that the next request asks with an empty field.
						removeDialog(iDef.DIALOG_ENTER_PIN);
						// The typed PIN must match the stored password exactly; a mismatch shows
						// the wrong-PIN message.
						if (pin.getText().toString().equals(IridiumSettings.getPassword()))
							startActivity(new Intent(this, SettingsActivity.class));
						else
							showDialog(iDef.DIALOG_WRONG_PIN);
					})
					.setNegativeButton(android.R.string.cancel, (dialog, which) -> removeDialog(iDef.DIALOG_ENTER_PIN))
					.create();
		case iDef.DIALOG_WRONG_PIN:
			return new AlertDialog.Builder(this).setTitle(R.string.pin).setMessage("Wrong PIN")
					.setPositiveButton(android.R.string.ok, null).create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Free-form speech with the given prompt and result count; started with
	 * VOICE_RECOGNITION_REQUEST_CODE, its best match comes back in onActivityResult.
	 */
	public static Intent getRecognizeIntent(String prompt, int maxResults)
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
		return intent;
	}

	/**
	 * Readies the sensors, notifications and vibrator, and starts the microphone thread.
	 */
	public static void InitSensors()
	{
		mSensor.InitSensor();
		// Starts the microphone threads unless the flag shows they are already running.
		startRecording();
	}

	private static void startRecording()
	{
		if (!mRecording)
		{
			mRecording = true;
			IridiumRecord.resumeRecordThread();
			IridiumRecord.startAudioThread();
		}
	}

	/**
	 * Static so DeInitLocation removes the very listener that InitLocation registered; fixes go to
	 * the core as latitude, longitude, altitude, accuracy and speed.
	 */
	private static final LocationListener mLocationListener = new LocationListener()
	{
		public void onLocationChanged(Location location)
		{
			IridiumLib.Location(location.getLatitude(), location.getLongitude(),
					location.getAltitude(), location.getAccuracy(), location.getSpeed());
		}

		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		public void onProviderEnabled(String provider)
		{
		}

		public void onProviderDisabled(String provider)
		{
		}
	};

	/**
	 * Called from the core's thread, so the updates run on the main looper.
	 */
	public static void InitLocation()
	{
		LocationManager manager = (LocationManager) iRidiumApplication.getAppContext()
				.getSystemService(Context.LOCATION_SERVICE);
		try
		{
			for (String provider : manager.getProviders(true))
				manager.requestLocationUpdates(provider, 1000, 0, mLocationListener, Looper.getMainLooper());
		}
		catch (SecurityException e)
		{
			// Without location permission nothing is registered and only a log line remains.
			Log.e(TAG, "No location permission");
		}
	}

	public static void DeInitLocation()
	{
		((LocationManager) iRidiumApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(mLocationListener);
	}

	public void CopyToClipBoard(String text)
	{
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// The text is placed as a plain-text clip under a fixed label.
		clipboard.setPrimaryClip(ClipData.newPlainText("i2 Control", text));
	}
}
