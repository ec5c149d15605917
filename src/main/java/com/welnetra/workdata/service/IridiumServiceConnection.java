/*
 * Connection callbacks for binding a service; both connect and disconnect events are received and
 * ignored.
 */
package com.welnetra.workdata.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class IridiumServiceConnection  implements ServiceConnection{

	public void onServiceConnected(ComponentName name, IBinder boundService) {
	}
	
	public void onServiceDisconnected(ComponentName name) {
		
	}
}
