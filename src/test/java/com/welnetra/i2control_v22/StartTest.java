/*
 * Checks that launching copies the bundled project and resources into the work folder and attaches
 * the view. It also checks that sizing the surface starts the core with the screen size,
 * orientation, folders and device identity, and that touches reach the core even before the
 * surface is sized.
 */
package com.welnetra.i2control_v22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.welnetra.workdata.IridiumSettings;
import com.welnetra.workdata.IridiumView;
import com.welnetra.workdata.iDef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private ActivityController<IridiumActivity> app;

  @After
  public void close() {
    app.pause().stop().destroy();
  }

  @Test
  public void launchPreparesTheWorkFolderAndStartsTheCoreOnTheSizedSurface() throws Exception {
    app = Panel.launch();
    File main = new File(IridiumSettings.getDocumentDir(), "Main.irpz");
    // The stored Main.irpz must match the bundled defproj.01 asset byte for byte.
    try (InputStream bundled = app.get().getAssets().open("defproj.01")) {
      assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(main.toPath()));
    }
    // A resource file with at least one byte shows the resources were unpacked.
    assertTrue(new File(IridiumSettings.getResourceDir(), "Bar1.png").length() > 0);
    assertTrue(IridiumView.mView.getParent() != null);

    Panel.start(800, 480);
    List<String> core = Panel.core();
    // The init line lists width, height, 160, 160, orientation, document folder, resource folder,
    // device id, name, host name and host IP. Portrait is expected even though the width of 800 is
    // more than the height of 480.
    int init = core.indexOf("init 800 480 160 160 " + iDef.IR_ORIENT_PORTRAIT + " "
        + IridiumSettings.getDocumentDir() + " " + IridiumSettings.getResourceDir() + " "
        + IridiumSettings.getDevID() + " " + IridiumSettings.getDevName() + " "
        + IridiumSettings.getDevHostName() + " " + IridiumSettings.getHostU32IP());
    assertTrue(core.toString(), init >= 0);
    // Work and redraw must both follow init, which proves the frame drawn by start reached the
    // core.
    assertTrue(core.subList(init, core.size()).containsAll(List.of("coreWork", "coreRedraw")));
  }

  @Test
  public void touchesReachTheCore() {
    app = Panel.launch();
    // The core gets event times cast to int, so the expected lines cast t the same way.
    long t = SystemClock.uptimeMillis();
    IridiumView view = IridiumView.mView;
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 15, 25, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 15, 25, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_CANCEL, 15, 25, 0));

    List<String> core = Panel.core();
    // Lines read "multitouch action pointer x y time" with MotionEvent's codes: 0 down, 2 move, 1
    // up. Cancel logs onTouchCancel without coordinates.
    int down = core.indexOf("multitouch 0 0 10 20 " + (int) t);
    assertTrue(core.toString(), down >= 0);
    // The move, up and cancel lines must come straight after the down, in that order.
    assertEquals(List.of("multitouch 2 0 15 25 " + (int) (t + 5), "multitouch 1 0 15 25 " + (int) (t + 9),
        "onTouchCancel"), core.subList(down + 1, down + 4));
  }
}
