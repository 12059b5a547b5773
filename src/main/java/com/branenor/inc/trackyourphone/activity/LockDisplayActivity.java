/*
 * Shows the saved anti-theft message and contact phone full screen, reading the first row from
 * DBInterface once in onCreate. The window flags let it appear over the lock screen, which is
 * where LockActivity's test lock opens it.
 */
package com.branenor.inc.trackyourphone.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.dataModel.DataModelAntiTheft;
import com.branenor.inc.trackyourphone.database.DBInterface;

import java.util.ArrayList;

public class LockDisplayActivity extends AppCompatActivity {
    TextView Display;
    String message = "";
    String phone = "";
    ArrayList<DataModelAntiTheft> dataModelAntiThefts = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_display);

        // Show over the lock screen, wake the screen and keep it on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Display = (TextView) findViewById(R.id.fullscreen_content);

        DBInterface.init(getApplicationContext());
        DBInterface.open();
        dataModelAntiThefts = DBInterface.antiTheftDataSource.getAllAntiTheft();
        DBInterface.close();

        // With no stored record, the text view keeps whatever text the layout gives it.
        if (dataModelAntiThefts.size() != 0) {
            message = dataModelAntiThefts.get(0).getSms();
            phone = dataModelAntiThefts.get(0).getPhone_num();
            // A message "Lost phone" and phone "1234" show as "Lost phone", one blank line, "
            // Contact at: ", then "1234" on its own line.
            Display.setText(message + "\n\n Contact at: \n" + phone);
        }
    }
}
