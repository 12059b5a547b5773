/*
 * Plays a sound resource once, with optional vibration, and stops both together. The player is
 * static, so play from any instance first releases whatever player was left running. The vibrator
 * belongs to the instance that called play.
 */
package com.branenor.inc.trackyourphone.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class MediaPlay{
    public static MediaPlayer mMediaPlayer;
    private Vibrator vib;

    /**
     * VibratorState must be non-null. Vibration is cancelled only when it equals "ON", ignoring
     * case.
     */
    public void stop(String VibratorState) {
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (VibratorState.equalsIgnoreCase("ON")) {
        if(vib != null){
            vib.cancel();
        }
        }


    }
    public void play(Context c,int rid,String VibratorState) {
         stop(VibratorState);

        mMediaPlayer = MediaPlayer.create(c, rid);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop(VibratorState);
            }
        });



        vib =  (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
//        vibrate for up to 5 minutes
        if (VibratorState.equalsIgnoreCase("ON")) {
        // 300000 ms is five minutes; the vibration is cut short when playback completes and the
        // completion listener calls stop.
        vib.vibrate(300000);
        }

        AudioManager audioManager;
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20,0);
        mMediaPlayer.start();
    }




}
