/*
 * A single test that asserts nothing and prints its findings instead. It first gives the view a
 * size, then draws frames so the core's first screens are produced. After that it writes out the
 * decor view tree with each view's size and any text, the latest toast, the work folder's contents
 * and the filtered core log.
 */
package com.welnetra.i2control_v22;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnetra.workdata.IridiumSettings;
import com.welnetra.workdata.IridiumView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The README's start command, kept out of the test run: it launches the app under Robolectric,
 * does the GL thread's part (sizes the panel's surface, draws a few frames) and prints what the
 * screen holds and the core's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test
  public void start() {
    IridiumActivity activity = Panel.launch().get();
    IridiumView panel = IridiumView.mView;
    // Before layout the view can report 0 by 0, so a 480x800 portrait size is used instead.
    int width = panel.getWidth() > 0 ? panel.getWidth() : 480;
    int height = panel.getHeight() > 0 ? panel.getHeight() : 800;
    Panel.start(width, height);
    // Two more frames, then an idle main looper, so main-thread work posted by these frames runs
    // before anything is printed.
    panel.onDrawFrame(null);
    panel.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("== screen: " + activity.getTitle());
    print(activity.getWindow().getDecorView(), "  ");
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
    }
    System.out.println("== work folder " + IridiumSettings.getDocumentDir() + ": "
        + String.join(", ", new File(IridiumSettings.getDocumentDir()).list()));
    System.out.println("== core log");
    for (String line : Panel.core()) {
      System.out.println("  " + line);
    }
  }

  /**
   * Walks the tree depth first, adding two spaces of indent per level. Each line is the class name
   * and size, plus the text in quotes for TextViews, for example "TextView 100x40 \"Hi\"".
   */
  private static void print(View view, String indent) {
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
        + view.getHeight() + text);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
