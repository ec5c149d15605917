/*
 * Holds the system vibrator, fetched once by initVibro, and vibrates it for the given number of
 * milliseconds; a time of 0 does nothing, and calls made before initVibro only log an error.
 */
package com.welnetra.workdata.sensors;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.welnetra.workdata.iRidiumApplication;

public class IridiumVibro extends Activity {
	private static Vibrator mVibro = null;
	
	public static void initVibro()
	{
		mVibro = (Vibrator) iRidiumApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public static void vibro(int time){
	
		if(time != 0){

			if(mVibro != null){
				Log.v("iRidium", Integer.toString(time));
				mVibro.vibrate(time);
			}else{
				Log.e("iRidium", "Vibrator not found");
			}
		}
		
	}
}
