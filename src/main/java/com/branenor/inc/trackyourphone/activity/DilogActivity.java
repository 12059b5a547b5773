/*
 * Shows the activity_dilog layout as a screen of its own; tapping the view with id
 * textViewDialogOk calls finish, which closes it and returns to the screen beneath it.
 */
package com.branenor.inc.trackyourphone.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;

public class DilogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dilog);

        TextView tvok = (TextView) findViewById(R.id.textViewDialogOk);

        tvok.setOnClickListener(v -> {
            finish();
        });
    }

}
