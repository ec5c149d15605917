package com.welnetra.i2control_v22;

import android.content.Intent;
import android.os.Environment;

import com.welnetra.workdata.IridiumView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the app as a device's launcher would and does the GL thread's part. */
public class Panel {
  /**
   * core() reads only log items under this tag.
   */
  public static final String CORE = "iRidiumCore";

  public static ActivityController<IridiumActivity> launch() {
    // Storage is marked mounted before setup() runs the activity's lifecycle, so the activity sees
    // it as available from creation on.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    return Robolectric.buildActivity(IridiumActivity.class, main).setup();
  }

  /** Sizes the panel's surface, which starts the core, and draws one frame. */
  public static void start(int width, int height) {
    // The calls follow GL order (created, changed, then a frame) and pass null because no real GL
    // context exists.
    IridiumView.mView.onSurfaceCreated(null, null);
    IridiumView.mView.onSurfaceChanged(null, width, height);
    IridiumView.mView.onDrawFrame(null);
  }

  /**
   * The core stand-in's log lines, oldest first, less the microphone thread's record lines, which
   * come at any time.
   */
  public static List<String> core() {
    List<String> lines = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CORE)) {
      if (!item.msg.startsWith("record ")) {
        lines.add(item.msg);
      }
    }
    return lines;
  }

  public static String lastCore() {
    List<String> core = core();
    // Throws when the core has logged nothing yet, since the index is then -1.
    return core.get(core.size() - 1);
  }
}
