package com.welnetra.workdata.sensors;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class IridiumIRDA 
{
  String TAG = "iRidium IRDA";
  private ConsumerIrManager mCIR = null;

  /**
   * ConsumerIrManager exists from KitKat (API 19); mCIR stays null below it or without an emitter,
   * making transmit a no-op.
   */
  public void Init(final Context context) throws InvocationTargetException
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      mCIR = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    if (mCIR != null)
    {
      if (!mCIR.hasIrEmitter())
      {
        Log.e(TAG, "No IR Emitter found\n");
        mCIR = null;
      }
    }
  }

  /**
   * freq is the carrier in Hz; duration alternates on and off times in microseconds, starting with
   * on.
   */
  public void transmit(final int freq, final int[] duration)
  {
    if (mCIR != null)
    {
      mCIR.transmit(freq, duration);
    }
  }
}
