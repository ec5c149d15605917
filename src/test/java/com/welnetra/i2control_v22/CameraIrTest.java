/*
 * Robolectric tests of the camera preview and the infrared sender, driven through IridiumLib's
 * callbacks the way the core would call them. The camera tests open a camera, feed a preview frame
 * and check the line the core receives; they then switch cameras and stop, including a device
 * where the second camera fails to open. The IR test registers a consumer IR service with an
 * emitter and checks that a pattern reaches it.
 */
package com.welnetra.i2control_v22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.IConsumerIrService;

import com.welnetra.workdata.IridiumLib;
import com.welnetra.workdata.camera.Preview;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class CameraIrTest {
  private ActivityController<IridiumActivity> app;

  @After
  public void close() {
    // Runs after each test, so every launched activity is paused, stopped and destroyed.
    app.pause().stop().destroy();
  }

  @Test
  public void cameraStartsSendsFramesTogglesAndStops() {
    // Two cameras, so that toggling has a second one to open.
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
    app = Panel.launch();
    Panel.start(800, 480);
    Preview preview = app.get().mPreview;
    // The activity adds the preview to its window, so it must have a parent.
    assertTrue(preview.getParent() != null);

    IridiumLib.recordCameraCallback(0, 1, 0);
    Camera first = preview.mCamera;
    assertTrue(shadowOf(first).isPreviewing());
    Camera.Size size = first.getParameters().getPreviewSize();
    // One and a half bytes per pixel, the size of a 4:2:0 preview frame, e.g. 640x480 gives 460800
    // bytes.
    byte[] frame = new byte[size.width * size.height * 3 / 2];
    shadowOf(first).invokePreviewCallback(frame);
    // The core line holds width, height, bytes per row (640x480 gives 460800 / 480 = 960), the
    // preview format and the frame length.
    assertEquals("cameraFrame ir_camera:// " + size.width + " " + size.height + " "
        + (frame.length / size.height) + " " + first.getParameters().getPreviewFormat() + " "
        + frame.length, Panel.lastCore());

    IridiumLib.toggleCameraCallback();
    assertTrue(shadowOf(first).isReleased());
    // Toggling releases camera 0 before camera 1 is opened.
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    Camera second = preview.mCamera;
    assertTrue(shadowOf(second).isPreviewing());

    IridiumLib.stopCameraCallback();
    assertTrue(shadowOf(second).isReleased());
    assertNull(preview.mCamera);
  }

  /** A device with one camera, where opening another one throws as Camera.open does. */
  @Implements(Camera.class)
  public static class OneCamera extends ShadowCamera {
    @Implementation
    protected static Camera open(int id) {
      if (id != 0) {
        // Camera ids other than 0 throw, so the toggle below meets a failing open.
        throw new RuntimeException("Fail to connect to camera service");
      }
      return ShadowCamera.open(id);
    }
  }

  @Test
  @Config(shadows = OneCamera.class)
  public void togglingWithoutAnotherCameraLeavesNoneOpen() {
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    app = Panel.launch();
    Preview preview = app.get().mPreview;
    IridiumLib.recordCameraCallback(0, 1, 0);
    Camera first = preview.mCamera;

    IridiumLib.toggleCameraCallback();
    assertTrue(shadowOf(first).isReleased());
    // After the failed open the first camera stays released and none is held.
    assertNull(preview.mCamera);
  }

  @Test
  public void infraredPatternsAreTransmittedWhenThereIsAnEmitter() {
    app = Panel.launch();
    IridiumLib.IRDACallback(38000, new int[] {9000, 4500});
    // The first launch has no IR service registered and the call must not fail. The activity is
    // then closed and relaunched so that IRDA init runs again and finds the service added below.
    app.pause().stop().destroy();

    int[] sent = new int[3];
    // The stub records the frequency and the two pattern values it is handed.
    ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class,
        new IConsumerIrService.Stub() {
          public boolean hasIrEmitter() {
            return true;
          }

          public void transmit(String packageName, int frequency, int[] pattern) {
            sent[0] = frequency;
            sent[1] = pattern[0];
            sent[2] = pattern[1];
          }

          public int[] getCarrierFrequencies() {
            // The carrier range 30000 to 60000 includes the 38000 sent below.
            return new int[] {30000, 60000};
          }
        });
    app = Panel.launch();
    IridiumLib.IRDACallback(38000, new int[] {9000, 4500});
    // Frequency and pattern arrive unchanged.
    assertArrayEquals(new int[] {38000, 9000, 4500}, sent);
  }
}
