/*
 * Robolectric tests that device events reach the native core and that the core's callbacks act on
 * the device. Sensor, microphone, location and notification-tap input is checked against the lines
 * the core receives, read through Panel. Notifications, toasts, links, vibration, volume, mute,
 * brightness, clipboard, bringing the app to the front and the crash log are checked through the
 * shadow system services. Each test launches the activity, and the @After method closes it.
 */
package com.welnetra.i2control_v22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.welnetra.workdata.IridiumLib;
import com.welnetra.workdata.sensors.IridiumNotify;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
  /**
   * Same application context as the activity, so shadows of its services see what the app does.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  private ActivityController<IridiumActivity> app;

  @After
  public void close() {
    app.pause().stop().destroy();
  }

  private Object service(String name) {
    return context.getSystemService(name);
  }

  @Test
  public void accelerometerAndLightReadingsAndShakesReachTheCore() throws InterruptedException {
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
    SensorManager sensors = (SensorManager) service(Context.SENSOR_SERVICE);
    ShadowSensorManager shadow = shadowOf(sensors);
    // Sensors must be added before launch, since the activity registers its sensor listeners in
    // onCreate.
    shadow.addSensor(accelerometer);
    shadow.addSensor(light);
    app = Panel.launch();
    shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {120}).build());
    // A light reading reaches the core unchanged.
    assertEquals("light 120", Panel.lastCore());

    SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 9.8f}).build();
    shadow.sendSensorEventToListeners(event);
    // Each acceleration axis is divided by 10 and the last one is negated: 1, 2 and 9.8 become
    // 0.1, 0.2 and -0.98.
    assertEquals("accelerometer 0.1 0.2 -0.98", Panel.lastCore());

    // The 150 ms waits keep each reading apart in time from the one before.
    Thread.sleep(150);
    event.values[0] = event.values[1] = event.values[2] = 20;
    shadow.sendSensorEventToListeners(event);
    List<String> core = Panel.core();
    // A strong reading on all axes reports a shake; the shake line is second to last, as another
    // line follows it.
    assertEquals("Shake true", core.get(core.size() - 2));

    Thread.sleep(150);
    shadow.sendSensorEventToListeners(event);
    core = Panel.core();
    // The same strong reading again reports the shake as ended.
    assertEquals("Shake false", core.get(core.size() - 2));
  }

  @Test
  public void microphoneBuffersReachTheCore() throws InterruptedException {
    app = Panel.launch();
    Panel.start(800, 480);
    boolean recorded = false;
    for (int i = 0; i < 100 && !recorded; i++) {
      Thread.sleep(20);
      // Polls every 20 ms for up to 2 seconds for a line such as "record 512 of 1024" with a
      // nonzero first number, which shows a filled microphone buffer reached the core.
      recorded = ShadowLog.getLogsForTag(Panel.CORE).stream().anyMatch(l -> l.msg.matches("record [1-9]\\d* of \\d+"));
    }
    assertTrue(recorded);
  }

  @Test
  public void locationOnAndOff() {
    app = Panel.launch();
    LocationManager locations = (LocationManager) service(Context.LOCATION_SERVICE);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(55.75);
    fix.setLongitude(37.5);
    fix.setAltitude(120);
    fix.setAccuracy(8);
    fix.setSpeed(2);

    IridiumLib.EnableLocation(true);
    shadowOf(locations).simulateLocation(fix);
    // Location updates are delivered on the main looper, so it must run before the core line
    // appears.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Location 55.75 37.5 120 8 2", Panel.lastCore());

    IridiumLib.EnableLocation(false);
    fix.setLatitude(10);
    shadowOf(locations).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
    // After locations are turned off, a new fix never reaches the core.
    assertFalse(Panel.core().contains("Location 10 37.5 120 8 2"));
  }

  @Test
  public void notificationPostedTappedAndCleared() {
    app = Panel.launch();
    NotificationManager notifications = (NotificationManager) service(Context.NOTIFICATION_SERVICE);
    IridiumLib.notifyCallBack("Door open", 0, 0, 0, "door");
    List<Notification> posted = shadowOf(notifications).getAllNotifications();
    assertEquals(1, posted.size());

    // The intent saved in the notification's pending intent is delivered to the running activity
    // as onNewIntent would receive it.
    Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
    app.newIntent(tapped);
    // The tap hands the notification's id "door" and its text to the core.
    assertEquals("RecieveNotify door Door open", Panel.lastCore());

    IridiumLib.clearNotifyCallBack();
    assertEquals(0, shadowOf(notifications).getAllNotifications().size());
  }

  @Test
  public void aToastIsShownOncePerNewText() {
    app = Panel.launch();
    IridiumNotify.setToast("Scene saved");
    IridiumNotify.setToast("Scene saved");
    // The same text set twice shows only one toast.
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("Scene saved", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void linkVibrationVolumeMuteBrightnessClipboardFrontAndCrashLog() throws Exception {
    app = Panel.launch();
    IridiumLib.executeCallBack("https://panel.example/help");
    Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://panel.example/help", view.getDataString());

    IridiumLib.vibroCallBack(true);
    // A vibration request runs for 50 ms.
    assertEquals(50, shadowOf((Vibrator) service(Context.VIBRATOR_SERVICE)).getMilliseconds());

    AudioManager audio = (AudioManager) service(Context.AUDIO_SERVICE);
    IridiumLib.volumeCallBack(50);
    // Volume 50 percent sets half the stream's maximum, rounded down by integer division.
    assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    IridiumLib.muteCallBack(true);
    assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    IridiumLib.muteCallBack(false);
    assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

    IridiumLib.brightCallBack(40);
    // Brightness 40 percent is stored as 40 * 255 / 100 = 102 on the 0..255 scale.
    assertEquals(102, Settings.System.getInt(context.getContentResolver(), "screen_brightness"));

    IridiumLib.CopyToClipBoard("scene 3");
    ClipboardManager clipboard = (ClipboardManager) service(Context.CLIPBOARD_SERVICE);
    assertEquals("scene 3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    IridiumLib.CallActivityCallback();
    Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(IridiumActivity.class.getName(), front.getComponent().getClassName());
    int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
    // Only these two flags are checked; other flags may also be set.
    assertEquals(flags, front.getFlags() & flags);

    IridiumLib.onNativeCrashed(11);
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("iRidium");
    // A native crash logs the path of the stack log file as its last line under the activity's
    // tag.
    assertTrue(logs.get(logs.size() - 1).msg.endsWith("/iridium_stacklog.txt"));
  }
}
