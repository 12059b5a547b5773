/*
 * Shows the activity_help layout as a simple screen; tapping the view with id btnOk calls finish,
 * which closes this screen and returns to the one beneath it in the task.
 */
package com.branenor.inc.trackyourphone.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.branenor.inc.trackyourphone.R;

public class HelpActivity extends AppCompatActivity {
    private LottieAnimationView lottieAnimationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        TextView tvok = (TextView) findViewById(R.id.btnOk);

        tvok.setOnClickListener(v -> {
            finish();
        });
    }

}
