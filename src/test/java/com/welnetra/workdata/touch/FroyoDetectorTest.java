/*
 * Feeds made-up MotionEvents to FroyoDetector and records each drag and scale callback as a line
 * of text. The listener is set in an instance initializer, and JUnit makes a new instance for each
 * test, so every test starts with an empty list and a fresh detector.
 */
package com.welnetra.workdata.touch;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FroyoDetectorTest {
  private final List<String> reports = new ArrayList<>();
  private final FroyoDetector detector = new FroyoDetector(RuntimeEnvironment.getApplication());
  /**
   * Each event is sent 20 ms after the previous one, so event times always rise.
   */
  private long time = 0;

  {
    detector.setOnGestureListener(new EclairDetector.OnGestureListener() {
      public void onDrag(float dx, float dy) {
        reports.add("drag " + dx + " " + dy);
      }

      public void onScale(float scaleFactor) {
        reports.add("scale " + scaleFactor);
      }
    });
  }

  /** Sends an event with pointers 0 and, when given, 1 at the given x (y = 100). */
  private void send(int action, float... xs) {
    // Each pointer's id equals its index, so pointer 1 is always the second x.
    PointerProperties[] props = new PointerProperties[xs.length];
    PointerCoords[] coords = new PointerCoords[xs.length];
    for (int i = 0; i < xs.length; i++) {
      props[i] = new PointerProperties();
      props[i].id = i;
      coords[i] = new PointerCoords();
      coords[i].x = xs[i];
      coords[i].y = 100;
    }
    time += 20;
    // After the pointer arrays: metaState 0, buttonState 0, x and y precision 1, then deviceId,
    // edgeFlags, source and flags all 0.
    detector.onTouchEvent(MotionEvent.obtain(0, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  @Test
  public void oneFingerDrags() {
    send(MotionEvent.ACTION_DOWN, 100);
    send(MotionEvent.ACTION_MOVE, 130);
    // One finger moving from 100 to 130 reports 30 in x and 0 in y.
    assertEquals(List.of("drag 30.0 0.0"), reports);
  }

  @Test
  public void aPinchReportsItsScaleAndNoDrag() {
    send(MotionEvent.ACTION_DOWN, 100);
    // The pointer index, 1, is shifted into the action's pointer-index bits.
    send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
    // Both fingers shift here, but the span stays 300 (50 to 350).
    send(MotionEvent.ACTION_MOVE, 50, 350);
    send(MotionEvent.ACTION_MOVE, 0, 400);
    // The pinch begins at a span of 300 (factor 1), then grows to 400: no drag while it lasts.
    assertEquals(List.of("scale 1.0", "scale " + 400f / 300f), reports);
  }
}
