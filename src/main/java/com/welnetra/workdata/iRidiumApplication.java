/*
 * Stores the application context in a static field at startup, so static helpers such as location
 * setup can reach system services.
 */
package com.welnetra.workdata;

import android.app.Application;
import android.content.Context;

/**
 * The application object: it keeps its context for the static helpers from the start on.
 */
public class iRidiumApplication extends Application
{
	private static Context mContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mContext = getApplicationContext();
	}

	public static Context getAppContext()
	{
		return mContext;
	}
}
