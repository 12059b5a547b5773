/*
 * Robolectric tests that drive the alarm screens through their UI and check effects visible from
 * outside: BackroundSoundService starting and stopping, posted notifications and their
 * PendingIntents, saved preferences, sensor listener registration, and the sound pickers. setUp
 * grants permissions, adds a shadow accelerometer, gives every MediaPlayer a stub source and
 * records each one created, then resets the process lifecycle. Tests move through arming, the
 * countdown and triggering with helpers: fromTile opens a screen from MainActivity, accelerate
 * feeds readings, and armAndShake runs a whole ring.
 */
package com.branenor.inc.trackyourphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.branenor.inc.trackyourphone.activity.AntiPocketActivity;
import com.branenor.inc.trackyourphone.activity.ChargeDetectActivity;
import com.branenor.inc.trackyourphone.activity.DontTouchPhoneActivity;
import com.branenor.inc.trackyourphone.activity.MainActivity;
import com.branenor.inc.trackyourphone.activity.PrefenceHelper;
import com.branenor.inc.trackyourphone.activity.StopAlarmActivity;
import com.branenor.inc.trackyourphone.activity.StopSoundActivity;
import com.branenor.inc.trackyourphone.activity.kotlinActivity.DontTouchPhoneActivity2;
import com.branenor.inc.trackyourphone.services.BackroundSoundService;
import com.branenor.inc.trackyourphone.utility.AlarmSelectDialog;
import com.branenor.inc.trackyourphone.utility.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The three alarms, the sound choice and the stop screens, each from its MainActivity tile.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * freshProcessLifecycle expects MyApplication.getInstance() to have been set by this
     * application's onCreate.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Sensor accelerometer;
    /**
     * Filled by the create listener in creation order, so players.get(i) is the i-th MediaPlayer
     * made during the test. It is a new list for each test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Notification and location permissions are granted up front, so the screens and the
        // service take their granted paths and no permission prompt intervenes.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Added to the SensorManager so the alarm screens find an accelerometer to register on,
        // and so accelerate has listeners to deliver its readings to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        // Every data source gets a 300 ms duration and no preparation delay, so players built from
        // raw resources can prepare and start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Recording each new player lets a test reach the MediaPlayer that BackroundSoundService
        // creates internally.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        freshProcessLifecycle();
    }

    /**
     * MyApplication follows ProcessLifecycleOwner, and the alarms ring also once it reports the app
     * stopped. Robolectric installs no manifest providers and keeps that singleton across tests, so each
     * test gets what a new process has: zeroed counters, a new registry observed by this test's
     * MyApplication, and the provider's init.
     */
    static void freshProcessLifecycle() throws Exception {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // The Sent flags are set to true because ProcessLifecycleOwner dispatches ON_START only
        // when the started counter goes from 0 to 1 while the stop has been sent. With true, the
        // first activity started in the test produces ON_START.
        for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent", "mRegistry"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
            field.setAccessible(true);
            // Names ending in Counter get 0, names ending in Sent get true, and mRegistry gets a
            // new LifecycleRegistry with no observers or state left over from earlier tests.
            field.set(owner, name.endsWith("Counter") ? (Object) 0 : name.endsWith("Sent") ? (Object) true : new LifecycleRegistry(owner));
        }
        // The registry was just replaced, so MyApplication has to observe the new one to receive
        // ON_START and ON_STOP.
        owner.getLifecycle().addObserver(MyApplication.getInstance());
        // After this runs, activity starts and stops in the test move the process lifecycle, which
        // is what lets the alarms treat a stopped screen as the app being in the background.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    private static void idle() {
        // Runs every task already due on the main looper, such as posted UI work and broadcast
        // delivery, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a tile of a fresh MainActivity and returns the screen it starts. */
    private Intent fromTile(int tile) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop above drained any activities that MainActivity started during setup, so the
        // activity read after this click is the one the tile opened.
        main.findViewById(tile).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A reading whose magnitude is gravity plus jolt. */
    private void accelerate(float jolt) {
        // The values are (0, 0, g + jolt), so the magnitude is g + jolt. For example, jolt 5 gives
        // about 14.8 against a resting 9.8, and jolt 0 is a phone at rest.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, SensorManager.GRAVITY_EARTH + jolt}).build());
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean listens(Activity activity) {
        // The cast relies on the alarm activities being the SensorEventListener they register
        // themselves.
        return shadowOf(app.getSystemService(SensorManager.class)).hasListener((SensorEventListener) activity);
    }

    private void assertService(Intent intent) {
        assertNotNull(intent);
        // Only the component class is compared, so the same check works for both started and
        // stopped service intents.
        assertEquals(BackroundSoundService.class.getName(), intent.getComponent().getClassName());
    }

    /** START, countdown, then a jolt above the default threshold 3. */
    private void armAndShake(Activity alarm) {
        // The first click arms the alarm and starts the countdown. A jolt during the countdown
        // must not start the sound service.
        alarm.findViewById(R.id.start).performClick();
        accelerate(5);
        assertNull(shadowOf(app).getNextStartedService());
        // Four seconds of looper time covers the countdown. After it the button reads STOP and
        // readings are checked against the threshold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("STOP", text(alarm, R.id.startText));
        // The same jolt of 5 that was ignored during the countdown now rings.
        accelerate(5);
        assertService(shadowOf(app).getNextStartedService());
    }

    @Test
    public void motionAlarmRingsNotifiesWhenHiddenAndStops() {
        Intent intent = fromTile(R.id.dont_touch_btn);
        assertEquals(DontTouchPhoneActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DontTouchPhoneActivity> controller = Robolectric.buildActivity(DontTouchPhoneActivity.class, intent).setup();
        DontTouchPhoneActivity alarm = controller.get();
        // Pausing before arming makes the screen count as hidden, so the ring must also post
        // notification 101.
        controller.pause();
        armAndShake(alarm);

        // Notification 101 is the motion alarm's. Its content intent must open MainActivity, which
        // is used below to stop the sound.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(101);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // Once the screen is resumed, the same start button stops the service and the label goes
        // back to START.
        controller.resume();
        alarm.findViewById(R.id.start).performClick();
        assertService(shadowOf(app).getNextStoppedService());
        assertEquals("START", text(alarm, R.id.startText));

        // A sound still playing is stopped by the main screen the notification opens.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackroundSoundService.class);
        // Listing BackroundSoundService as running is what makes MainActivity, opened with the
        // notification's intent, stop it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertService(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void pocketAlarmRingsAndStops() {
        Intent intent = fromTile(R.id.anti_pocket_btn);
        assertEquals(AntiPocketActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AntiPocketActivity> controller = Robolectric.buildActivity(AntiPocketActivity.class, intent).setup();
        AntiPocketActivity alarm = controller.get();
        // The pocket screen goes through the same arming, countdown and ring as the motion alarm.
        armAndShake(alarm);
        alarm.findViewById(R.id.start).performClick();
        // A second click on start, once it has rung, stops the sound service.
        assertService(shadowOf(app).getNextStoppedService());

        // Leaving during the countdown: the sensor is never taken.
        alarm.findViewById(R.id.start).performClick();
        // The activity is torn down before the 4 s countdown ends. The idle below then runs any
        // pending countdown task, which must not register the sensor listener on a destroyed
        // screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(listens(alarm));
    }

    @Test
    public void rearmedMotionAlarmStartsAfreshAndBackReleasesTheSensor() {
        // Built directly rather than from a MainActivity tile, so no intent is passed.
        ActivityController<DontTouchPhoneActivity2> controller = Robolectric.buildActivity(DontTouchPhoneActivity2.class).setup();
        DontTouchPhoneActivity2 alarm = controller.get();
        armAndShake(alarm);
        alarm.findViewById(R.id.start).performClick();
        assertService(shadowOf(app).getNextStoppedService());
        // Armed again while the phone reads what it read when it rang: no change, no alarm.
        alarm.findViewById(R.id.start).performClick();
        // After the new countdown, the reference is the reading taken when the alarm rang (g + 5).
        // Another g + 5 reading is therefore no change, and no service starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        accelerate(5);
        assertNull(shadowOf(app).getNextStartedService());
        controller.pause().stop().destroy();
        assertFalse(listens(alarm));
    }

    @Test
    public void motionBelowTheSeekBarThresholdDoesNotRing() {
        ActivityController<DontTouchPhoneActivity> controller = Robolectric.buildActivity(DontTouchPhoneActivity.class).setup();
        DontTouchPhoneActivity alarm = controller.get();
        ((SeekBar) alarm.findViewById(R.id.seekBar)).setProgress(6);
        alarm.findViewById(R.id.start).performClick();
        // The screen goes off: the app is in the background when the phone moves.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        accelerate(5);
        accelerate(0);
        // Neither reading below the threshold started the service, even with the screen stopped.
        assertNull(shadowOf(app).getNextStartedService());
        accelerate(7);
        assertService(shadowOf(app).getNextStartedService());
        // The seek bar's position is saved under the key seekbar and reads back as 6.
        assertEquals(6, new PrefenceHelper(app).GetPreferences2("seekbar"));
        controller.destroy();
        // Pause and stop left the listener registered, since the alarm rang after them; destroy
        // alone must release it.
        assertFalse(listens(alarm));
    }

    private Intent battery(int status) {
        // A battery-changed intent at 80 of 100 with the given status. Sent as sticky, it is what
        // a later registration for ACTION_BATTERY_CHANGED gets back immediately.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void chargerAlarmRingsWhenUnpluggedAndStopsFromItsScreen() {
        // The battery reads as charging before the tile is clicked, so arming is allowed.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        Intent intent = fromTile(R.id.charge_detect_btn);
        assertEquals(ChargeDetectActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChargeDetectActivity> controller = Robolectric.buildActivity(ChargeDetectActivity.class, intent).setup();
        controller.get().findViewById(R.id.start).performClick();
        // A successful arm changes the button label to the stop string.
        assertEquals(app.getString(R.string.stop), text(controller.get(), R.id.startText));
        // Pausing makes the ring go through notification 111, instead of opening the stop screen
        // directly as in chargerAlarmOnScreenOpensTheStopScreenDirectly.
        controller.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertService(shadowOf(app).getNextStartedService());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(111);
        // The full-screen intent must be immutable and must open StopSoundActivity.
        assertTrue(shadowOf(notification.fullScreenIntent).isImmutable());
        Intent stopScreen = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(StopSoundActivity.class.getName(), stopScreen.getComponent().getClassName());

        // Plugging the charger back in stops the sound and saves alarmState as stopped.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertService(shadowOf(app).getNextStoppedService());
        assertEquals("stopped", new PrefenceHelper(app).GetPreferences("alarmState"));
        // The finished screen lets go of its receiver at destroy.
        controller.stop().destroy();
        // No receiver for POWER_CONNECTED is left registered once the screen has been destroyed.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)).isEmpty());

        // The stop screen silences, disarms and returns to a reset charger screen.
        StopSoundActivity stop = Robolectric.buildActivity(StopSoundActivity.class, stopScreen).setup().get();
        stop.findViewById(R.id.stop).performClick();
        assertService(shadowOf(app).getNextStoppedService());
        assertFalse(new PrefenceHelper(app).GetPreferences3("ChargeDetection"));
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(111));
        // After stopping, the stop screen starts a ChargeDetectActivity intent.
        Intent back = shadowOf(app).getNextStartedActivity();
        // The alarm_stop extra marks the intent as coming from the stop screen; a charger screen
        // built from it must show START.
        assertNotNull(back.getStringExtra("alarm_stop"));
        ChargeDetectActivity reset = Robolectric.buildActivity(ChargeDetectActivity.class, back).setup().get();
        assertEquals(app.getString(R.string.start), text(reset, R.id.startText));
    }

    @Test
    public void chargerAlarmOnScreenOpensTheStopScreenDirectly() {
        // FULL counts as charging, since the arming below succeeds with it.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL));
        ChargeDetectActivity alarm = Robolectric.buildActivity(ChargeDetectActivity.class).setup().get();
        // Lets the sticky battery state reach the screen before the first click.
        idle();
        // A second tap disarms.
        alarm.findViewById(R.id.start).performClick();
        alarm.findViewById(R.id.start).performClick();
        assertFalse(new PrefenceHelper(app).GetPreferences3("ChargeDetection"));
        assertEquals(app.getString(R.string.start), text(alarm, R.id.startText));
        // The third click arms the alarm again while the screen is visible. The disconnect then
        // opens StopSoundActivity and finishes the charger screen.
        alarm.findViewById(R.id.start).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertService(shadowOf(app).getNextStartedService());
        assertEquals(StopSoundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void chargerAlarmRefusesToArmWhenNotCharging() {
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Armed on an earlier visit: the screen opens with START, and disarmed.
        new PrefenceHelper(app).SavePreferences3("ChargeDetection", true);
        ChargeDetectActivity alarm = Robolectric.buildActivity(ChargeDetectActivity.class).setup().get();
        idle();
        alarm.findViewById(R.id.start).performClick();
        // The toast text is compared exactly, so any change to that message must be made here too.
        assertEquals("Please connect your charger", ShadowToast.getTextOfLatestToast());
        // The true saved by the earlier visit is cleared as well, not just left unused.
        assertFalse(new PrefenceHelper(app).GetPreferences3("ChargeDetection"));
    }

    @Test
    public void alarmTileOpensStopAlarmWhichStopsTheSound() {
        // The alarm tile opens StopAlarmActivity directly, with no arming step.
        Intent intent = fromTile(R.id.alarm);
        assertEquals(StopAlarmActivity.class.getName(), intent.getComponent().getClassName());
        StopAlarmActivity stop = Robolectric.buildActivity(StopAlarmActivity.class, intent).setup().get();
        stop.findViewById(R.id.stop).performClick();
        assertService(shadowOf(app).getNextStoppedService());
        // The stop button both stops the service and finishes the screen.
        assertTrue(stop.isFinishing());
    }

    @Test
    public void pickedSoundIsTheOneTheNextAlarmPlays() {
        ActivityController<DontTouchPhoneActivity> controller = Robolectric.buildActivity(DontTouchPhoneActivity.class).setup();
        DontTouchPhoneActivity alarm = controller.get();
        // Before any pick is made, the label shows the default Sound 1.
        assertEquals("Sound 1", text(alarm, R.id.alarm_label));
        alarm.findViewById(R.id.mp_select).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the third entry in the list, which selects sound 3.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("sound 3", text(alarm, R.id.alarm_label));

        // Starting the service reads the saved label, so the pick above decides the resource:
        // sound 3 here.
        ServiceController<BackroundSoundService> service = Robolectric.buildService(BackroundSoundService.class).create().startCommand(0, 1);
        MediaPlayer player = players.get(0);
        assertEquals(R.raw.sound3, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        // The sound loops until the service is destroyed.
        assertTrue(player.isLooping());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.destroy();
        // Destroying the service releases its player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // The check-box picker outlives a rotation and still saves the pick.
        new AlarmSelectDialog().showNow(alarm.getSupportFragmentManager(), "sound");
        // recreate destroys and rebuilds the activity; the picker comes back from the fragment
        // manager under its tag.
        controller.recreate();
        AlarmSelectDialog picker = (AlarmSelectDialog) controller.get().getSupportFragmentManager().findFragmentByTag("sound");
        // Clicking chk2 saves sound 2 under alarmLabel, replacing the sound 3 picked earlier.
        picker.requireView().findViewById(R.id.chk2).performClick();
        assertEquals("sound 2", new PrefenceHelper(app).GetPreferences("alarmLabel"));
    }

    @Test
    public void soundIsChosenByLabelIgnoringCaseWithSound1AsDefault() {
        // The labels show that case is ignored (SOUND 3 plays sound3) and that an empty label
        // falls back to sound1.
        String[] labels = {"", "Sound 1", "sound 2", "SOUND 3", "sound 4"};
        int[] sounds = {R.raw.sound1, R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4};
        for (int i = 0; i < labels.length; i++) {
            new PrefenceHelper(app).SavePreferences("alarmLabel", labels[i]);
            // Each run creates exactly one player, so players.get(i) belongs to labels[i]; the
            // label is also the assertion message, so a failure names the label that broke.
            Robolectric.buildService(BackroundSoundService.class).create().startCommand(0, 1).destroy();
            assertEquals(labels[i], sounds[i], shadowOf(players.get(i)).getSourceResId());
        }
    }
}
