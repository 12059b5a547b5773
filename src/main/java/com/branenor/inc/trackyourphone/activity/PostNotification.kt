/*
 * Asks for the notification permission on Android 13 and above before moving on to
 * OnBoardActivity. A button click calls askNotificationPermission, which either moves on directly
 * or starts the launcher registered in onCreate. The launcher's result callback either moves on or
 * adds one to a denial count kept in private shared preferences. Once two denials are stored, the
 * next click skips the request, and every exit through navigateToOnboard erases the count.
 */
package com.branenor.inc.trackyourphone.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.branenor.inc.trackyourphone.R
import android.content.Intent

class PostNotification : AppCompatActivity() {

    /**
     * Assigned in onCreate, because AndroidX requires registerForActivityResult to be called
     * before the activity is started. It is only used from a later button click, so it is set by
     * then.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * The preferences file and key are shared by the result callback, askNotificationPermission
     * and navigateToOnboard, so all three see the same count.
     */
    private val PREFS_NAME = "notification_prefs"
    private val DENY_COUNT_KEY = "deny_count"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_notification)

        // Register permission request launcher
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                navigateToOnboard()
            } else {
                val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                val currentCount = prefs.getInt(DENY_COUNT_KEY, 0)
                // A missing key reads as 0, so the first denial stores 1. apply writes the new
                // value asynchronously.
                prefs.edit().putInt(DENY_COUNT_KEY, currentCount + 1).apply()

                Toast.makeText(
                    this,
                    "Permission denied",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        findViewById<Button>(R.id.btnAllowNotifications).setOnClickListener {
            askNotificationPermission()
        }
    }

    private fun askNotificationPermission() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        val denyCount = prefs.getInt(DENY_COUNT_KEY, 0)

        // For example, two denials store 1 and then 2, so the third click reaches this branch and
        // moves on without asking again.
        if (denyCount >= 2) {
            // Skip permission and navigate
            navigateToOnboard()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            when {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED -> {
                    // Already granted, go to next screen
                    navigateToOnboard()
                }

                else -> {
                    // The outcome arrives in the callback registered in onCreate, not here.
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            // Android 12 and below
            Toast.makeText(
                this,
                "Notification permission not required on this Android version",
                Toast.LENGTH_SHORT
            ).show()
            navigateToOnboard()
        }
    }

    private fun navigateToOnboard() {
        // Clear deny count before leaving this screen
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
            .edit()
            .remove(DENY_COUNT_KEY)
            .apply()

        startActivity(Intent(this, OnBoardActivity::class.java))
        // finish takes this screen off the back stack, so pressing back from onboarding does not
        // return here.
        finish()
    }
}
