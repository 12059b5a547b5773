/*
 * Turns the phone into a motion alarm. A tap on the start view runs a four-second countdown whose
 * finish registers the accelerometer and saves the "state" preference as "started"; each reading
 * updates a smoothed change in acceleration magnitude, and the first one above the sensitivity
 * seek bar's value starts the sound service, shows two pulsing overlay images and, when the app is
 * not reported visible, alerts from outside this screen. A second tap unregisters, stops the sound
 * and saves "stopped", and onResume re-arms from that preference. Seek bar values and the chosen
 * sound label are kept through PrefenceHelper.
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

/**
 * Acts as its own click listener, for the start view only, and as its own sensor listener, for
 * accelerometer events registered in countDown's onFinish and in onResume.
 */
public class DontTouchPhoneActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {
    ImageView StartBtn;
    TextView StartBtnTv;
    TextView UpperTv;
    TextView LowerTv;
    private SensorManager sensorMan;
    private Sensor accelerometer;
    /**
     * Copy of the latest accelerometer values; cloned because the platform may reuse the event's
     * array.
     */
    private float mGravity[];
    /**
     * Decaying sum of changes in acceleration magnitude, compared with seekProgress; reset to 0 on
     * each arming.
     */
    private float mAccel;
    /**
     * Magnitudes of the latest and previous readings in m/s², both seeded with standard gravity
     * (about 9.81) so the first reading of a still phone gives a delta near zero.
     */
    private float mAccelCurrent;
    private float mAccelLast;
    /**
     * 0 while idle or counting down, 1 once armed; onClick uses it to decide whether a tap arms or
     * disarms.
     */
    int count = 0;
    ImageView Mesh;
    ImageView Mesh2;
    MediaPlay audioPlayer;
    String VibratorState;
    private TextView alarmLabel;
    Button mp_select;
    SeekBar seekBar;
    SeekBar seekBarSound;
    private String currentClicked = "";
    Toolbar mToolbar;
    InterstitialAd mInterstitialAd;
    PrefenceHelper prefenceHelper;
    String FlashState = "";
    String state = "";
    /**
     * Latch so one arming raises the alarm only once; set to 1 on the first trigger and cleared
     * only when onClick arms again.
     */
    private int shakeCount = 0;
    private String Option = "";
    int lastCheckedItem = 0;//Saves cuurent selected item
    /**
     * Sensitivity threshold from the first seek bar; a stored 0 reads the same as nothing stored,
     * so the default 3 is kept then. Larger values need more movement.
     */
    int seekProgress = 3;
    /**
     * Value of the second seek bar, saved under "seekbar_sound"; the default 10 is kept when the
     * stored value is 0.
     */
    int seekSoundProgress = 10;

    private InitAdaptiveBanner bannerAd;
    /**
     * Held so onDestroy can cancel a countdown still running, whose onFinish would otherwise
     * register the sensor for a closed screen.
     */
    private CountDownTimer countDownTimer;

    /**
     * Returns a mutable copy of src, ARGB_8888 when src reports no config, with the number drawn
     * in bold black 35 px text centred on it; src itself is left unchanged.
     */
    public Bitmap addText(Bitmap src, int text) {
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap mutableBitmap = src.copy(config, true);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.FILL);
        Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        p.setTypeface(tf);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(35);
        final Rect bounds = new Rect();
        String word = String.valueOf(text);
        p.getTextBounds(word, 0, word.length(), bounds);
        float x = canvas.getWidth() / 2f;
        float y = canvas.getHeight() / 2f;
        // drawText takes y as the baseline, so adding half the text height centres the glyphs
        // vertically: on a 200 px high bitmap with text 26 px high the baseline is 113 and the
        // glyphs span about 87 to 113.
        y = (y + (Math.abs(bounds.height()) / 2f));
        // draw text to the bitmap at defined X and Y location
        canvas.drawText(text + "", x, y, p);
        return mutableBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dont_touch_phone);
        mToolbar = findViewById(R.id.toolbar);

        mToolbar.setTitle("Don't Touch");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        prefenceHelper = new PrefenceHelper(this);
        bannerAd = new InitAdaptiveBanner(this, true);
        // Must run before any use of the views below; the click and seek bar listeners and
        // alarmLabel would otherwise be null.
        setUpUI();


        audioPlayer = new MediaPlay();
        StartBtn.setOnClickListener(this);



        // Only looks up the sensor and seeds the magnitudes; nothing is registered until the
        // countdown ends or onResume finds the armed state.
        settingUpSensors();
        UpperTv.setText("Do Not Touch My Phone");
        UpperTv.setText("Do Not Touch My Phone");

        //Getting preference for selected radio button
        String Prefereces = prefenceHelper.GetPreferences("alarmLabel");

        // A saved label is shown as is; otherwise the first sound is written as default under
        // "selectedAlarm", "lastChecked" and "alarmLabel" so later reads find values.
        if (Prefereces != "") {
            alarmLabel.setText(Prefereces);
        } else {

            // Save defaults if nothing exists
            alarmLabel.setText("Sound 1");
            prefenceHelper.SavePreferences2("selectedAlarm", R.raw.sound1);
            prefenceHelper.SavePreferences2("lastChecked", 0);
            prefenceHelper.SavePreferences("alarmLabel", "Sound 1");

        }


        mp_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Showing checked preference on radio buttons of dialog when user open the dialog
                lastCheckedItem = prefenceHelper.GetPreferences2("lastChecked");
                // Opens the picker with the saved index preselected, so it matches the label
                // shown.
                showAlertDialog(lastCheckedItem);

            }
        });


        if (prefenceHelper.GetPreferences2("seekbar") != 0) {
            seekProgress = prefenceHelper.GetPreferences2("seekbar");

        }
        // Set before the listener is attached, so restoring the value does not write it back to
        // preferences.
        seekBar.setProgress(seekProgress);
        seekBar.setProgressDrawable(getDrawable(R.drawable.progress_bg));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                //Getting value from seek bar
                seekProgress = progress;
                //Save in preference
                prefenceHelper.SavePreferences2("seekbar", seekProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        if (prefenceHelper.GetPreferences2("seekbar_sound") != 0) {
            seekSoundProgress = prefenceHelper.GetPreferences2("seekbar_sound");

        }
        seekBarSound.setProgress(seekSoundProgress);
        seekBarSound.setProgressDrawable(getDrawable(R.drawable.progress_bg));
        seekBarSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                //Getting value from seek bar
                seekSoundProgress = progress;
                //Save in preference
                prefenceHelper.SavePreferences2("seekbar_sound", seekSoundProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void setUpUI() {
        Mesh = findViewById(R.id.mesh);
        Mesh2 = findViewById(R.id.mesh2);
        StartBtn = findViewById(R.id.start);
        StartBtnTv = findViewById(R.id.startText);
        UpperTv = findViewById(R.id.UpperText);
        LowerTv = findViewById(R.id.LowerText);
        mp_select = findViewById(R.id.mp_select);
        alarmLabel = findViewById(R.id.alarm_label);
        seekBar = findViewById(R.id.seekBar);
        seekBarSound = findViewById(R.id.seekBarSound);
    }

    /**
     * Resetting mAccel here and seeding both magnitudes with gravity keeps the first event after
     * registering from looking like a jolt.
     */
    private void settingUpSensors() {
        sensorMan = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
    }

    /**
     * Builds a new animator on each call. "start" fades alpha from 0 to 1 and back every second
     * without end, and keeps the animator in the view's tag. Any other action ends the animator
     * kept there.
     */
    public void AnimateImage(ImageView image, String action) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(image, "alpha", 0f, 1f);
        anim.setDuration(1000);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        if (action.equalsIgnoreCase("start")) {
            anim.start();
            image.setTag(anim);
        } else if (image.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) image.getTag()).end();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone();
            // Shake detection
            float x = mGravity[0];
            float y = mGravity[1];
            float z = mGravity[2];
            mAccelLast = mAccelCurrent;
            mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = mAccelCurrent - mAccelLast;
            // Each reading's magnitude minus the previous one is added to 90% of the running
            // mAccel, so a still phone decays it toward 0 by a tenth per event. Example: at rest
            // (about 9.81) a jolt to 14.81 gives delta 5 and mAccel 5, above the default threshold
            // 3; the next reading back at 9.81 gives 5 × 0.9 − 5 = −0.5.
            mAccel = mAccel * 0.9f + delta;

            //This is delay/Sensitivity
            if (mAccel > seekProgress) {
                // Further readings keep updating mAccel but cannot fire again until the next
                // arming, because shakeCount stays 1.
                if (shakeCount == 0) {
                    shakeCount = 1;
                    VibratorState = prefenceHelper.GetPreferences("VibratorState");
                    FlashState = prefenceHelper.GetPreferences("FlashState");
                    playAudio();


                    Mesh.setVisibility(View.VISIBLE);
                    Mesh2.setVisibility(View.VISIBLE);
                    AnimateImage(Mesh, "start");
                    AnimateImage(Mesh2, "start");

                    // The sensor stays registered after onPause, so a trigger can arrive while
                    // another screen is in front; this screen reports its visibility through the
                    // activityResumed and activityPaused calls in onResume and onPause.
                    if (!MyApplication.isActivityVisible()) {
                        startActivity();
                    }
                }

            }

        }
    }

    public void countDown() {
        // Disabled so a second tap cannot start another timer; onFinish enables it again.
        findViewById(R.id.start).setClickable(false);
        UpperTv.setText("Alarm will be set in");
        LowerTv.setText("Place your phone in fix place");
        StartBtnTv.setTextColor(getResources().getColor(R.color.colorStop));
        // 4000 ms with 1000 ms ticks shows about 3, 2, 1. The sensor is registered and the armed
        // state saved only in onFinish, so placing the phone does not set off the alarm.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                StartBtnTv.setText((millisUntilFinished / 1000) + "");
            }

            public void onFinish() {
                findViewById(R.id.start).setClickable(true);
                UpperTv.setText("Never Touch My Phone");
                LowerTv.setText("");
                StartBtnTv.setText("STOP");
                count = 1;
                prefenceHelper.SavePreferences("state", "started");
                sensorMan.registerListener(DontTouchPhoneActivity.this, accelerometer,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }.start();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Only the start view is given this listener; during the countdown that view is not clickable,
     * so no tap reaches here until onFinish.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start) {

            AdManager.getInstance().adFreeClick();

            // count 0 means idle and 1 means armed. The "state" preference mirrors it so onResume
            // can restore the armed state. The smoothing restarts from 0 with each arming.
            if (count == 0) {
                shakeCount = 0;
                mAccel = 0.00f;
                countDown();
            } else if (count == 1) {

                // Unregistered first so no reading can fire the alarm again while the sound and
                // overlays are torn down; shakeCount is not cleared here but when arming.
                sensorMan.unregisterListener(this);
                VibratorState = prefenceHelper.GetPreferences("VibratorState");


                stopAudio();

                Mesh.setVisibility(View.GONE);
                Mesh2.setVisibility(View.GONE);
                // Ends the animators kept in each view's tag by the "start" call; views never
                // animated are left alone.
                AnimateImage(Mesh, "end");
                AnimateImage(Mesh2, "end");

                UpperTv.setText("Do Not Touch My Phone");
                count = 0;
                prefenceHelper.SavePreferences("state", "stopped");
                currentClicked = "start";

                StartBtnTv.setText("START");
                StartBtnTv.setTextColor(getResources().getColor(R.color.colorBtnText));
            }
        }
    }

    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        super.onPause();
        MyApplication.activityPaused();

    }

    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        // Leaving the screen ends the countdown and the listening; a saved armed state is restored
        // by onResume on the next visit.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sensorMan.unregisterListener(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        super.onResume();
        MyApplication.activityResumed();
        state = prefenceHelper.GetPreferences("state");
        // "started" is saved when the countdown ends, so a resume during the countdown leaves the
        // sensor to onFinish.
        if (state != null && state.equalsIgnoreCase("started")) {

            StartBtnTv.setTextColor(getResources().getColor(R.color.colorStop));
            StartBtnTv.setText("STOP");
            // Restores the armed flag so the next tap disarms; within the same instance shakeCount
            // keeps its value, so an alarm already fired does not fire again.
            count = 1;

            sensorMan.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);

        }
    }


    /**
     * Starts BackroundSoundService with an intent carrying no extras; a failure to start is
     * logged, and the overlays in onSensorChanged still appear.
     */
    private void playAudio() {
    try {
        Intent serviceIntent = new Intent(this, BackroundSoundService.class);

        // From O on, the sound runs as a foreground service, also when the alarm fires with the
        // screen off or the app in the background. From Android 12 on the system may refuse that
        // start from the background; the refusal is caught and logged below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, serviceIntent);

        } else {
            startService(serviceIntent);
        }
    } catch (Exception e) {
        Log.e("DontTouchPhone", "Error starting audio service", e);
    }
}




    /**
     * One stopService call ends the started service however many times playAudio started it, since
     * service starts are not counted.
     */
    public void stopAudio() {
        Intent serviceIntent = new Intent(this, BackroundSoundService.class);

        stopService(serviceIntent);

    }



    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context,
     * which has no task of its own.
     */
    public void gotoAlarm() {
        Intent intent = new Intent(getApplicationContext(), DontTouchPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Not an override of Activity.startActivity: this no-argument overload picks the outside
     * alert, a notification from Android O on and a relaunch of this screen below it.
     */
    private void startActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendNotification(getString(R.string.alert), getString(R.string.security), "STOPALARM"); //Creating the notification object
        } else {
            gotoAlarm();
        }
    }

    public void sendNotification(String title, String message, String clickKey) {
        // Either branch opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes screens
        // above an existing MainActivity in the task instead of stacking a new one.
        Intent notifyIntent;


        if (clickKey == "STOPALARM") {
            notifyIntent = new Intent(this, MainActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            notifyIntent = new Intent(this, MainActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }

        // Request code 0 and no extras mean every call yields the same PendingIntent;
        // FLAG_IMMUTABLE is the mutability flag Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "fcm_channel_id";

        //Building notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(soundUri);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Creating a channel whose id already exists does not change its importance, so repeated
        // alerts reuse the one made first; IMPORTANCE_HIGH lets it show as a heads-up alert.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "myFCMChannel",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }

        // Without the granted notification permission the method returns and no notification
        // appears; the sound and overlays started in onSensorChanged are the only alert then.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fixed id 101 makes a later alert replace the earlier notification instead of adding
        // another.
        notificationManager.notify(101, notificationBuilder.build());

    }

    /**
     * Each radio tap saves index and label at once, so Ok only closes the dialog and dismissing it
     * keeps the last tap.
     */
    private void showAlertDialog(int lastChecked) {
        //Storing all radio buttons in array by puting them in alert dialog builder

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Alarm sound");

        final String[] items = {"sound 1", "sound 2", "sound 3", "sound 4"};
        // lastChecked indexes items, 0 to 3; -1 would show the list with nothing checked.
        builder.setSingleChoiceItems(items, lastChecked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // Set using Shared Preferences
                prefenceHelper.SavePreferences2("lastChecked", item);
                prefenceHelper.SavePreferences("alarmLabel", items[item]);


                alarmLabel.setText(items[item]);
                Toast.makeText(DontTouchPhoneActivity.this, "Alarm Selected :" + items[item], Toast.LENGTH_SHORT).show();


            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                dialogInterface.dismiss();
            }
        });

        builder.show();

    }





}
