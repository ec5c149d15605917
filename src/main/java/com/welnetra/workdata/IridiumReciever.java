package com.welnetra.workdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IridiumReciever extends BroadcastReceiver
 {
	@Override
 public void onReceive(Context context, Intent intent)
 {	 	 
	 // Boot completion is recognised, but the branch is empty, so nothing starts.
	 if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
     {		 
	 }
 }
}
