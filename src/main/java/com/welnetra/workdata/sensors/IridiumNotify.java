/*
 * Posts status-bar notifications and short toasts through the application context. Init must run
 * first to fetch the NotificationManager; until then setNotify only logs an error and ClearNotify
 * does nothing, while setToast works without it. Each notification opens IridiumActivity with the
 * given id and text as extras.
 */
package com.welnetra.workdata.sensors;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.welnetra.i2control_v22.IridiumActivity;
import com.welnetra.i2control_v22.R;
import com.welnetra.workdata.iRidiumApplication;

public class IridiumNotify
{
	/**
	 * Serves as both the notification id and the PendingIntent request code. It is incremented
	 * after each post, so each notification is kept separately and its intent keeps its own
	 * extras.
	 */
	private static int mNotifyID = 101;
	private static NotificationManager mNotifyMgr = null;
	private static String oldToast = null;
	
	public static void Init()
	{
		mNotifyMgr = (NotificationManager) iRidiumApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public static void setNotify(final String inText, final int inDelay, final int inSoundID, final int inBadgeNum, final String inID)
	{
		if (mNotifyMgr != null)
		{
			// Null or empty text posts nothing and leaves mNotifyID unchanged.
			if ((inText == null) || (inText.equals("")))
			{
				return ;
			} 
			
			Intent notificationIntent = new Intent(iRidiumApplication.getAppContext(), IridiumActivity.class);
			Bundle bundle = new Bundle();
            bundle.putString("id", inID);
            bundle.putString("text", inText);
            notificationIntent.putExtras(bundle);
			
			
            PendingIntent contentIntent = PendingIntent.getActivity(iRidiumApplication.getAppContext(), mNotifyID, notificationIntent, 0);
            	
            // notify posts the notification at once; the delay only moves its shown time, so
            // inDelay 5 stamps it five seconds ahead.
            long when = System.currentTimeMillis() + (inDelay*1000);
            
            Notification notification = new Notification(R.drawable.icon, inText, when);
            notification.contentIntent = contentIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            
            // 1 picks the default notification sound, 2 the default ringtone; any other value sets
            // no sound.
            if (inSoundID == 1)
            {
            	notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);	
            }
            else if (inSoundID == 2)
            {
            	notification.sound =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
            
            CharSequence contentTitle = "i2 Control";
            
            
            notification.setLatestEventInfo(iRidiumApplication.getAppContext(), contentTitle, inText, contentIntent);
            mNotifyMgr.notify(mNotifyID, notification);
            mNotifyID++;
		}
		else
		{
			Log.e("iRidium", "Notify Manager not found");
		}
	}
	
	public static void ClearNotify()
	{
		if (mNotifyMgr != null)
		{
			// cancelAll removes every notification this app posted, including those posted under
			// earlier ids.
			mNotifyMgr.cancelAll();
		}
	}
	
	/**
	 * inText must not be null. A text is shown once, until another one comes.
	 */
	public static void setToast(final String inText)
	{
		Log.v("iRidium", inText);
		
        if (!inText.equals(oldToast))
        {
        	Toast.makeText(iRidiumApplication.getAppContext(), inText, Toast.LENGTH_SHORT).show();
        	oldToast = inText;
        }
	}
}
