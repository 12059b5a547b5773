/*
 * Yes ends the app, and No goes back to MainActivity.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;

/**
 * Asks whether to leave. MainActivity has already finished when this opens, so No starts it again.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity.
        findViewById(R.id.yesBn).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.NoBn).setOnClickListener(v -> {
            startActivity(new Intent(ExitActivity.this, MainActivity.class));
            // Calling finish after starting MainActivity keeps this dialog off the back stack.
            finish();
        });
    }
}
