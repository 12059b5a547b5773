/*
 * Only passes a result back: a tap puts the menu item's id in the result under "item" and closes,
 * leaving all handling to the caller.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;
import com.google.android.material.navigation.NavigationView;

/**
 * The side menu. A pick is handed back to MainActivity as the "item" id, and MainActivity runs it
 * through its onNavigationItemSelected.
 */
public class SideMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_menu);

        NavigationView menu = findViewById(R.id.menuItemsLayout);
        // Backing out without picking leaves the result as RESULT_CANCELED with no "item".
        menu.setNavigationItemSelectedListener(item -> {
            setResult(RESULT_OK, new Intent().putExtra("item", item.getItemId()));
            finish();
            // Returning true marks the item as selected; the screen is finishing anyway.
            return true;
        });
    }
}
