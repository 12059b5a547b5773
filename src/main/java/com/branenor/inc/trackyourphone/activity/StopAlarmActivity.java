/*
 * One Stop button: it stops BackroundSoundService, whose onDestroy releases the player, and closes
 * this screen.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.services.BackroundSoundService;

/**
 * Opened from MainActivity's alarm tile: stops an alarm sound that is still playing.
 */
public class StopAlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopalarm);

        // Unlike StopSoundActivity, this leaves ChargeDetection and any notification as they are.
        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping a service that is not running does nothing.
                stopService(new Intent(StopAlarmActivity.this, BackroundSoundService.class));
                // finish runs whether or not a sound was playing, so the screen always closes on
                // Stop.
                finish();
            }
        });
    }
}
