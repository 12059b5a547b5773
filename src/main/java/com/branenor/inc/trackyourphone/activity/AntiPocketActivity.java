/*
 * Arms a motion alarm: tapping the start view runs a four-second countdown, after which the
 * activity listens to the accelerometer and, once a smoothed change in acceleration magnitude
 * exceeds the sensitivity slider value, starts a background sound service and pulses two overlay
 * images. Tapping again while armed unregisters the listener, stops the service and restores the
 * idle text. The field count (0 idle, 1 armed) decides what a tap does, and shakeCount lets the
 * alarm fire once until the next start tap. The armed state is also saved under "state" in
 * preferences so onResume can re-register the listener, and when the app is not visible a trigger
 * posts a notification on Android O and later or relaunches this activity on older versions.
 */
package com.branenor.inc.trackyourphone.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.services.BackroundSoundService;
import com.branenor.inc.trackyourphone.utility.AdManager;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;
import com.branenor.inc.trackyourphone.utility.MediaPlay;
import com.branenor.inc.trackyourphone.utility.MyApplication;

public class AntiPocketActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {

    ImageView Mesh, Mesh2, StartBtn;
    TextView UpperTv, LowerTv, StartBtnTv;
    private Sensor accelerometer;
    private SensorManager sensorMan;
    /**
     * 0 means idle, so a tap starts the countdown; 1 means armed, so a tap stops everything. It is
     * set to 1 in the countdown's onFinish and in onResume, and set back to 0 in onClick.
     */
    int count = 0;
    private String currentClicked = "";
    private InitAdaptiveBanner bannerAd;
    private CountDownTimer countDownTimer;
    PrefenceHelper prefenceHelper;
    MediaPlay audioPlayer;
    Toolbar mToolbar;
    Button mp_select;
    /**
     * Index of the checked item in the sound dialog, reloaded from "lastChecked" before each
     * showing.
     */
    int lastCheckedItem = 0;
    private String Option = "";
    private TextView alarmLabel;
    String VibratorState, FlashState;
    private float[] mGravity;
    String state = "";
    /**
     * mAccelCurrent and mAccelLast hold the latest and previous acceleration magnitudes; mAccel is
     * a decaying sum of their differences that is compared against seekProgress.
     */
    private float mAccel, mAccelCurrent, mAccelLast;
    /**
     * 0 lets the next reading over the threshold fire the alarm; 1 blocks repeats until onClick
     * resets it on the next start.
     */
    private int shakeCount = 0;
    /**
     * Trigger threshold for mAccel, defaulting to 3 unless a nonzero value was saved from the
     * slider.
     */
    int seekProgress = 3;
    /**
     * Sound slider position, saved under "seekbar_sound" and defaulting to 10 unless a nonzero
     * value was saved.
     */
    int seekSoundProgress = 10;
    SeekBar seekBar, seekBarSound;
    InterstitialAd mInterstitialAd;
    boolean bgOut;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_pocket);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Anti Pocket Snatch");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AntiPocketActivity.this.onBackPressed();
            }
        });
        prefenceHelper = new PrefenceHelper(AntiPocketActivity.this);
        // Initialize the Adaptive Banner Ad manager
        bannerAd = new InitAdaptiveBanner(AntiPocketActivity.this, true);
        // Must run before the listener and text calls below, which use the views it looks up.
        setUpUI();
        audioPlayer = new MediaPlay();
        StartBtn.setOnClickListener(this);
        // Creates sensorMan, which countDown, onResume and onDestroy use later, so it has to exist
        // before any of them runs.
        settingUpSensors();
        UpperTv.setText("Do Not Snatch My Phone");
        String alarm = prefenceHelper.GetPreferences("alarmLabel");
        if (alarm != "") {
            alarmLabel.setText(alarm);
        } else {
            // Otherwise defaults are saved together (the sound1 resource, index 0 and the label
            // "Sound 1") so the label and the dialog's checked item agree.
            alarmLabel.setText("Sound 1");
            prefenceHelper.SavePreferences2("selectedAlarm", R.raw.sound1);
            prefenceHelper.SavePreferences2("lastChecked", 0);
            prefenceHelper.SavePreferences("alarmLabel", "Sound 1");
        }
        mp_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the saved index each time, so the dialog opens with the last choice
                // checked.
                lastCheckedItem = prefenceHelper.GetPreferences2("lastChecked");
                showAlertDialog(lastCheckedItem);

            }
        });

        // A saved 0 reads the same as nothing saved, so leaving the slider at 0 brings back the
        // default 3 on the next create.
        if (prefenceHelper.GetPreferences2("seekbar") != 0) {
            seekProgress = prefenceHelper.GetPreferences2("seekbar");
        }
        seekBar.setProgress(seekProgress);
        seekBar.setProgressDrawable(getDrawable(R.drawable.progress_bg));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // This method is called whenever the SeekBar progress changes
                seekProgress = progress;
                // Saved on every change, and onSensorChanged reads seekProgress directly, so a new
                // value applies to an armed alarm at the next reading.
                prefenceHelper.SavePreferences2("seekbar", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This method is called when the user starts touching the SeekBar
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This method is called when the user stops touching the SeekBar
            }
        });

        // Same rule as the sensitivity slider: a saved 0 falls back to the default 10.
        if (prefenceHelper.GetPreferences2("seekbar_sound") != 0) {
            seekSoundProgress = prefenceHelper.GetPreferences2("seekbar_sound");
        }
        seekBarSound.setProgress(seekSoundProgress);
        seekBarSound.setProgressDrawable(getDrawable(R.drawable.progress_bg));
        seekBarSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // This method is called whenever the SeekBar progress changes
                seekSoundProgress = progress;
                prefenceHelper.SavePreferences2("seekbar_sound", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This method is called when the user starts touching the SeekBar
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This method is called when the user stops touching the SeekBar
            }
        });

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void onBackPressed() {
        super.onBackPressed();
    }


    private void setUpUI() {
        Mesh = (ImageView) findViewById(R.id.mesh);
        Mesh2 = (ImageView) findViewById(R.id.mesh2);
        StartBtn = (ImageView) findViewById(R.id.start);
        StartBtnTv = (TextView) findViewById(R.id.startText);
        UpperTv = (TextView) findViewById(R.id.UpperText);
        LowerTv = (TextView) findViewById(R.id.LowerText);
        mp_select = findViewById(R.id.mp_select);
        alarmLabel = findViewById(R.id.alarm_label);
        seekBar = findViewById(R.id.seekBar);
        seekBarSound = findViewById(R.id.seekBarSound);

    }

    /**
     * Both magnitudes start at standard gravity so that a first reading of a phone at rest gives a
     * delta near 0 instead of a jump of about 9.8.
     */
    private void settingUpSensors() {
        sensorMan = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
    }

    /**
     * Fades alpha from 0 to 1 over 1000 ms and back, repeating forever, so one full pulse takes 2
     * seconds. The running animator is kept in the view's tag, where any type but "start" ends it.
     */
    public void AnimateImage(ImageView image, String type) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(image, View.ALPHA, 0.0f, 1.0f);
        alpha.setDuration(1000);
        alpha.setRepeatMode(ObjectAnimator.REVERSE);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        if (type.equalsIgnoreCase("start")) {
            alpha.start();
            image.setTag(alpha);
        } else if (image.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) image.getTag()).end();
        }
    }

    public void onSensorChanged(SensorEvent sensorEvent) {

        //Check sensor type
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = sensorEvent.values.clone();

            float x = mGravity[0];
            float y = mGravity[1];
            float z = mGravity[2];

            // The previous magnitude is kept before it is overwritten, so delta is the change
            // between two consecutive readings.
            mAccelLast = mAccelCurrent;
            mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);

            float delta = mAccelCurrent - mAccelLast;
            // Each reading keeps 90% of the old sum and adds the new change. Example: from mAccel
            // 0, a magnitude jump from 9.81 to 14.81 gives delta 5 and mAccel 5, which is above
            // the default threshold 3 and fires; with no further change, 5 decays to 4.5, then
            // 4.05.
            mAccel = mAccel * 0.90f + delta;

            // shakeCount is set at once so later readings in the same arming do not restart the
            // audio or the animations.
            if (mAccel > seekProgress && shakeCount == 0) {
                shakeCount = 1;
                // The vibration and flash settings are reloaded from preferences at trigger time.
                VibratorState = prefenceHelper.GetPreferences("VibratorState");
                FlashState = prefenceHelper.GetPreferences("FlashState");
                playAudio();
                Mesh.setVisibility(View.VISIBLE);
                Mesh2.setVisibility(View.VISIBLE);
                AnimateImage(Mesh, "start");
                AnimateImage(Mesh2, "start");
                // The visibility flag is updated by this activity's onPause and onResume through
                // MyApplication; because onPause leaves the listener registered, a trigger can
                // happen while the screen is in the background.
                if (MyApplication.isActivityVisible() == false) {
                    startActivity();
                }

            }
        }
    }

    /**
     * The timer runs 4000 ms with 1000 ms ticks; millisUntilFinished / 1000 floors, so a tick at
     * 3999 ms shows 3.
     */
    public void countDown() {
        // The start view stays unclickable during the countdown, so a second tap can neither start
        // another timer nor stop an alarm that is not armed yet; onFinish makes it clickable
        // again.
        findViewById(R.id.start).setClickable(false);
        UpperTv.setText("Alarm will be set in");
        LowerTv.setText("Put this phone in your pocket");
        StartBtnTv.setTextColor(getResources().getColor(R.color.colorStop));
        countDownTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                StartBtnTv.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                findViewById(R.id.start).setClickable(true);
                UpperTv.setText("Never Snatch My Phone");
                LowerTv.setText("");
                StartBtnTv.setText(getString(R.string.stop));
                count = 1;
                // The listener is registered and the armed state saved only here, so motion during
                // the countdown never triggers the alarm, also after a pause and resume.
                prefenceHelper.SavePreferences("state", "started");
                sensorMan.registerListener(AntiPocketActivity.this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }.start();
    }

    /**
     * AdManager is told of every tap on the start view before count selects between arming and
     * stopping.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.start) {
            AdManager.getInstance().adFreeClick();
            if (count == 0) {
                shakeCount = 0;
                // A value left from the last alarm would otherwise fire on the first reading.
                mAccel = 0.00f;
                countDown();
            } else if (count == 1) {
                // The listener is removed first, so no reading can fire the alarm again while the
                // stop is in progress.
                sensorMan.unregisterListener(this);
                VibratorState = prefenceHelper.GetPreferences("VibratorState");
                stopAudio();

                // The overlays are hidden and their animators, stored in the view tags by
                // AnimateImage, are ended.
                Mesh.setVisibility(View.GONE);
                Mesh2.setVisibility(View.GONE);
                AnimateImage(Mesh, "end");
                AnimateImage(Mesh2, "end");
                UpperTv.setText("Do Not Snatch My Phone");
                count = 0;
                // Saving "stopped" keeps onResume from re-arming the listener.
                prefenceHelper.SavePreferences("state", "stopped");
                currentClicked = "start";
                StartBtnTv.setText("START");
                StartBtnTv.setTextColor(getResources().getColor(R.color.colorBtnText));
            }
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity itself, and the visibility flag that
        // onSensorChanged reads is cleared afterwards.
        if (this.bannerAd != null) {
            this.bannerAd.onPause();
        }
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        // The banner resumes first, then MyApplication marks the activity visible again.
        if (this.bannerAd != null) {
            this.bannerAd.onResume();
        }
        super.onResume();
        MyApplication.activityResumed();
        // Restores the armed state saved when the countdown ended: stop styling, count 1 and a
        // registered listener.
        state = prefenceHelper.GetPreferences("state");
        if (state != null && state.equalsIgnoreCase("started")) {
            StartBtnTv.setTextColor(getResources().getColor(R.color.colorStop));
            StartBtnTv.setText(getString(R.string.stop));
            count = 1;
            sensorMan.registerListener(AntiPocketActivity.this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    protected void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.onDestroy();
        }
        // Leaving ends the countdown and the listening; onResume restores a saved armed state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Unregistering is also done when the alarm is idle, which covers both the idle and the
        // armed state.
        sensorMan.unregisterListener(this);
        super.onDestroy();
    }


    /**
     * Any exception from starting the service is caught and logged, so the visual alarm keeps
     * running even without sound.
     */
    private void playAudio() {
        try {
            Intent serviceIntent = new Intent(this, BackroundSoundService.class);

            // From Android O the service is started as a foreground service, also from the
            // background; from Android 12 on the system may refuse that, and the refusal is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (Exception e) {
            Log.e("DontTouchPhone", "Error starting audio service", e);
        }
    }



    /**
     * Stops the same service that playAudio starts; onClick calls it when the user taps stop while
     * the alarm is armed.
     */
    public void stopAudio() {
        stopService(new Intent(this, BackroundSoundService.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the intent is started with the application context
     * rather than an activity context.
     */
    public void gotoAlarm() {
        Intent intent = new Intent(getApplicationContext(), AntiPocketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Called from onSensorChanged only when the activity is not visible; it posts a notification
     * on Android O and later and brings this activity forward on older versions.
     */
    private void startActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendNotification(getString(R.string.alert), getString(R.string.security), "STOPALARM");
        } else {
            gotoAlarm();
        }
    }

    /**
     * Both branches build the same intent, MainActivity with CLEAR_TOP, so tapping the
     * notification opens the same screen whatever type is passed.
     */
    public void sendNotification(String title, String message, String type) {

        PendingIntent contentIntent;
        Intent intent;
        if (type == "STOPALARM") {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Request code 0 and FLAG_IMMUTABLE, so the system cannot fill in or change the wrapped
        // intent.
        contentIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        String channelId = "fcm_channel_id";
        String channelName = "myFCMChannel";

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(message)
                        .setContentTitle(title)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setSound(uri);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on each call; creating a channel whose id already exists
            // leaves it as it is.
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        // Without the POST_NOTIFICATIONS grant the method returns without posting; the sound
        // service and animations started by the trigger keep running.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return;
        }
        // The fixed id 101 makes a later alarm notification replace an earlier one instead of
        // stacking.
        notificationManager.notify(101, builder.build());
    }

    /**
     * Choosing an item saves its index and label right away and updates the label view; Ok only
     * dismisses the dialog.
     */
    private void showAlertDialog(int lastCheckedItem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Alarm sound");
        // These lowercase labels are what gets saved and shown after a choice, while the default
        // written in onCreate is "Sound 1".
        final String[] items = {"sound 1", "sound 2", "sound 3", "sound 4"};
        builder.setSingleChoiceItems(items, lastCheckedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedIndex) {
                prefenceHelper.SavePreferences2("lastChecked", selectedIndex);
                prefenceHelper.SavePreferences("alarmLabel", items[selectedIndex]);
                alarmLabel.setText(items[selectedIndex]);
                Toast.makeText(AntiPocketActivity.this, "Alarm Selected :" + items[selectedIndex], Toast.LENGTH_SHORT).show();

            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The source is copied into a mutable bitmap, with ARGB_8888 used when its config is null, and
     * the number is drawn in bold black at size 35, centered on the copy.
     */
    public Bitmap addText(Bitmap source, int number) {

        Bitmap.Config config = source.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap bitmap = source.copy(config, true);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        Typeface plain = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(plain);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(35);
        Rect textRect = new Rect();

        paint.getTextBounds(String.valueOf(number), 0, String.valueOf(number).length(), textRect);

        // The x position is the center because of the CENTER alignment; the baseline is put half
        // the text height below the center, so text 24 px tall gets its baseline 12 px below the
        // middle and sits roughly centered vertically.
        c.drawText(String.valueOf(number), c.getWidth() / 2.0f, c.getHeight() / 2.0f + Math.abs(textRect.height()) / 2.0f, paint);

        return bitmap;

    }
}
