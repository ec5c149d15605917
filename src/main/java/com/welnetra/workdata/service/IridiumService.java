/*
 * A service that can be started but not bound, since onBind returns null.
 */
package com.welnetra.workdata.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IridiumService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
