/*
 * Arms a motion alarm: a tap on the start button runs a short countdown, then accelerometer
 * readings become a smoothed change in acceleration magnitude. When that change passes the
 * sensitivity seek bar's value, the activity starts a sound service, pulses two overlay images
 * and, if MyApplication reports the app as not visible, posts a notification. `count` is the armed
 * flag that onClick toggles, and `shakeCount` lets only the first crossing in each arming fire.
 * The sensitivity, the second seek bar's value, the alarm label and the armed state are kept in
 * PrefenceHelper so that onCreate and onResume can restore them.
 */
package com.branenor.inc.trackyourphone.activity.kotlinActivity

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.branenor.inc.trackyourphone.R
import com.branenor.inc.trackyourphone.activity.MainActivity
import com.branenor.inc.trackyourphone.activity.PrefenceHelper
import com.branenor.inc.trackyourphone.services.BackroundSoundService
import com.branenor.inc.trackyourphone.utility.AdManager
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner
import com.branenor.inc.trackyourphone.utility.MediaPlay
import com.branenor.inc.trackyourphone.utility.MyApplication

import kotlin.math.sqrt

class DontTouchPhoneActivity2 : AppCompatActivity(), View.OnClickListener, SensorEventListener {
    private lateinit var accelerometer: Sensor
    private lateinit var alarmLabel: TextView
    private lateinit var audioPlayer: MediaPlay
    private lateinit var bannerAd: InitAdaptiveBanner
    /**
     * 0 while idle and 1 once armed, either after the countdown or when restored in onResume;
     * onClick uses it to choose between starting the countdown and stopping the alarm.
     */
    private var count = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Index preselected in the sound dialog, reloaded from "lastChecked" just before the dialog
     * opens.
     */
    private var lastCheckedItem = 0
    private lateinit var lowerTv: TextView
    /**
     * Running smoothed delta compared with seekProgress; onClick resets it to 0 each time the
     * alarm is armed.
     */
    private var mAccel = 0f
    private var mGravity: FloatArray? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var mesh: ImageView
    private lateinit var mesh2: ImageView
    private lateinit var mpSelect: Button
    private lateinit var prefenceHelper: PrefenceHelper
    private lateinit var seekBar: SeekBar
    private lateinit var seekBarSound: SeekBar
    private lateinit var sensorMan: SensorManager
    /**
     * 0 while waiting for motion and set to 1 when the alarm fires, so later readings do nothing
     * until the next arming resets it.
     */
    private var shakeCount = 0
    private lateinit var startBtn: ImageView
    private lateinit var startBtnTv: TextView
    private lateinit var upperTv: TextView
    /**
     * Threshold compared with mAccel, which is in the same m/s² units as the accelerometer values.
     */
    private var seekProgress = 3
    private var seekSoundProgress = 10
    private var currentClicked = ""
    /**
     * Holds the last "state" preference read in onResume.
     */
    private var state = ""

    /**
     * Both start at gravity, so the first delta from a phone lying still is close to zero rather
     * than a jump of about 9.8.
     */
    private var mAccelCurrent = SensorManager.GRAVITY_EARTH
    private var mAccelLast = SensorManager.GRAVITY_EARTH

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dont_touch_phone2)
        mToolbar = findViewById(R.id.toolbar)
        mToolbar.setTitle("Don't Touch")
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        mToolbar.setNavigationOnClickListener { onBackPressed() }

        prefenceHelper = PrefenceHelper(this)
        bannerAd = InitAdaptiveBanner( this, true)

        // Must run before the listeners and texts below, because the views are lateinit and
        // reading one before assignment throws UninitializedPropertyAccessException.
        setUpUI()
        audioPlayer = MediaPlay()

        startBtn.setOnClickListener(this)

        // The `!!` on getDefaultSensor throws NullPointerException on a device that reports no
        // accelerometer.
        settingUpSensors()
        upperTv.setText(getString(R.string.donttount))

        // An empty label marks a first run; the defaults are saved together so the raw sound, the
        // dialog index 0 and the shown label start out matching.
        var alarmSound = prefenceHelper.GetPreferences("alarmLabel")
        if (alarmSound.isEmpty()) {
            prefenceHelper.SavePreferences2("selectedAlarm", R.raw.sound1)
            prefenceHelper.SavePreferences2("lastChecked", 0)
            prefenceHelper.SavePreferences("alarmLabel", "Sound 1")
            alarmSound = "Sound 1"
        }
        alarmLabel.setText(alarmSound)

        mpSelect.setOnClickListener(View.OnClickListener {
            // Re-read on every click so the dialog shows the selection saved by its previous use.
            lastCheckedItem = prefenceHelper.GetPreferences2("lastChecked")
            showAlertDialog()
        })
        // A stored 0 means no value was saved yet
         seekProgress = prefenceHelper.GetPreferences2("seekbar").takeIf { it != 0 } ?: 3
        seekBar.setProgress(seekProgress)
        seekBar.setProgressDrawable(getDrawable(R.drawable.progress_bg))
        // The listener is attached after setProgress, so restoring the saved value does not write
        // it back; every later change is saved at once and read by onSensorChanged on the next
        // reading.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                 seekProgress = i
                prefenceHelper.SavePreferences2("seekbar", i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        seekSoundProgress = prefenceHelper.GetPreferences2("seekbar_sound").takeIf { it != 0 } ?: 10
        seekBarSound.setProgress(seekSoundProgress)
        seekBarSound.setProgressDrawable(getDrawable(R.drawable.progress_bg))
        seekBarSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                 seekSoundProgress = i
                prefenceHelper.SavePreferences2("seekbar_sound", i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private  fun setUpUI() {
        mesh = findViewById(R.id.mesh)
        mesh2 = findViewById(R.id.mesh2)
        startBtn = findViewById(R.id.start)
        startBtnTv = findViewById(R.id.startText)

        upperTv = findViewById(R.id.UpperText)
        lowerTv = findViewById(R.id.LowerText)
        mpSelect = findViewById(R.id.mp_select)
        alarmLabel = findViewById(R.id.alarm_label)
        seekBar = findViewById(R.id.seekBar)
        seekBarSound = findViewById(R.id.seekBarSound)
    }

    /**
     * Also resets the smoothing state, so a fresh activity starts from a resting reading.
     */
    private  fun settingUpSensors() {
        sensorMan = getSystemService(Activity.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
        mAccel = 0.00f
        mAccelCurrent = SensorManager.GRAVITY_EARTH
        mAccelLast = SensorManager.GRAVITY_EARTH
    }

    private  fun animateImage(imageView: ImageView, start: Boolean) {
        // Fades from invisible to opaque and back, a full cycle every 2 seconds, until the
        // animator kept in the view's tag is ended.
        val anim = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.0f, 1.0f)
        anim.setDuration(1000)
        anim.repeatMode = ValueAnimator.REVERSE
        anim.repeatCount = Animation.INFINITE
        // Stopping ends the animator stored by the last start call. If no animator is stored, the
        // `as?` cast yields null and nothing happens. The animator built for a stop call is never
        // started.
        if (start) {
            anim.start()
            imageView.setTag(anim)
        } else (imageView.getTag() as? ObjectAnimator)?.end()
    }

    /**
     * Example with seekProgress 3 and mAccel 0: a magnitude of 14.0 after 9.8 gives delta 4.2 and
     * mAccel 4.2, which is above 3, so the alarm fires. With steady readings the delta is 0 and
     * mAccel shrinks by a factor of 0.9 per reading. A falling magnitude gives a negative delta,
     * so only rises push the value toward the threshold.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val mySensor = event.sensor
        var aX: Float
        var aY: Float
        var aZ: Float

        if (mySensor.type == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone()
            aX = mGravity!![0]
            aY = mGravity!![1]
            aZ = mGravity!![2]
            mAccelLast = mAccelCurrent
            mAccelCurrent = sqrt(aX * aX + aY * aY + aZ * aZ)
            val delta = mAccelCurrent - mAccelLast
            // Smoothed change of the acceleration magnitude, compared with the sensitivity setting
            mAccel = mAccel * 0.9f + delta
            // The listener stays registered after firing, so the shakeCount check is what keeps
            // the sound service and the animations from restarting on every later reading.
            if (mAccel > seekProgress && shakeCount == 0) {
                shakeCount = 1
                playAudio()
                mesh.setVisibility(View.VISIBLE)
                mesh2.setVisibility(View.VISIBLE)
                animateImage(mesh, true)
                animateImage(mesh2, true)
                // Activity visibility comes from MyApplication's flag, which onPause and onResume
                // set; the notification is posted only when the activity is not in front.
                if (!MyApplication.isActivityVisible()) {
                    startActivity()
                }
            }
        }
    }

    private  fun countDown() {
        // Stays unclickable until onFinish, so a second tap cannot start another timer or stop a
        // half-armed state.
        startBtn.setClickable(false)
        upperTv.setText(getString(R.string.alaramwill))
        lowerTv.setText(getString(R.string.yourplace))
        startBtnTv.setTextColor(ContextCompat.getColor(this@DontTouchPhoneActivity2, R.color.colorStop))
        // About 4 seconds with a tick each second; the listener is registered and the armed state
        // saved only in onFinish, so handling the phone while setting it down cannot trigger the
        // alarm.
        countDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(l: Long) {
                // Integer division truncates, so 3999 ms remaining shows 3.
                startBtnTv.setText((l / 1000).toString())
            }

            override fun onFinish() {
                startBtn.setClickable(true)
                upperTv.setText(getString(R.string.nevertouch))
                lowerTv.setText("")
                startBtnTv.setText(getString(R.string.stop))
                count = 1
                // Saved here, so onResume may re-register the listener after the activity is
                // recreated.
                prefenceHelper.SavePreferences("state", "started")
                sensorMan.registerListener(this@DontTouchPhoneActivity2, accelerometer, SensorManager.SENSOR_DELAY_UI)
            }
        }.start()
    }

    public override fun onClick(view: View) {
        when (view.id) {
            R.id.start -> {
                AdManager.getInstance().adFreeClick()
                when (count) {
                    0 -> {
                        shakeCount = 0
                        // A smoothed value left from the last alarm would fire on the first reading.
                        mAccel = 0.00f
                        countDown()
                    }
                    1 -> {
                        // Unregistered first, so no reading can fire the alarm again while the UI
                        // is being reset.
                        sensorMan.unregisterListener(this)
                        stopAudio()
                        mesh.setVisibility(View.GONE)
                        mesh2.setVisibility(View.GONE)
                        animateImage(mesh, false)
                        animateImage(mesh2, false)
                        upperTv.setText(getString(R.string.donttount))
                        count = 0
                        // Saved as stopped so that onResume does not re-arm the alarm after the
                        // activity comes back.
                        prefenceHelper.SavePreferences("state", "stopped")
                        currentClicked = "start"
                        startBtnTv.setText(getString(R.string.start))
                        startBtnTv.setTextColor(ContextCompat.getColor(this@DontTouchPhoneActivity2, R.color.colorBtnText))
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The sensor listener is not removed here, so an armed alarm keeps watching while the activity
     * is in the background; this is the case in which onSensorChanged posts the notification.
     */
    override fun onPause() {
        bannerAd.onPause()
        super.onPause()
        MyApplication.activityPaused()
    }

    public override fun onResume() {
        bannerAd.onResume()
        super.onResume()
        // Sets the visibility flag that onSensorChanged reads to decide whether to notify.
        MyApplication.activityResumed()
        // Restores the armed state from preferences; during the countdown it is not saved yet, so
        // the listener waits for onFinish.
        state = prefenceHelper.GetPreferences("state")
        if (state == "started") {
            startBtnTv.setTextColor(ContextCompat.getColor(this@DontTouchPhoneActivity2, R.color.colorStop))
            startBtnTv.setText(getString(R.string.stop))
            count = 1
            // Re-registering here resumes monitoring after recreation, because onDestroy removed
            // the listener.
            sensorMan.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }
    override fun onDestroy() {
        bannerAd.onDestroy()
        // Leaving ends the countdown and the listening; onResume restores a saved armed state.
        countDownTimer?.cancel()
        // Runs even when the alarm was never armed; unregistering a listener that is not
        // registered has no effect.
        sensorMan.unregisterListener(this)
        super.onDestroy()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    private  fun playAudio() {
        val service = Intent(this, BackroundSoundService::class.java)
        // From Android O a service started from the background must be started as a foreground
        // service. From Android 12 on the system may refuse that start from the background; the
        // refusal is logged instead of ending the app.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, service)
            } else startService(service)
        } catch (e: IllegalStateException) {
            Log.e("DontTouchPhone", "Error starting audio service", e)
        }
    }

    /**
     * Uses the same service component as playAudio, so this stops the sound that a fired alarm
     * started.
     */
    private  fun stopAudio() {
        val stop = Intent(this, BackroundSoundService::class.java)
        stopService(stop)
    }

    /**
     * Builds the alert title and body from string resources and posts them as a notification; no
     * activity is launched here.
     */
    private  fun startActivity() {
        val title = getString(R.string.alert)
        val body = getString(R.string.security)
        sendNotification(title, body)
    }

    private  fun sendNotification(title: String?, messageBody: String?) {
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are closed and it is
        // brought to the front instead of a new copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or later, and
        // the intent has no extras that would need to be changed.
        val pendingIntent  = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val channelId = "fcm_channel_id"
        val defaultSoundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(messageBody)
            .setContentTitle(title)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
        val notificationManager = NotificationManagerCompat.from( this)
        // Channels exist only from Android O on; creating a channel whose id already exists does
        // not change its importance, so repeating this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "myFCMChannel", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder.setChannelId(channelId)
        }
        // The check comes after the channel is created, so without notification permission the
        // channel still exists but nothing is posted.
        if (ActivityCompat.checkSelfPermission( this, Manifest.permission.POST_NOTIFICATIONS ) != PackageManager.PERMISSION_GRANTED ) {
             return
        }
        // A fixed id means a later alarm replaces the earlier notification rather than adding a
        // second one.
        notificationManager.notify(101, notificationBuilder.build())
    }

    /**
     * Each tap on an item saves the index and label immediately and updates the label view; the Ok
     * button only closes the dialog.
     */
    private  fun showAlertDialog() {
        val item = arrayOf("sound 1", "sound 2", "sound 3", "sound 4")
        AlertDialog.Builder(this)
            .setTitle("Select Alarm sound")
            .setSingleChoiceItems(item, lastCheckedItem) { dialogInterface, i ->
                prefenceHelper.SavePreferences2("lastChecked", i)
                prefenceHelper.SavePreferences("alarmLabel", item[i])
                alarmLabel.setText(item[i])
                Toast.makeText(this@DontTouchPhoneActivity2, "Alarm Selected: " + item[i], Toast.LENGTH_SHORT).show()
            }.setPositiveButton("Ok") { dialogInterface, i ->
                dialogInterface.dismiss()
            }.show()
    }
}
