package com.welnetra.workdata.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welnetra.workdata.IridiumLib;

import java.util.Arrays;
import java.util.List;

public class Preview extends SurfaceView implements SurfaceHolder.Callback
{
    private final static String TAG = "iRidium Preview";
    SurfaceHolder    mHolder;
    /**
     * Null until a camera opens, and null again after StopPreview or surfaceDestroyed.
     */
    public Camera           mCamera;
    private int             mCamType;
    private int             mCamCount;
    /**
     * Quality and orientation are only stored here, so that ToggleCamera can pass them back to
     * initCamera.
     */
    private int             mQuality = 0;
    private int             mOri     = 0;

    public Preview(Context context)
    {
        super(context);

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        mHolder.addCallback(this);
    }

    public void SetOri(final int val)
    {
        Camera.Parameters l_pCamParam = mCamera.getParameters();
        mCamera.setParameters(l_pCamParam);
    }

    private void initCamera(final int camID, final int quality, final int ori)
    {
        mCamType = camID;
        mQuality = quality;
        mOri = ori;

        try
        {
            // Camera.open throws when the id is out of range or the camera is in use. Then only a
            // log line is written and mCamera keeps its earlier value; if that value is null, the
            // next call throws into the catch below.
            mCamera = Camera.open(camID);
        }
        catch (RuntimeException e)
        {
            Log.e(TAG, "Cant open Camera");
        }

        try
        {
            mCamera.setPreviewDisplay(mHolder);

            Camera.Parameters l_pCamParam = mCamera.getParameters();

            mCamCount = Camera.getNumberOfCameras();
            // Auto focus is set only when the camera lists it, since setParameters rejects modes
            // the device lacks.
            if (l_pCamParam.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_AUTO))
            {
                l_pCamParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.setParameters(l_pCamParam);
            }

            Log.d(TAG, "Camera count: " + mCamCount);
            SetOri(ori);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camID, info);

            // Frames start arriving at mPreviewCallback once startPreview runs.
            mCamera.setPreviewCallback(mPreviewCallback);

            mCamera.setErrorCallback(new Camera.ErrorCallback()
            {
                @Override
                public void onError(int error, Camera camera)
                {
                    Log.e(TAG, "Camera Error!!!!");
                }
            });
        }
        catch (Exception e)
        {
            // Failures here are only logged, so callers can learn of them only through mCamera.
            Log.e(TAG, "Camera init Failed");
        }
    }
	
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback()
    {
        public void onPreviewFrame(byte[] in_Data, Camera camera)
        {
            if (mCamera != null)
            {
                // Size and format are read again on each frame, so they match the camera's current
                // settings.
                Camera.Parameters l_pCamParam = mCamera.getParameters();
                int l_Type = l_pCamParam.getPreviewFormat();

                Camera.Size l_Size = l_pCamParam.getPreviewSize();
                int l_Width = l_Size.width;
                int l_Height = l_Size.height;
                // Pitch is total bytes divided by rows: a 640x480 frame of 460800 bytes gives 960.
                int l_Pitch = in_Data.length/l_Height;

                // Hands on a copy of the whole frame.
                byte[] l_pData = Arrays.copyOfRange(in_Data, 0, in_Data.length);
                IridiumLib.cameraFrame("ir_camera://", l_Width, l_Height, l_Pitch, l_Type, l_pData);
            }
            else
            {
            	Log.e(TAG, "No Camera Instance!!!");
            }

            // postInvalidate is used rather than invalidate, since this callback may run off the
            // UI thread.
            postInvalidate();
        }
    };

    public void StartPreview(final int camID, final int quality, final int ori)
    {
        Log.d(TAG, "Start preview with: " + camID + " " + quality + " " + ori);
        initCamera(camID, quality, ori);

        if (mCamera != null)
        {
            mCamera.startPreview();
        }
    }

    public void StopPreview()
    {
        if (mCamera != null)
        {
            mCamera.stopPreview();
            // The callback is cleared before release, so no frame reaches IridiumLib after the
            // camera is gone.
            mCamera.setPreviewCallback(null);
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    public void ToggleCamera()
    {
        if (mCamera != null)
        {
            // StopPreview releases the camera and clears mCamera
            StopPreview();

            // Id 1 becomes 0 and any other id becomes 1, so with ids 0 and 1 this switches between
            // the two cameras.
            mCamType = (mCamType == 1) ? 0 : 1;
            initCamera(mCamType, mQuality, mOri);
            // The other camera may be missing or busy, leaving mCamera null.
            if (mCamera != null)
            {
                mCamera.startPreview();
            }
        }
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        Log.v("iRidium", "Preview surfaceCreated");
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Surface will be destroyed when we return, so stop the preview.
        if (mCamera != null)
        {
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();

            // With mCamera cleared, later StopPreview or ToggleCamera calls do nothing until
            // StartPreview opens a camera again.
            mCamera = null;
            
        }
    }

    public void surfaceChanged(SurfaceHolder in_Holder, int in_Format, int in_Width, int in_Height)
    {
        // Log the supported preview formats and set the preview size.
        if (mCamera != null)
        {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Integer> lst = parameters.getSupportedPreviewFormats();
            for (Integer x : lst)
            {
                Log.d(TAG, "Format supported: " + x);
            }
            parameters.setPreviewSize(in_Width, in_Height);
        }
    }
}
