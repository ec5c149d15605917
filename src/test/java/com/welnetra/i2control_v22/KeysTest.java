package com.welnetra.i2control_v22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.welnetra.workdata.IridiumLib;
import com.welnetra.workdata.IridiumView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {
  private ActivityController<IridiumActivity> app;
  private IridiumActivity activity;

  @Before
  public void launch() {
    // Launching only runs the activity lifecycle; the core starts once start() has sized the
    // surface.
    app = Panel.launch();
    activity = app.get();
    Panel.start(800, 480);
  }

  @After
  public void close() {
    // The keyboard mode is set through a static call, so it goes back to 0 here and does not carry
    // into the next test.
    IridiumLib.showKeyBoard(0, null);
    app.pause().stop().destroy();
  }

  @Test
  public void numericKeyboardAndKeysReachTheCore() {
    // Mode 2 asks for the numeric keyboard; the EditorInfo handed to onCreateInputConnection is
    // filled in for that mode.
    IridiumLib.showKeyBoard(2, null);
    EditorInfo info = new EditorInfo();
    IridiumView.mView.onCreateInputConnection(info).commitText("42", 1);
    // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags the view adds do not change
    // the result.
    assertEquals(InputType.TYPE_CLASS_NUMBER, info.inputType & InputType.TYPE_MASK_CLASS);
    assertEquals("onInsertText 42", Panel.lastCore());

    // The arguments are downTime 0, eventTime 0, ACTION_DOWN, KEYCODE_A, repeat 0, metaState 0,
    // deviceId 0 and scancode 30. The core gets the key code, the character 97 ('a') and that
    // scancode, so the expected line is "onKeyDown 29 97 30".
    IridiumView.mView.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 0, 30));
    assertEquals("onKeyDown " + KeyEvent.KEYCODE_A + " 97 30", Panel.lastCore());

    IridiumLib.showKeyBoard(0, null);
    // In mode 0 the view offers no input connection at all.
    assertEquals(null, IridiumView.mView.onCreateInputConnection(new EditorInfo()));
  }

  @Test
  public void voiceInputHandsTheBestMatchToTheCore() {
    // Mode 4 starts speech recognition as an activity for result instead of showing a keyboard.
    IridiumLib.showKeyBoard(4, null);
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
    assertEquals(IridiumLib.VOICE_RECOGNITION_REQUEST_CODE, started.requestCode);

    Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
        new ArrayList<>(List.of("lights on", "light son")));
    // A cancelled result must not reach the core even when it carries matches. Only the OK result
    // passes the first, best match on as inserted text.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, result);
    assertFalse(Panel.core().contains("onInsertText lights on"));
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    assertEquals("onInsertText lights on", Panel.lastCore());
  }

  @Test
  public void backAsksToQuitWhenTheCoreDoesNotTakeIt() {
    activity.onBackPressed();
    assertEquals("BackPress", Panel.lastCore());
    AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling the main looper runs any work the click posted before isFinishing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void menuReloadRestartsTheCoreAndQuitAsks() {
    // The menu key is logged to the core as MenuPress before the options menu is used.
    activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    assertEquals("MenuPress", Panel.lastCore());

    // Reload shows a progress dialog at once; the restart itself finishes only after the next
    // drawn frame and an idle main looper.
    shadowOf(activity).clickMenuItem(R.id.reload);
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    IridiumView.mView.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idle();
    List<String> core = Panel.core();
    // The last deinit must follow the first init (so its index is above 0) and be followed at once
    // by a new init at the same 800x480. On failure the whole log is the message.
    int deinit = core.lastIndexOf("deinit");
    assertTrue(core.toString(), deinit > 0 && core.get(deinit + 1).startsWith("init 800 480 "));
    assertFalse(progress.isShowing());

    // Quit from the menu asks first rather than finishing straight away.
    shadowOf(activity).clickMenuItem(R.id.quit);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
