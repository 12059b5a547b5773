package com.branenor.inc.trackyourphone.utility;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component the app asks the user to activate. Its policy (res/xml/device_admin.xml)
 * asks for force-lock, which DevicePolicyManager.lockNow needs.
 */
public class MyAdminReceiver extends DeviceAdminReceiver {
}
