/*
 * Tests the settings screen reached from the main activity's menu, the refusal of a bad port, the
 * PIN gate and the boot receiver. Settings are written through the default shared preferences and
 * read back into IridiumSettings by getSettings(), which lets a test check what was really stored.
 * The boot test never launches the activity, so app may still be null when close runs.
 */
package com.welnetra.i2control_v22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.welnetra.workdata.IridiumSettings;
import com.welnetra.workdata.iDef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private ActivityController<IridiumActivity> app;

  @After
  public void close() {
    if (app != null) {
      app.pause().stop().destroy();
    }
  }

  /**
   * Robolectric records the intent the Settings item starts rather than starting it, so the
   * settings activity is built here from that same intent after its target is checked.
   */
  private SettingsActivity openSettings() {
    shadowOf(app.get()).clickMenuItem(R.id.settings);
    Intent started = shadowOf(app.get()).getNextStartedActivity();
    assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
  }

  private static void type(SettingsActivity settings, int field, String text) {
    ((EditText) settings.findViewById(field)).setText(text);
  }

  @Test
  public void acceptStoresTheSettings() {
    app = Panel.launch();
    SettingsActivity settings = openSettings();
    // With nothing stored, the port field shows 10000.
    assertEquals("10000", ((EditText) settings.findViewById(R.id.edit_port)).getText().toString());

    type(settings, R.id.edit_host, "panel.local");
    type(settings, R.id.edit_port, "8080");
    shadowOf(settings).clickMenuItem(R.id.accept);
    assertTrue(settings.isFinishing());

    // The host is cleared in memory first, so the values read back prove getSettings reloaded them
    // from storage.
    IridiumSettings.setHost("");
    IridiumSettings.getSettings();
    assertEquals("panel.local", IridiumSettings.getHost());
    assertEquals(8080, IridiumSettings.getPort());
  }

  @Test
  public void aPortThatIsNotANumberIsRefused() {
    app = Panel.launch();
    SettingsActivity settings = openSettings();
    type(settings, R.id.edit_host, "panel.local");
    // "80a" does not parse as a number, so the dialog shows, the screen stays open and nothing is
    // saved; the reloaded host is still empty.
    type(settings, R.id.edit_port, "80a");
    shadowOf(settings).clickMenuItem(R.id.accept);

    assertEquals(Integer.valueOf(iDef.DIALOG_WRONG_SETTINGS), shadowOf(settings).getLastShownDialogId());
    assertFalse(settings.isFinishing());
    IridiumSettings.getSettings();
    assertEquals("", IridiumSettings.getHost());
  }

  @Test
  public void aStoredPinIsAskedAndAWrongOneRefused() {
    // commit() writes the PIN synchronously, so it is stored before the activity launches.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("Password", "1234").commit();
    app = Panel.launch();
    shadowOf(app.get()).clickMenuItem(R.id.settings);
    // With a PIN stored, the Settings item asks for it instead of opening the screen.
    assertEquals(Integer.valueOf(iDef.DIALOG_ENTER_PIN), shadowOf(app.get()).getLastShownDialogId());

    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) shadowOf(ask).getView()).setText("9999");
    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The main looper is idled so the work from the click runs before the shown dialog is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Integer.valueOf(iDef.DIALOG_WRONG_PIN), shadowOf(app.get()).getLastShownDialogId());
    assertNull(shadowOf(app.get()).getNextStartedActivity());
  }

  @Test
  public void bootStartsTheAppOnlyWhenBootIsOn() {
    Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
    // Without the Boot preference the broadcast starts nothing; idling the looper delivers it to
    // the receiver first.
    RuntimeEnvironment.getApplication().sendBroadcast(boot);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("Boot", true).commit();
    RuntimeEnvironment.getApplication().sendBroadcast(boot);
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(IridiumActivity.class.getName(), started.getComponent().getClassName());
  }
}
