package com.welnetra.workdata;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The panel: the native core draws it through this view's renderer and receives its touches.
 */
public class IridiumView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	public static Activity mAct;
	public static IridiumView mView;

	private int mWidth, mHeight;
	private boolean mCoreStarted = false;

	public IridiumView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mView = this;
		setRenderer(this);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}

	/**
	 * The core starts when the surface is first sized.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		mWidth = width;
		mHeight = height;
		if (!mCoreStarted)
			startCore();
	}

	public void onDrawFrame(GL10 gl)
	{
		IridiumLib.coreWork();
		IridiumLib.coreRedraw();
	}

	public void startCore()
	{
		IridiumLib.init(mWidth, mHeight, IridiumSettings.getXdpi(), IridiumSettings.getYdpi(),
				getOrientation(), IridiumSettings.getDocumentDir(), IridiumSettings.getResourceDir(),
				IridiumSettings.getDevID(), IridiumSettings.getDevName(),
				IridiumSettings.getDevHostName(), IridiumSettings.getHostU32IP());
		mCoreStarted = true;
	}

	private int getOrientation()
	{
		int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return rotation == Surface.ROTATION_270 ? iDef.IR_ORIENT_LANDSCAPE_RIGHT : iDef.IR_ORIENT_LANDSCAPE_LEFT;
		return rotation == Surface.ROTATION_180 ? iDef.IR_ORIENT_PORTRAIT_UPSIDE_DOWN : iDef.IR_ORIENT_PORTRAIT;
	}

	/**
	 * Each pointer's down, move and up reach the core with its id, position and time, typed by
	 * the MotionEvent action codes; a cancelled gesture reaches it as onTouchCancel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		int time = (int) event.getEventTime();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			int index = event.getActionIndex();
			int type = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
					? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
			IridiumLib.multitouch(type, event.getPointerId(index), event.getX(index), event.getY(index), time);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				IridiumLib.multitouch(MotionEvent.ACTION_MOVE, event.getPointerId(i), event.getX(i), event.getY(i), time);
			break;
		case MotionEvent.ACTION_CANCEL:
			IridiumLib.onTouchCancel();
			break;
		}
		return true;
	}
}
