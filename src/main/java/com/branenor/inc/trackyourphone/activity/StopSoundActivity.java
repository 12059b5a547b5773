/*
 * Stop runs four steps in order. It stops the sound service, saves ChargeDetection as false,
 * cancels the alarm notification if its id came in the intent, then starts ChargeDetectActivity
 * with "alarm_stop" and finishes. The flag is saved before ChargeDetectActivity starts, so any
 * read it makes of ChargeDetection sees false.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.services.BackroundSoundService;
import com.branenor.inc.trackyourphone.utility.Constants;

/**
 * Opened by ChargeDetectActivity when the charger is pulled. Stopping silences the alarm, disarms
 * charger detection and goes back to ChargeDetectActivity with its start button reset.
 */
public class StopSoundActivity extends AppCompatActivity {
    PrefenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_sound);
        preferenceHelper = new PrefenceHelper(this);

        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent(StopSoundActivity.this, BackroundSoundService.class));
                preferenceHelper.SavePreferences3("ChargeDetection", false);
                // The full-screen notification carries its own number under the key "100".
                int notificationId = getIntent().getIntExtra(Constants.NOTIFICATION_IDS, 0);
                // 0 is the default when the extra is missing, so an intent without an id cancels
                // nothing.
                if (notificationId != 0) {
                    NotificationManagerCompat.from(StopSoundActivity.this).cancel(notificationId);
                }
                Intent intent = new Intent(StopSoundActivity.this, ChargeDetectActivity.class);
                // ChargeDetectActivity receives "stop" under "alarm_stop" as its signal to reset
                // its button.
                intent.putExtra("alarm_stop", "stop");
                startActivity(intent);
                finish();
            }
        });
    }
}
