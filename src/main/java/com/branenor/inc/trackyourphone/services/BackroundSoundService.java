/*
 * Each start posts the foreground notification first, then creates and loops a MediaPlayer only if
 * there is none yet. The player field is the state shared between onStartCommand and onDestroy,
 * which stops and releases it. soundFor picks the sound once per player from the "alarmLabel"
 * preference. START_NOT_STICKY means a killed process does not restart the alarm.
 */
package com.branenor.inc.trackyourphone.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.activity.PrefenceHelper;

/**
 * Foreground service started by the alarm screens. It loops the sound picked under "alarmLabel"
 * until the screens stop it with stopService.
 */
public class BackroundSoundService extends Service {
    private static final String CHANNEL_ID = "alarm_sound_channel";
    /**
     * Any nonzero id will do, because startForeground rejects 0.
     */
    private static final int NOTIFICATION_ID = 1;
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService requires startForeground soon after every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists changes nothing, so this runs on every start
            // without effect after the first.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Alarm sound",
                    NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.alert))
                .setContentText(getString(R.string.security))
                .setOngoing(true)
                .build());

        // A second start while playing keeps the sound that is already looping.
        if (player == null) {
            // MediaPlayer.create returns null if the resource cannot be prepared. The check below
            // then skips playback, the service stays in the foreground with no sound, and the next
            // start tries again.
            player = MediaPlayer.create(this, soundFor(new PrefenceHelper(this).GetPreferences("alarmLabel")));
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * The pickers save "sound 1" to "sound 4"; the screens' default label is "Sound 1", and an
     * unknown or missing label plays sound1 too.
     */
    private int soundFor(String label) {
        // equalsIgnoreCase treats "Sound 2" and "sound 2" as the same, and a null label fails
        // every test and gets sound1.
        if ("sound 2".equalsIgnoreCase(label)) {
            return R.raw.sound2;
        } else if ("sound 3".equalsIgnoreCase(label)) {
            return R.raw.sound3;
        } else if ("sound 4".equalsIgnoreCase(label)) {
            return R.raw.sound4;
        }
        return R.raw.sound1;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
