package com.welnetra.workdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnetra.i2control_v22.IridiumActivity;

public class IridiumReciever extends BroadcastReceiver
 {
	@Override
 public void onReceive(Context context, Intent intent)
 {	 	 
	 // On boot the app starts when the stored Boot setting asks for it.
	 if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
     {		 
		 IridiumSettings.getSettings();
		 if (IridiumSettings.getBoot())
		 {
			 Intent start = new Intent(context, IridiumActivity.class);
			 start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(start);
		 }
	 }
 }
}
