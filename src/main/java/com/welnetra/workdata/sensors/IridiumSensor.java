/*
 * Feeds Android sensor readings into IridiumLib. InitSensor fetches the default accelerometer,
 * gyroscope, orientation, magnetic-field, light, gravity and rotation-vector sensors into static
 * fields and registers one listener on each sensor that is present, at UI rate. stop unregisters
 * them and resume registers them again, with the static mInit flag recording that state across all
 * instances. The listener forwards accelerometer, gyroscope, orientation and light values and
 * turns accelerometer jumps into shake flags. After every event it rebuilds a rotation matrix from
 * the latest accelerometer and magnetic readings and derives a device orientation code, which is
 * sent only when it changes.
 */
package com.welnetra.workdata.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.welnetra.workdata.IridiumLib;
import com.welnetra.workdata.iDef;
import com.welnetra.workdata.iRidiumApplication;

public  class IridiumSensor {
    String TAG = "iRidium Sensor";
    /**
     * Static, so the registration state and sensor handles are shared by every instance, while the
     * listener and rotation arrays belong to each instance.
     */
    private static boolean  mWork = false;
	private static boolean mInit = false;

    private static SensorManager mSensorManager = null;
	
	private static Sensor mAccelerometer = null;
	private static Sensor mGyroscope = null;
	private static Sensor mOrientation = null;
	private static Sensor mMagnetic = null;
	private static Sensor mLight = null;
	private static Sensor mGravity = null;
    private static Sensor mRotationVector = null;
	
	private static SensorEventListener mLAccelerometer = null;
	private static SensorEventListener mLGyroscope = null;
	private static SensorEventListener mLOrientation = null;
	private static SensorEventListener mLMagnetic = null;
	private static SensorEventListener mLLight = null;
	private static SensorEventListener mLGravity = null;
    private static SensorEventListener mLRotationVector = null;
    /**
     * The value -1 lets the first accelerometer event pass the 100 ms gate; its elapsed time then
     * spans the whole clock value, so the first computed speed is near zero.
     */
    private static long lastUpdate = -1;
    private static float last_x, last_y, last_z;
    private static final int SHAKE_THRESHOLD = 1200;
    static final float alpha = 0.8f;

    private static float gravityX = 0;
    private static float gravityY = 0;
    private static float gravityZ = 0;
    private final int TABLET = 0;
    private final int PHONE = 1;
    private int mRotationType = TABLET ;
    /**
     * Latest raw accelerometer and magnetic-field vectors; the two 9-element arrays hold 3x3
     * rotation matrices, before and after remapping.
     */
    private float[] mGravs = new float[3];
    private float[] mGeoMags = new float[3];
    private float[] mOrient = new float[3];
    private float[] mRotationM = new float[9];
    private float[] mRemapedRotationM = new float[9];

	public IridiumSensor(){
			
	}
	
	/**
	 * Does nothing while mInit is true; after stop() clears it, a call repeats the whole setup,
	 * including the notify and vibrator init.
	 */
	public void InitSensor(){
		if(!mInit){

            IridiumNotify.Init();
			IridiumVibro.initVibro();
			
			// Any exception here is only logged and leaves mInit false, so a later InitSensor or
			// resume tries again.
			try{					
					mSensorManager = (SensorManager)iRidiumApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
					mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
					mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
					mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                    mGravity= mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                    mRotationVector= mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);


                    if(mSensorManager == null)
					{
					    Log.d(TAG, "mSensorManager is null");
					}
					if(mAccelerometer == null)
                    {
                        Log.d(TAG, "mAccelerometer is null");
                    }
					if(mGyroscope == null)
                    {
                        Log.d(TAG, "mGyroscope is null");
                    }
					if(mOrientation == null)
                    {
                        Log.d(TAG, "mOrientation is null");
                    }
					if(mMagnetic == null)
                    {
                        Log.d(TAG, "mMagnetic is null");
                    }

					registerSensors();
			}catch(Exception e)
			{
				Log.e("iRidium", "Sensors Init Failed");
			}
		}
	}
	
	public static void StartSensorThread()
	{
		if(mWork){
		}
	}
	
	public static void stopSensorThread(){
		mWork = false;
	}
	
	public static void resumeSensorThread(){
		mWork = true;
	}
	
	/**
	 * The mInit check keeps the listener from being registered twice; absent sensors are skipped,
	 * and mInit becomes true even if none were found.
	 */
	private void registerSensors()
	{
		if(mSensorManager != null && !mInit){
			if(mAccelerometer!=null) mSensorManager.registerListener(sensorEventListener, mAccelerometer, SensorManager.SENSOR_DELAY_UI) ;
			if(mGyroscope != null) mSensorManager.registerListener(sensorEventListener,	mGyroscope, SensorManager.SENSOR_DELAY_UI);
			if(mOrientation != null) mSensorManager.registerListener(sensorEventListener,	mOrientation, SensorManager.SENSOR_DELAY_UI);
			if(mMagnetic != null) mSensorManager.registerListener(sensorEventListener,mMagnetic, SensorManager.SENSOR_DELAY_UI);
			if(mLight != null) mSensorManager.registerListener(sensorEventListener,mLight, SensorManager.SENSOR_DELAY_UI);
			if(mGravity != null) mSensorManager.registerListener(sensorEventListener,mGravity, SensorManager.SENSOR_DELAY_UI);
			if(mRotationVector != null) mSensorManager.registerListener(sensorEventListener,mRotationVector, SensorManager.SENSOR_DELAY_UI);
            Log.d(TAG, "Sensors Registered");
			mInit = true;
		}
			
	}

	/**
	 * Clears mInit after unregistering, so resume or InitSensor can register again.
	 */
	public void stop()
	{

		if(mSensorManager != null && mInit){
		    mSensorManager.unregisterListener(sensorEventListener,mAccelerometer);
            mSensorManager.unregisterListener(sensorEventListener,mGyroscope);
            mSensorManager.unregisterListener(sensorEventListener,mOrientation);
            mSensorManager.unregisterListener(sensorEventListener,mMagnetic);
            mSensorManager.unregisterListener(sensorEventListener,mLight);
            mSensorManager.unregisterListener(sensorEventListener,mGravity );
            mSensorManager.unregisterListener(sensorEventListener,mRotationVector);
			mInit = false;
		}
	}

	public void resume(){
		if(!mInit)
		{
			registerSensors();
		}
	}


    /**
     * One listener serves every sensor: the switch routes each event by sensor type, and types
     * without a case, such as the rotation vector, only trigger the orientation recomputation
     * below.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        private int m_iOrientation = 0;

        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        public void onSensorChanged(SensorEvent event) {

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:

                    float AccValX = event.values[0];
                    float AccValY = event.values[1];
                    float AccValZ = event.values[2];

                    long curTime = System.currentTimeMillis();

                    // shake detection, sampled at most every 100 ms
                    if (curTime - lastUpdate > 100) {
                        // Speed is the change in the summed axes per elapsed ms, times 10000: a
                        // sum change of 12 m/s² over 100 ms gives 12 / 100 * 10000 = 1200, exactly
                        // the threshold, so only a larger jump flags a shake and every other
                        // sample clears it.
                        long diffTime = (curTime - lastUpdate);
                        lastUpdate = curTime;

                        float speed = Math.abs(AccValX + AccValY + AccValZ - last_x - last_y - last_z) / diffTime * 10000;

                        if (speed > SHAKE_THRESHOLD) {
                            IridiumLib.Shake(true);
                        } else {
                            IridiumLib.Shake(false);
                        }

                        last_x = AccValX;
                        last_y = AccValY;
                        last_z = AccValZ;
                    }

                    // The forwarded values are the raw ones divided by 10 with Z negated, so a
                    // device lying flat face up (Z about 9.81) sends about -0.98.
                    AccValX = event.values[0] / 10;
                    AccValY = event.values[1] / 10;
                    AccValZ = -event.values[2] / 10;

                    IridiumLib.accelerometer(AccValX, AccValY, AccValZ);

                    // The unscaled accelerometer reading, not the gravity sensor, serves as the
                    // gravity input to getRotationMatrix.
                    for(int i = 0; i<3; i++) mGravs[i] = event.values[i];

                    break;

                case Sensor.TYPE_GYROSCOPE:

                    IridiumLib.gyroscope(event.values[0], event.values[1], event.values[2]);

                    break;

                case Sensor.TYPE_ORIENTATION:

                    // Orientation-sensor values go out through the magnetic call, while raw
                    // magnetic-field values are only stored for the rotation matrix.
                    IridiumLib.magnetic(event.values[0], event.values[1], event.values[2]);

                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:

                    for(int i = 0; i<3; i++) mGeoMags[i] = event.values[i];

                    break;

                case Sensor.TYPE_LIGHT:

                    // Light events carry a single value.
                    IridiumLib.light(event.values[0]);
                    break;

                case Sensor.TYPE_GRAVITY:

                    // Kept in static fields only; nothing here forwards them.
                    gravityX = event.values[0];
                    gravityY = event.values[1];
                    gravityZ = event.values[2];


                    break;

            }

         // Runs after every event of any type; getRotationMatrix returns false when the stored
         // accelerometer and magnetic vectors cannot define a frame, and then no orientation is
         // computed.
         if(SensorManager.getRotationMatrix(mRotationM, null,  mGravs,  mGeoMags))
         {
             // TABLET keeps the device axes, while PHONE remaps the frame by a quarter turn
             // (AXIS_Y, AXIS_MINUS_X), so the same pose yields different pitch and roll.
             if(mRotationType == TABLET) {
                 SensorManager.remapCoordinateSystem(mRotationM, SensorManager.AXIS_X, SensorManager.AXIS_Y, mRemapedRotationM);
             }else if(mRotationType == PHONE)
             {
                 SensorManager.remapCoordinateSystem(mRotationM, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mRemapedRotationM);
             }
             SensorManager.getOrientation(mRemapedRotationM, mOrient);
             // getOrientation fills radians in azimuth, pitch, roll order; they are converted to
             // degrees for the thresholds in calcOrient.
             double azimuth = Math.toDegrees(mOrient[0]);
             double pitch = Math.toDegrees(mOrient[1]);
             double roll = Math.toDegrees(mOrient[2]);
             calcOrient(azimuth,pitch,roll);
         }
        }

        // Later checks overwrite earlier ones, so pitch beyond ±60° wins over roll, and roll from
        // 125° to 135° gives FACE_DOWN rather than PORTRAIT. Roll from 45° to 60° or from -60° to
        // -45° matches no check and keeps the previous code.
        void calcOrient(double azimuth,double pitch,double roll)
        {
            int orientation = m_iOrientation;
            // Any other rotation type skips every check, so the code stays at the last one sent.
            if((mRotationType == TABLET)||(mRotationType == PHONE)) {
                // For roll 90 and pitch 70, PORTRAIT is set first and then replaced by
                // LANDSCAPE_RIGHT.
                if ((roll > 60) && (roll < 135)) orientation = iDef.IR_ORIENT_PORTRAIT;
                if (roll < -60) orientation = iDef.IR_ORIENT_PORTRAIT_UPSIDE_DOWN;
                if ((roll > -45) && (roll < 45)) orientation = iDef.IR_ORIENT_FACE_UP;
                if ((roll > 125) || (roll < -125)) orientation = iDef.IR_ORIENT_FACE_DOWN;
                if (pitch < -60) orientation = iDef.IR_ORIENT_LANDSCAPE_LEFT;
                if (pitch > 60) orientation = iDef.IR_ORIENT_LANDSCAPE_RIGHT;
            }
            // Reporting only on change means steady readings do not call setOrientation on every
            // event.
            if(m_iOrientation != orientation)
            {
                IridiumLib.setOrientation(orientation);
                m_iOrientation = orientation;
            }
        }

    };

    /**
     * Takes any int; only TABLET (0) and PHONE (1) select a remap and enable the orientation
     * checks.
     */
    public void SetRotationType(int in_RotationType)
    {
        mRotationType = in_RotationType;
    }

    public int GetRotationType()
    {
        return mRotationType;
    }

}
