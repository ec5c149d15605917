/*
 * Bridges the native "iRidium" library and Android. The static block loads the library once when
 * the class loads. The native declarations are the calls Java makes into the core for lifecycle,
 * input, sensors, location and camera frames. The static Java methods are callbacks that act on
 * the device. UI work goes through IridiumView.mAct cast to IridiumActivity, and system services
 * through the application context, so both must exist before a callback runs. A failed library
 * load is only logged; the native methods then throw UnsatisfiedLinkError when called.
 */
package com.welnetra.workdata;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.welnetra.i2control_v22.IridiumActivity;
import com.welnetra.workdata.sensors.IridiumNotify;
import com.welnetra.workdata.sensors.IridiumVibro;

import java.io.IOException;

public class IridiumLib {
	static {
		// The load error is caught so that class initialisation still completes and the Java
		// callbacks stay usable.
		try {
			System.loadLibrary("iRidium");
		} catch (UnsatisfiedLinkError e) {
			Log.e("iRidium", "Can't load library libiRidium.so");
		}
	}

	// Interrogate

	public static native int getVibro();

	public static native int getVibrate();

	public static native String getToast();

	public static native String getNotify();

	/**
	 * KEYBOARD_VOICE starts speech recognition instead of a keyboard. When switching to
	 * KEYBOARD_NONE, input is restarted twice; other types force a keyboard toggle.
	 */
	public static void showKeyBoard(final int inType, final CharSequence inText) {
		if (inText != null) {
			Log.e("iRidium", inText.toString());
		}

		if (inType == iRKey.KEYBOARD_VOICE) {
			gatherSpeech("test");
		} else {
			// RestartInput runs here only when the type changes, so it runs twice only when
			// switching to KEYBOARD_NONE from another type; if the type is already NONE it runs
			// once.
			if (iRKey.mKeyBoardType != inType) {
				iRKey.RestartInput(inType);
			}
			
			if (inType == iRKey.KEYBOARD_NONE) {
				iRKey.RestartInput(inType);
			}
			else {
				iRKey.toggleKeyboardForced();
			}
		}
	}

	/**
	 * Passed to startActivityForResult so that the activity's result handler can tell the
	 * speech-recognition reply apart from other results.
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * If no speech-recognition activity is installed, the request is logged and dropped without
	 * notifying the caller.
	 */
	public static void gatherSpeech(final String prompt) {
		Intent recognizeIntent = IridiumActivity.getRecognizeIntent(prompt, 5);
		try {
			IridiumView.mAct.startActivityForResult(recognizeIntent,
					VOICE_RECOGNITION_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {

			Log.w("iRidium", "did not find the speech activity, not doing it");

		}
	}

	/**
	 * Only enabling is acted on; a request to disable just logs.
	 */
	public static void EnableSensors(boolean in_bEnable) {
		if (in_bEnable) {
			IridiumActivity.InitSensors();
		} else {
			Log.e(TAG, "Disable sensors not implemented");
		}

	}

	public static void EnableLocation(boolean in_bEnable) {
		if (in_bEnable) {
			IridiumActivity.InitLocation();
		} else {
			IridiumActivity.DeInitLocation();
		}
	}

	public static void notifyCallBack(String notify, int delay, int soundID,
			int badgeNum, String id) {
		IridiumNotify.setNotify(notify, delay, soundID, badgeNum, id);
	}

	public static void clearNotifyCallBack() {
		IridiumNotify.ClearNotify();
	}

	/**
	 * Parses the string as a URI and opens it with ACTION_VIEW. NEW_TASK is set because the intent
	 * is started from the application context, not from an activity. A null string is only logged,
	 * and any failure to start an activity is caught and logged.
	 */
	public static void executeCallBack(String execute) {
		Log.e("iRidium", "Execute " + execute);
		if (execute != null) {
			Uri myData = Uri.parse(execute);
			if (myData != null) {
				Intent myIntent = new Intent();
				myIntent.setAction(Intent.ACTION_VIEW);
				myIntent.setData(myData);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					iRidiumApplication.getAppContext().startActivity(myIntent);
				} catch (Exception e) {
					Log.e("iRidium", "Not execute  " + execute);
				}
			}
		}
	}

	/**
	 * The boolean is ignored, and the fixed value 50 is always passed on.
	 */
	public static void vibroCallBack(boolean inbType) {
		IridiumVibro.vibro(50);
	}

	/**
	 * Maps a percentage onto the music stream's scale and truncates the result. For example, 40
	 * with a maximum of 15 gives 0.4 * 15 = 6. Values outside 0–100 are not clamped here.
	 */
	public static void volumeCallBack(int volumeLevel) {

		AudioManager audioManager = (AudioManager) iRidiumApplication
				.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		
		float VolValue = volumeLevel / 100f;
		
		int MaxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		int Volume = (int) (MaxVolume * VolValue);
		
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Volume,
				AudioManager.FLAG_SHOW_UI);

	}

	public static void muteCallBack(boolean isMute) {
		AudioManager audioManager = (AudioManager) iRidiumApplication
				.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
	}

	/**
	 * The same percentage drives both the system setting (0–255) and the window's fraction (0–1).
	 * For example, 50 gives 0.5 * 255 = 127.5, stored as 127, and a window brightness of 0.5.
	 */
	public static void brightCallBack(int brightLevel) {

		float BraValue = brightLevel / 100f;
		
		float SetSettingsBra = BraValue * 255;
		
		Settings.System.putInt(iRidiumApplication.getAppContext()
				.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) SetSettingsBra);

		final WindowManager.LayoutParams lp = IridiumView.mAct.getWindow()
				.getAttributes();
		lp.screenBrightness = BraValue;
		// The attributes are read on the calling thread, but the window update is posted to the UI
		// thread because window changes must run there.
		IridiumView.mAct.runOnUiThread(new Runnable() {
			public void run() {
				IridiumView.mAct.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * The camera callbacks forward their arguments to the activity's mPreview, so the activity and
	 * its preview must exist when the callbacks arrive.
	 */
	static public void recordCameraCallback(int inCamID, int inQuality,
			int inOri) {
		Log.v("iRidium", "recordCameraCallback");
		((IridiumActivity) IridiumView.mAct).mPreview.StartPreview(inCamID,
				inQuality, inOri);
	}

	static public void stopCameraCallback() {
		Log.v("iRidium", "stopCameraCallback");
		((IridiumActivity) IridiumView.mAct).mPreview.StopPreview();
	}

	static public void toggleCameraCallback() {
		Log.v("iRidium", "toggleCameraCallback");
		((IridiumActivity) IridiumView.mAct).mPreview.ToggleCamera();
	}

	/**
	 * Dumps the current logcat buffer with thread and time columns to iridium_stacklog.txt at the
	 * external storage root. The error code is not used, and the process is started without being
	 * awaited.
	 */
	static public void onNativeCrashed(int error) {
		String command;
		String iRidiumDirectiory = Environment.getExternalStorageDirectory()
				.toString();
		try {
			command = "logcat -d -v threadtime -f " + iRidiumDirectiory
					+ "/iridium_stacklog.txt";
			Log.e("iRidium", "Try exec with command: " + command);
			Runtime.getRuntime().exec(command);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used here only by the sensor-disable log message.
	 */
	private static String TAG = "iRidium";

	static public void CallActivityCallback() {
		Log.e("iRidium", "CallActivityCallback");
		Context _context = iRidiumApplication.getAppContext();
		Intent i = new Intent(_context, IridiumActivity.class);
		// NEW_TASK is required from the application context; REORDER_TO_FRONT brings an existing
		// instance forward instead of stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		_context.startActivity(i);
	}

	/**
	 * Forwards the carrier frequency and the duration pattern unchanged to the activity's mIRDA
	 * transmitter.
	 */
	static public void IRDACallback(int freq, int[] duration) {
		((IridiumActivity) IridiumView.mAct).mIRDA.transmit(freq, duration);
	}

	static public void CopyToClipBoard(String text) {
		((IridiumActivity) IridiumView.mAct).CopyToClipBoard(text);
	}

	/**
	 * Hands the native core the screen size, the X and Y densities, the orientation, the document
	 * and resource folders, and the device identity, host name and IP.
	 */
	public static native void init(int inW, int inH, float inXdpi,
			float inYdpi, int inOri, String inDoc, String inResDir,
			String inDevID, String inDevName, String inDevHostName, int inIP);

	public static native void deinit();

	public static native void WillResignActive();

	public static native void BecomeActive();

	public static native void WillTerminate();

	public static native void pause();

	public static native void resume();

	public static native void RecieveNotify(final String inSender,
			final String inData);

	public static native void RecieveScheme(final String inScheme,
			final int inMode, final String inData);

	public static native void coreRedraw();

	public static native void coreWork();

	public static native void Shake(boolean inState);

	public static native void Battery(int in_iState, int in_iLevel);

	public static native void Orientation(int in_iDevOri);

	public static native boolean setOrientation(int in_iOri);

	public static native void setVolume(int in_iVolume);

	public static native void setBrightness(int in_iBrightness);

	public static native boolean record(short[] buffer, int end);

	public static native void callSystemMenu();

	public static native void NetStatus(int in_iCnnTyoe,
			boolean in_bCnnState);

	public static native void KeepAlive();

	public static native boolean RequestBackGround();

	/**
	 * Multitouch carries a pointer ID and a timestamp, while touch below carries only a type and a
	 * position.
	 */
	public static native void multitouch(int in_iType, int in_iID,
			float in_fX, float in_fY, int in_iTS);

	public static native void touch(int in_iType, float in_fX, float in_fY);

	public static native void Location(double in_dbLatitude,
			double in_dbLongitude, double in_dbAltitude, double in_dbPreciznes,
			double in_dbSpeed);

	public static native void onTouchCancel();

	public static native void onKeyDown(int inKey, char inChar, int inScan);

	public static native void onKeyUp(int inKey, char inChar, int inScan);

	public static native boolean BackPress();

	public static native boolean MenuPress();

	public static native void onInsertText(String inText);

	public static native void compas(float inW, float inX, float inY);

	public static native void gyroscope(float inW, float inX, float inY);

	public static native void accelerometer(float inW, float inX,
			float inY);

	public static native void light(float inW);

	public static native void magnetic(float inW, float inX, float inY);

	public static native void cameraFrame(String _sName,
			final int inWidth, final int inHeight, final int in_iOri,
			final int inFormat, byte[] inData);

}
