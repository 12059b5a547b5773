package com.branenor.inc.trackyourphone.utility;

import android.app.KeyguardManager;
import android.content.Context;

public class LockTest {
    public static Boolean secured = false;

    /**
     * Returns true when a PIN, pattern or password lock is set, and caches the result in the
     * static field. isDeviceSecure needs API 23.
     */
    public static boolean isDeviceSecure(Context context) {
        // Retrieve the KeyguardManager system service
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // Check if the device is secure (has a lock screen set up)
        secured = keyguardManager.isDeviceSecure();
        return secured;
    }


}
