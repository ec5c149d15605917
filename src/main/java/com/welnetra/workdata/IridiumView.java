/*
 * Runs the native core on the GL thread: the view is its own renderer. When the surface is first
 * sized, the core starts with the size, dpi, orientation, folders and device data. Every frame
 * then runs a pending reload, lets the core work and redraw, and posts any toast text to the UI
 * thread. Touches, keys and committed IME text go from the UI thread straight to the core. The
 * static mAct and mView link the activity and this single view, and the volatile mRender flag
 * carries reload requests between the two threads.
 */
package com.welnetra.workdata;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.welnetra.workdata.sensors.IridiumNotify;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The panel: the native core draws it through this view's renderer and receives its touches.
 */
public class IridiumView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	/**
	 * Set by the activity in onCreate; the renderer uses it to post work to the UI thread.
	 */
	public static Activity mAct;
	/**
	 * Points to the latest view built, since every construction overwrites it.
	 */
	public static IridiumView mView;

	private int mWidth, mHeight;
	private boolean mCoreStarted = false;
	/**
	 * Written on the UI thread by reload and read on the renderer thread, hence volatile.
	 */
	private volatile int mRender = iDef.RENDER_REDRAW;

	public IridiumView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mView = this;
		setFocusable(true);
		setFocusableInTouchMode(true);
		// setRenderer starts the GL thread that calls the three renderer methods below.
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
		// Kept so that a reload restarts the core at the current size.
		mWidth = width;
		mHeight = height;
		// Later size changes, such as a rotation, only update the stored size and never restart
		// the core.
		if (!mCoreStarted)
			startCore();
	}

	/**
	 * The renderer deinits and inits the core again at its next frame, then closes the reload
	 * progress dialog.
	 */
	public void reload()
	{
		mRender = iDef.RENDER_RELOAD;
	}

	public void onDrawFrame(GL10 gl)
	{
		if (mRender == iDef.RENDER_RELOAD)
		{
			// Reset before the restart, so one request causes exactly one reload.
			mRender = iDef.RENDER_REDRAW;
			IridiumLib.deinit();
			startCore();
			// dismissDialog must run on the UI thread, not on this renderer thread.
			mAct.runOnUiThread(new Runnable()
			{
				public void run()
				{
					mAct.dismissDialog(iDef.DIALOG_RELOAD_PROGRESS);
				}
			});
		}
		IridiumLib.coreWork();
		IridiumLib.coreRedraw();

		// Null means the core has no toast this frame.
		final String toast = IridiumLib.getToast();
		if (toast != null)
		{
			mAct.runOnUiThread(new Runnable()
			{
				public void run()
				{
					IridiumNotify.setToast(toast);
				}
			});
		}
	}

	public void startCore()
	{
		IridiumLib.init(mWidth, mHeight, IridiumSettings.getXdpi(), IridiumSettings.getYdpi(),
				getOrientation(), IridiumSettings.getDocumentDir(), IridiumSettings.getResourceDir(),
				IridiumSettings.getDevID(), IridiumSettings.getDevName(),
				IridiumSettings.getDevHostName(), IridiumSettings.getHostU32IP());
		// Set after init, so onSurfaceChanged calls startCore only until the first init has run.
		mCoreStarted = true;
	}

	private int getOrientation()
	{
		int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		// Landscape with ROTATION_270 is reported as landscape right, any other landscape rotation
		// as left; portrait with ROTATION_180 is upside down, any other portrait rotation is plain
		// portrait.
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
			// All down kinds are sent as ACTION_DOWN and all up kinds as ACTION_UP: a second
			// finger landing arrives as ACTION_POINTER_DOWN at getActionIndex() and reaches the
			// core as ACTION_DOWN with that finger's id.
			int type = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
					? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
			IridiumLib.multitouch(type, event.getPointerId(index), event.getX(index), event.getY(index), time);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries every pointer still down, so each one is sent with the same
			// time.
			for (int i = 0; i < event.getPointerCount(); i++)
				IridiumLib.multitouch(MotionEvent.ACTION_MOVE, event.getPointerId(i), event.getX(i), event.getY(i), time);
			break;
		case MotionEvent.ACTION_CANCEL:
			IridiumLib.onTouchCancel();
			break;
		}
		// Always consumed, so the view keeps receiving the rest of every gesture.
		return true;
	}

	@Override
	public boolean onCheckIsTextEditor()
	{
		// The soft keyboard is offered only while iRKey asks for one.
		return iRKey.mKeyBoardType != iRKey.KEYBOARD_NONE;
	}

	/**
	 * The input follows iRKey.mKeyBoardType; committed text reaches the core.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		switch (iRKey.mKeyBoardType)
		{
		case iRKey.KEYBOARD_REGULAR:
			outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		case iRKey.KEYBOARD_NUMERIC:
			outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
			break;
		case iRKey.KEYBOARD_SMART:
			outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
			break;
		default:
			// Any other keyboard type gets no input connection.
			return null;
		}
		// Keeps the keyboard from switching to a full-screen text field.
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		// With false the connection has no editable buffer, so committed text is handed straight
		// to the core.
		return new BaseInputConnection(this, false)
		{
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition)
			{
				IridiumLib.onInsertText(text.toString());
				return true;
			}
		};
	}

	/**
	 * Keys reach the core with their code, character and scan code; system keys (back, menu,
	 * volume) go on to the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.isSystem())
			return super.onKeyDown(keyCode, event);
		// getUnicodeChar returns 0 for keys without a character, which reaches the core as char 0.
		IridiumLib.onKeyDown(keyCode, (char) event.getUnicodeChar(), event.getScanCode());
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (event.isSystem())
			return super.onKeyUp(keyCode, event);
		IridiumLib.onKeyUp(keyCode, (char) event.getUnicodeChar(), event.getScanCode());
		return true;
	}
}
