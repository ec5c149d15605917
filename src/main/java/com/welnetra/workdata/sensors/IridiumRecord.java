package com.welnetra.workdata.sensors;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.welnetra.workdata.IridiumLib;
import com.welnetra.workdata.IridiumSettings;

/**
 * Reads the microphone in a background thread while sensors are enabled.
 */
public class IridiumRecord
{
  /**
   * Sample rate in Hz, recorded mono at 16 bits.
   */
  static int FREQUENCY = 8000;

  private static boolean mWork = true;
  private static boolean mChk = true;
  private static short[] data;

  private static int bufferSize = 0;

  private static AudioRecord audioRecord = null;

  //-----------------------------------------
  public static void startAudioThread()
  {
    // Nothing is recorded unless sensor use is enabled.
    if (IridiumSettings.getUseSensor())
    {
      try
      {
        // The minimum buffer size is in bytes, while data is sized in shorts by the same count.
        bufferSize = AudioRecord.getMinBufferSize(FREQUENCY,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
      }
      catch (Exception e)
      {
        Log.v("iRidium", "AudoiRecord exception");
        return;
      }
      // Without the microphone permission the recorder is built but not initialized.
      if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
      {
        audioRecord.release();
        return;
      }

      data = new short[bufferSize];
      // Each thread stops and releases its own recorder, even after a later start replaced it.
      final AudioRecord record = audioRecord;

      Thread thread = new Thread()
      {
        @Override
        public void run()
        {
          record.startRecording();

          // Runs until stopRecordThread clears mWork, then stops and releases the recorder and the
          // thread ends.
          while (mWork)
          {
            try
            {
              int read = record.read(data, 0, bufferSize);
              if (read > 0)
                IridiumLib.record(data, read);
            }
            catch (Exception e)
            {
              Log.v("iRidium", "Bump exception");
            }
          }
          record.stop();
          record.release();
        }
      };
      thread.start();
    }
  } // end of proc

  //-----------------------------------------
  public static void stopRecordThread()
  {
    mWork = false;
  }

  //-----------------------------------------
  public static void resumeRecordThread()
  {
    // Only sets the flag; a thread whose loop already ended is not restarted.
    mWork = true;
  }


} // end of class
