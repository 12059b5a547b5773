/*
 * Arms an unplug alarm while the phone is charging and shows battery level and plug state. The
 * "ChargeDetection" preference holds the armed flag, and the start button toggles it only when the
 * latest battery broadcast reports charging. ChargeInOutReceiver handles battery and power
 * broadcasts. When power is unplugged while the flag is set, it starts BackroundSoundService. If
 * MyApplication reports a visible activity it opens StopSoundActivity, and otherwise it posts a
 * full-screen notification on API 26+; either way this screen then finishes. Plugging back in
 * while armed stops the sound and writes alarmState "stopped", which onResume reads to reset the
 * button.
 */
package com.branenor.inc.trackyourphone.activity;

import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.services.BackroundSoundService;
import com.branenor.inc.trackyourphone.utility.AdManager;
import com.branenor.inc.trackyourphone.utility.Constants;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;
import com.branenor.inc.trackyourphone.utility.MyApplication;
import com.quatevan.circularseekbar.CircularSeekBar;

public class ChargeDetectActivity extends AppCompatActivity {
    /**
     * Drives all view updates from battery, plug and unplug broadcasts, and raises the alarm.
     */
    ChargeInOutReceiver chargeControlReceiver;
    private IntentFilter ifilter;
    PrefenceHelper preferenceHelper;
    /**
     * btnCheck is 1 while detection is armed from this screen and 0 otherwise, mirroring the
     * "ChargeDetection" preference.
     */
    int btnCheck = 0, detectCount = 0;
    ProgressBar chargePort;
    CircularSeekBar arcProgress;
    ImageView StartBtn, Mesh, Mesh2;
    TextView DisconnectTv, StartBtnTv;
    /**
     * Rewritten by every battery broadcast; the start button reads it to decide whether arming is
     * allowed.
     */
    boolean isCharging = false;
    private RelativeLayout StopLay;
    String notifyVal = "";
    private InitAdaptiveBanner bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_detect);
        preferenceHelper = new PrefenceHelper(this);

        bannerAd = new InitAdaptiveBanner(this, true);

        setUpUI();
        // The battery percentage, 0 to 100, maps directly onto the seek bar.
        arcProgress.setMax(100);
        chargeControlReceiver = new ChargeInOutReceiver();
        ifilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
        // sets isCharging before any tap.
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        Bundle extras = getIntent().getExtras();
        // With no extras, notifyVal stays "" and the reset below runs; extras without "alarm_stop"
        // give null and skip it. The reset disarms detection too, so the saved flag matches the
        // start button.
        if (extras != null) {
            notifyVal = extras.getString("alarm_stop");
        }
        if (notifyVal != null) {
            Mesh.setVisibility(View.GONE);
            Mesh2.setVisibility(View.GONE);
            AnimateImage(Mesh, "end");
            AnimateImage(Mesh2, "end");
            btnCheck = 0;
            preferenceHelper.SavePreferences3("ChargeDetection", false);
            StartBtnTv.setText(getString(R.string.start));
            StartBtnTv.setTextColor(getResources().getColor(R.color.colorBtnText));
        }

        registerReceiver(chargeControlReceiver, ifilter);


        StartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().adFreeClick();
                // A tap while armed disarms. isCharging comes from the latest battery broadcast;
                // arming is refused unless it reports charging or full.
                if (btnCheck == 1) {
                    preferenceHelper.SavePreferences3("ChargeDetection", false);
                    btnCheck = 0;
                    StartBtnTv.setText(getString(R.string.start));
                    StartBtnTv.setTextColor(getResources().getColor(R.color.colorBtnText));
                } else if (isCharging) {
                    preferenceHelper.SavePreferences3("ChargeDetection", true);
                    btnCheck = 1;
                    StartBtnTv.setText(getString(R.string.stop));
                    StartBtnTv.setTextColor(getResources().getColor(R.color.colorStop));
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect your charger", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the views, so it must run before anything in onCreate touches them.
     */
    private void setUpUI() {
        chargePort = findViewById(R.id.charge_port);
        DisconnectTv = findViewById(R.id.disconnectTv);
        arcProgress = findViewById(R.id.arc_progress);
        Mesh = findViewById(R.id.mesh);
        Mesh2 = findViewById(R.id.mesh2);
        StartBtn = findViewById(R.id.start);
        StartBtnTv = findViewById(R.id.startText);
        StopLay = findViewById(R.id.centrLay);
    }

    @Override
    protected void onPause() {
        // Paired with activityResumed in onResume. The receiver asks MyApplication whether an
        // activity is visible to choose between opening the alarm screen and posting a
        // notification.
        MyApplication.activityPaused();
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registered once already (onCreate or an earlier resume): replaced, not added again, so
        // each broadcast arrives once while the sticky battery state is still read anew.
        unregisterReceiver(chargeControlReceiver);
        registerReceiver(chargeControlReceiver, ifilter);
        MyApplication.activityResumed();
        // alarmState "stopped" is written when power is reconnected while armed; seeing it here
        // resets the button text and btnCheck.
        if ("stopped".equals(preferenceHelper.GetPreferences("alarmState"))) {
            StartBtnTv.setText(getString(R.string.start));
            StartBtnTv.setTextColor(getResources().getColor(R.color.colorBtnText));
            btnCheck = 0;
        }
        super.onResume();
    }

    public class ChargeInOutReceiver extends BroadcastReceiver {
        Context mContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            mContext = context;

            switch (intent.getAction()) {

                case Intent.ACTION_POWER_DISCONNECTED:
                    chargePort.setVisibility(View.GONE);
                    DisconnectTv.setText(getResources().getString(R.string.disconnectTv));
                    DisconnectTv.setVisibility(View.VISIBLE);
                    // An unplug raises the alarm only while the saved flag is on; otherwise it
                    // just updates the views.
                    if (preferenceHelper.GetPreferences3("ChargeDetection") && detectCount == 0) {
                        // The sound starts first, and then the alarm screen or notification
                        // follows.
                        playAudio();
                        if (MyApplication.isActivityVisible()) {
                            // Unregistering before leaving stops broadcasts from reaching an
                            // activity that finish() ends next.
                            unregisterReceiver(chargeControlReceiver);
                            gotoAlarm();
                        } else {
                            startActivity();
                        }
                        // Ends this screen on both paths, so the alarm screen or notification
                        // takes over.
                        finish();
                    }
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    chargePort.setVisibility(View.VISIBLE);
                    DisconnectTv.setVisibility(View.GONE);
                    // Replugging while armed silences the alarm service and records "stopped" for
                    // onResume to pick up.
                    if (preferenceHelper.GetPreferences3("ChargeDetection")) {
                        stopAudio();
                        preferenceHelper.SavePreferences("alarmState", "stopped");
                    }
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    Log.i("Status", "Battery has changed");
                    // A missing extra gives -1. Example: level 45 and scale 50 give 45 * 100 / 50
                    // = 90 percent. The multiplication comes first, so integer division does not
                    // truncate to 0 as 45 / 50 would.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                    int batteryPct = level * 100 / scale;
                    arcProgress.setProgress(batteryPct);

                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // FULL counts as charging, so a full battery still on the charger can be
                    // armed.
                    isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL;
                    if (isCharging) {
                        chargePort.setVisibility(View.VISIBLE);
                        DisconnectTv.setVisibility(View.GONE);
                    } else {
                        chargePort.setVisibility(View.GONE);
                        DisconnectTv.setText(getString(R.string.disconnectTv));
                        DisconnectTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * From API 26, startForegroundService lets the sound service start while the app may be in the
     * background; the service must then call startForeground itself.
     */
    public void playAudio() {
        Intent serviceIntent = new Intent(this, BackroundSoundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    public void stopAudio() {
        Intent serviceIntent = new Intent(this, BackroundSoundService.class);
        stopService(serviceIntent);
    }

    @Override
    public void onBackPressed() {
        unregisterReceiver(chargeControlReceiver);
        super.onBackPressed();

    }

    /**
     * Builds an alpha fade from 0 to 1 over 1000 ms that reverses and repeats forever. A
     * stateValue of "start", in any letter case, starts it; anything else calls end.
     * Animation.REVERSE and Animation.INFINITE share their values with the ValueAnimator
     * constants.
     */
    public void AnimateImage(ImageView img, String stateValue) {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(img, View.ALPHA, 0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        if (stateValue.equalsIgnoreCase("start")) {
            alphaAnimation.start();
        } else {
            alphaAnimation.end();
        }
    }

    /**
     * Opens StopSoundActivity directly; it is used when an activity is visible and, below API 26,
     * in place of the notification.
     */
    public void gotoAlarm() {
        Intent intent = new Intent(this, StopSoundActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startActivity() {
        // An android.resource URI pointing at the raw sound by its resource id, used as the
        // channel's alarm sound.
        Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + "com.branenor.inc.trackyourphone/" + R.raw.swiftly);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            String channelId = "com" + "." + "branenor" + "." + "inc" + "." + "trackyourphone" + "_notification_id";
            String channelName = "com" + "." + "branenor" +"."+"inc" + "." + "trackyourphone" + "_notification_name";
            // A channel's sound is fixed once the channel is created, so the sound is set only
            // when the channel does not exist yet; later calls reuse the existing channel.
            NotificationChannel notificationChannel = manager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setSound(alarmSound, attributes);
                manager.createNotificationChannel(notificationChannel);
            }
            // The full-screen intent opens StopSoundActivity where the system allows it, ongoing
            // keeps the notification from being swiped away, and auto-cancel removes it when
            // tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.alert))
                    .setContentText(getString(R.string.security))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setFullScreenIntent(openScreen(Constants.NOTIFICATION_ID), true)
                    .setAutoCancel(true)
                    .setOngoing(true);
            // Posting under the fixed NOTIFICATION_ID replaces any earlier alarm notification
            // instead of stacking another one.
            manager.notify(Constants.NOTIFICATION_ID, builder.build());

        } else {
            gotoAlarm();
        }
    }

    /**
     * The number travels as an extra under Constants.NOTIFICATION_IDS for StopSoundActivity to
     * read.
     */
    private PendingIntent openScreen(int number) {
        Intent openIntent = new Intent(this, StopSoundActivity.class);
        openIntent.putExtra(Constants.NOTIFICATION_IDS, number);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each call. FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
        return PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        try {
            unregisterReceiver(chargeControlReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered on the back and visible-alarm paths.
        }
        super.onDestroy();
    }

}
