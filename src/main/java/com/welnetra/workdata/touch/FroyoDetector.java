/*
 * Adds pinch scaling to the inherited touch handling. Every event goes first to a
 * ScaleGestureDetector, and each scale step reports its factor to mListener. shouldDrag returns
 * false while a pinch is under way. The parent class then handles the event as before.
 */
package com.welnetra.workdata.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class FroyoDetector extends EclairDetector {

  private ScaleGestureDetector mDetector;

  @SuppressLint("NewApi")
  public FroyoDetector(Context context) {
    mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

      @Override
      @SuppressLint("NewApi")
      public boolean onScale(ScaleGestureDetector detector) {
        mListener.onScale(detector.getScaleFactor());
        return true;
      }
    });
  }

  @Override @SuppressLint("NewApi")
  boolean shouldDrag() {
    return !mDetector.isInProgress();
  }

  @SuppressLint("NewApi")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
      mDetector.onTouchEvent(ev);
      return super.onTouchEvent(ev);
  }
}
