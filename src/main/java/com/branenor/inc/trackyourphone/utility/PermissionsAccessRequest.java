/*
 * Has no fields and no behaviour; the constructor ignores the activity it is given.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;

/**
 * Made by InAppPermissionActivity for its screen; that activity asks for the permissions itself.
 */
public class PermissionsAccessRequest {

    public PermissionsAccessRequest(Activity activity) {
    }
}
