/*
 * Turns a stream of touch events into drag steps for one followed pointer. Each move reports the
 * change since the last position, then stores the new position. When the followed pointer lifts
 * while another stays down, following passes to another pointer and its position becomes the new
 * start. A full release or cancel stops following until the next first touch.
 */
package com.welnetra.workdata.touch;

import android.view.MotionEvent;

/**
 * Follows one active pointer and reports its drags to the listener while shouldDrag() allows it.
 * When the active pointer goes up, another pointer still down takes its place.
 */
public class EclairDetector {

  public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onScale(float scaleFactor);
  }

  private static final int INVALID_POINTER_ID = -1;

  OnGestureListener mListener;
  private int mActivePointerId = INVALID_POINTER_ID;
  private float mLastTouchX;
  private float mLastTouchY;

  public void setOnGestureListener(OnGestureListener listener) {
    mListener = listener;
  }

  /**
   * Package-private hook that here always allows dragging; the last position is updated either
   * way.
   */
  boolean shouldDrag() {
    return true;
  }

  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        follow(ev, 0);
        break;

      case MotionEvent.ACTION_MOVE: {
        int index = ev.findPointerIndex(mActivePointerId);
        // A negative index means the followed pointer is not in this event, e.g. after an up or
        // cancel; the move is then ignored.
        if (index < 0) {
          break;
        }
        float x = ev.getX(index);
        float y = ev.getY(index);
        if (shouldDrag()) {
          mListener.onDrag(x - mLastTouchX, y - mLastTouchY);
        }
        mLastTouchX = x;
        mLastTouchY = y;
        break;
      }

      case MotionEvent.ACTION_POINTER_UP: {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == mActivePointerId) {
          // With pointers at indices 0 and 1, lifting the followed one at index 0 moves following
          // to index 1, and lifting it at index 1 moves it to index 0. Taking the new pointer's
          // position avoids a jump in the next drag step.
          follow(ev, index == 0 ? 1 : 0);
        }
        break;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        mActivePointerId = INVALID_POINTER_ID;
        break;
    }
    return true;
  }

  private void follow(MotionEvent ev, int index) {
    mActivePointerId = ev.getPointerId(index);
    mLastTouchX = ev.getX(index);
    mLastTouchY = ev.getY(index);
  }
}
