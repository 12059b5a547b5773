/*
 * Robolectric tests of the lock message editor, LockActivity, the full-screen LockDisplayActivity,
 * device admin activation from the main screen's bottom sheet, and the uninstall button. Admin
 * state is set on the shadow DevicePolicyManager using the MyAdminReceiver component, so tests
 * switch it on or off without the system dialog. Saved lock messages are read back through
 * DBInterface, which is initialised, opened and closed around each read.
 */
package com.branenor.inc.trackyourphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.branenor.inc.trackyourphone.activity.LockActivity;
import com.branenor.inc.trackyourphone.activity.LockDisplayActivity;
import com.branenor.inc.trackyourphone.activity.MainActivity;
import com.branenor.inc.trackyourphone.activity.PrefenceHelper;
import com.branenor.inc.trackyourphone.dataModel.DataModelAntiTheft;
import com.branenor.inc.trackyourphone.database.DBInterface;
import com.branenor.inc.trackyourphone.utility.DevAdminBottomSheetDialog;
import com.branenor.inc.trackyourphone.utility.MyAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The lock message screens, device admin on and off from the main screen, and the uninstall helper.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAdminTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same component the app is expected to put in EXTRA_DEVICE_ADMIN, and the one the tests
     * mark as active.
     */
    private final ComponentName admin = new ComponentName(app, MyAdminReceiver.class);

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return main;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LockActivity saveLock(Intent intent, String message, String phone) {
        // The intent may be null, as in the validation test, when no start from main is needed.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        ((EditText) lock.findViewById(R.id.etMsg)).setText(message);
        ((EditText) lock.findViewById(R.id.etPhone)).setText(phone);
        // The fab saves the message and phone when both are valid, and shows a toast otherwise.
        lock.findViewById(R.id.fab).performClick();
        return lock;
    }

    @Test
    public void lockMessageIsSavedShownAgainAndDisplayedAfterLockNow() {
        MainActivity main = main();
        main.findViewById(R.id.lock).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        // The spaces around the message show that it is trimmed: " Please return this phone " is
        // stored as "Please return this phone".
        saveLock(intent, " Please return this phone ", "5550100");

        // The data source is usable only between init/open and close.
        DBInterface.init(app);
        DBInterface.open();
        List<DataModelAntiTheft> rows = DBInterface.antiTheftDataSource.getAllAntiTheft();
        DBInterface.close();
        assertEquals(1, rows.size());
        assertEquals("Please return this phone", rows.get(0).getSms());

        // With admin active, the reopened editor's test lock can actually lock the device.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        // Reopening with the same intent shows the saved message and phone filled in again.
        LockActivity reopened = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        assertEquals("Please return this phone", text(reopened, R.id.etMsg));
        assertEquals("5550100", text(reopened, R.id.etPhone));

        reopened.findViewById(R.id.test_lock).performClick();
        // The test lock locks the keyguard and then starts LockDisplayActivity.
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
        Intent display = shadowOf(app).getNextStartedActivity();
        assertEquals(LockDisplayActivity.class.getName(), display.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(LockDisplayActivity.class, display).setup().get();
        // The full-screen text is the message, "\n\n Contact at: \n", then the phone number.
        assertEquals("Please return this phone\n\n Contact at: \n5550100", text(shown, R.id.fullscreen_content));
    }

    @Test
    public void lockMessageNeedsMessageAndPhoneAndTestLockNeedsAdmin() {
        // A message of only spaces counts as empty and is refused.
        saveLock(null, "  ", "5550100");
        assertEquals("Enter some Message!", ShadowToast.getTextOfLatestToast());
        LockActivity lock = saveLock(null, "Please return this phone", "");
        assertEquals("Enter phone!", ShadowToast.getTextOfLatestToast());
        DBInterface.init(app);
        DBInterface.open();
        // Neither refused entry reached the database.
        assertEquals(0, DBInterface.antiTheftDataSource.getAllAntiTheft().size());
        DBInterface.close();

        // No admin is active here, so the test lock only shows a toast and the keyguard stays
        // unlocked.
        lock.findViewById(R.id.test_lock).performClick();
        assertEquals("Activate this app first from main screen", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void deviceAdminIsTurnedOnFromTheBottomSheetAndOffByASecondTap() {
        MainActivity main = main();
        DevicePolicyManager dpm = main.getSystemService(DevicePolicyManager.class);
        // Activate sets "adminOn" and shows the DevAdminBottomSheetDialog.
        main.findViewById(R.id.activate).performClick();
        idle();
        assertTrue(new PrefenceHelper(app).GetPreferences3("adminOn"));
        DevAdminBottomSheetDialog sheet = null;
        // The sheet is found among the fragments; if several were shown, the last one wins.
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DevAdminBottomSheetDialog) sheet = (DevAdminBottomSheetDialog) fragment;
        }
        assertNotNull(sheet);
        // OK on the sheet asks the system, through startActivityForResult, to add MyAdminReceiver
        // as device admin.
        sheet.requireView().findViewById(R.id.textViewDialogOk).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // Marking the admin active before sending RESULT_OK matches what the system does when the
        // user accepts.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Accepting shows an alert dialog.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Three seconds let the delayed label change to "activated" run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.activated), text(main, R.id.activateTv));
        assertEquals(app.getColor(R.color.activated), ((TextView) main.findViewById(R.id.activateTv)).getCurrentTextColor());
        // OK on the alert clears "adminOn".
        alert.findViewById(R.id.textViewDialogOk).performClick();
        assertFalse(new PrefenceHelper(app).GetPreferences3("adminOn"));

        // A second tap while admin is active removes it and resets both labels to the
        // not-activated texts.
        main.findViewById(R.id.activate).performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(app.getString(R.string.not_activated), text(main, R.id.activateTv));
        assertEquals(app.getString(R.string.not_activation_msg), text(main, R.id.txtActivate));
    }

    @Test
    public void uninstallAsksToDeactivateFirstWhileAdminIsActive() {
        MainActivity main = main();
        DevicePolicyManager dpm = main.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        main.findViewById(R.id.uninstall_btn).performClick();
        // The uninstall dialog carries the details text and an OK button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.textViewDetails));
        dialog.findViewById(R.id.textViewDialogOk).performClick();
        // While admin is active, OK only asks the user to deactivate and starts nothing.
        assertEquals("Deactivate Your app First!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        dpm.removeActiveAdmin(admin);
        // Once admin is removed, the button starts the uninstall right away with a "package:" URI
        // for this app.
        main.findViewById(R.id.uninstall_btn).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
    }
}
