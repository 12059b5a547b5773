/*
 * Robolectric tests that follow the chain of activities a user meets: permission screen,
 * notification prompt, onboarding pager, helper pages, splash, main, side menu and exit, plus the
 * main screen's share and feedback controls. Most steps go through follow, which takes the intent
 * the current activity started, checks its target class and that the current activity is
 * finishing, then builds the next activity from that intent, so each hand-off is the app's own.
 * Permission answers are passed straight to onRequestPermissionsResult, not through a system
 * dialog. Started intents and toast text are read from Robolectric shadows.
 */
package com.branenor.inc.trackyourphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branenor.inc.trackyourphone.activity.ExitActivity;
import com.branenor.inc.trackyourphone.activity.HelperActivity;
import com.branenor.inc.trackyourphone.activity.InAppPermissionActivity;
import com.branenor.inc.trackyourphone.activity.MainActivity;
import com.branenor.inc.trackyourphone.activity.OnBoardActivity;
import com.branenor.inc.trackyourphone.activity.PostNotification;
import com.branenor.inc.trackyourphone.activity.PrefenceHelper;
import com.branenor.inc.trackyourphone.activity.SideMenuActivity;
import com.branenor.inc.trackyourphone.activity.SplashScreen;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * First run (permissions, onboarding, helper pages), the side menu, leaving the app, and the main
 * screen's share and feedback controls.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Order matches the two-entry grant and deny arrays passed with it.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchGoesThroughPermissionsAndOnboardingToMain() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        InAppPermissionActivity permission = Robolectric.buildActivity(InAppPermissionActivity.class).setup().get();
        permission.findViewById(R.id.agreeBtn).performClick();
        // Request code 1 with both location permissions granted is passed straight to the activity
        // as the system's answer.
        permission.onRequestPermissionsResult(1, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Activity post = follow(permission, PostNotification.class);

        post.findViewById(R.id.btnAllowNotifications).performClick();
        OnBoardActivity onBoard = (OnBoardActivity) follow(post, OnBoardActivity.class);

        ViewPager pager = onBoard.findViewById(R.id.slideViewPager);
        LinearLayout dots = onBoard.findViewById(R.id.dots);
        // One dot per onboarding page, so four pages.
        assertEquals(4, dots.getChildCount());
        // Three Next clicks move the pager 0→1→2→3, each step checked.
        for (int page = 1; page < 4; page++) {
            onBoard.findViewById(R.id.nextButton).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page only its dot takes colorAccent, while the first dot keeps the plain
        // dots color.
        assertEquals(onBoard.getColor(R.color.colorAccent), ((TextView) dots.getChildAt(3)).getCurrentTextColor());
        assertEquals(onBoard.getColor(R.color.dots), ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        // A fourth Next on the last page leaves onboarding for MainActivity.
        onBoard.findViewById(R.id.nextButton).performClick();
        follow(onBoard, MainActivity.class);
    }

    @Test
    public void notificationsRefusedTwiceStillLeadToOnboarding() {
        PostNotification post = Robolectric.buildActivity(PostNotification.class).setup().get();
        ShadowActivity shadow = shadowOf(post);
        for (int refusal = 0; refusal < 2; refusal++) {
            post.findViewById(R.id.btnAllowNotifications).performClick();
            // The request code is read from the last request the shadow recorded, so it matches
            // whatever code the click used.
            post.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
            // Each refusal shows the toast and leaves the screen open.
            assertFalse(post.isFinishing());
        }
        // After two refusals, a third click moves on to onboarding with nothing granted.
        post.findViewById(R.id.btnAllowNotifications).performClick();
        follow(post, OnBoardActivity.class);
    }

    @Test
    public void onboardingSkipOpensMain() {
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        onBoard.findViewById(R.id.Skip).performClick();
        follow(onBoard, MainActivity.class);
    }

    @Test
    public void laterLaunchGoesFromSplashToMain() {
        // With "inApp" saved as 1 the splash is expected to skip the first-run screens and open
        // MainActivity.
        new PrefenceHelper(app).SavePreferences2("inApp", 1);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Sent to the background during the delay and brought back, it still moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The full background and return cycle is run partway through the delay, and 12 more
        // seconds follow.
        splash.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        follow(splash.get(), MainActivity.class);
    }

    /** Exit's Yes leaves the process alive; launching again from the launcher goes through the splash to main. */
    @Test
    public void secondLaunchInALiveProcessAfterExitReachesMain() throws Exception {
        AlarmsTest.freshProcessLifecycle();
        new PrefenceHelper(app).SavePreferences2("inApp", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        // Back is sent through the dispatcher, which on main opens ExitActivity.
        main.get().getOnBackPressedDispatcher().onBackPressed();
        // The exit screen is built from the intent main started, as the real hand-off would.
        ActivityController<ExitActivity> exit = Robolectric.buildActivity(ExitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Main is destroyed before Yes, so only the exit screen remains when the user leaves.
        main.pause().stop().destroy();
        exit.get().findViewById(R.id.yesBn).performClick();
        exit.pause().stop().destroy();
        // One second lets tasks posted by Yes run before the next launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The package manager's launch intent is the one the launcher itself sends.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Nothing opens over the splash: AppOpenAdActivity would pause it, and its timers with it.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Twelve seconds cover the splash's whole delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        follow(splash, MainActivity.class);
    }

    @Test
    public void locationRefusedForGoodOpensHelperPagesThenMain() {
        InAppPermissionActivity permission = Robolectric.buildActivity(InAppPermissionActivity.class).setup().get();
        permission.findViewById(R.id.agreeBtn).performClick();
        // Both location permissions denied sends the user to the helper pages.
        permission.onRequestPermissionsResult(1, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        HelperActivity helper = (HelperActivity) follow(permission, HelperActivity.class);

        View next = helper.findViewById(R.id.next);
        View prev = helper.findViewById(R.id.prev);
        // Prev is hidden on the first helper page.
        assertEquals(View.GONE, prev.getVisibility());
        // Three clicks move from page 0 to the last page, 3, where Prev is shown.
        for (int page = 1; page < 4; page++) {
            next.performClick();
        }
        assertEquals(3, ((ViewPager) helper.findViewById(R.id.vpPager)).getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        next.performClick();
        // A fourth Next leaves for main and tags the intent with the "message" extra "helpers".
        assertEquals("helpers", follow(helper, MainActivity.class).getIntent().getStringExtra("message"));
    }

    @Test
    public void sideMenuShareStartsTheChooser() {
        pickFromSideMenu(startMain(), R.id.nav_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void sideMenuLockWithAdminOffAsksForActivation() {
        pickFromSideMenu(startMain(), R.id.nav_Lock);
        // No device admin is active in this test, so the lock item only shows this toast.
        assertEquals("First Press Activate Button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitWhoseNoReturnsToMain() {
        MainActivity main = startMain();
        main.getOnBackPressedDispatcher().onBackPressed();
        Activity exit = follow(main, ExitActivity.class);
        // No starts a new MainActivity and finishes the exit screen.
        exit.findViewById(R.id.NoBn).performClick();
        follow(exit, MainActivity.class);
    }

    @Test
    public void exitYesLeavesTheApp() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.yesBn).performClick();
        assertTrue(exit.isFinishing());
        // Yes finishes the screen without starting anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheStoreLinkAndWhatsappMissingIsToldOf() {
        MainActivity main = startMain();
        main.findViewById(R.id.share).performClick();
        // Share goes through a chooser; the ACTION_SEND intent is taken out of its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone"));

        // With activity checking on, Robolectric throws ActivityNotFoundException for intents no
        // installed activity handles, so the WhatsApp intent fails and the app shows its toast.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.whatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackCardRatesMailsOrHides() {
        MainActivity main = startMain();
        // Like opens the store page through a market: URI.
        main.findViewById(R.id.like).performClick();
        assertEquals("market://details?id=com.branenor.inc.trackyourphone",
                shadowOf(app).getNextStartedActivity().getDataString());
        // The rate button also starts an ACTION_VIEW intent.
        main.findViewById(R.id.rateBtn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // Dont_like opens a mail intent with subject "Feedback" and a single recipient.
        main.findViewById(R.id.dont_like).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Not_now just hides the feedback card.
        main.findViewById(R.id.not_now).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.feedback_lin).getVisibility());
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears whatever main started on creation, so tests see only what their own clicks start.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Opens the side menu from the menu icon, picks itemId there and hands the result back. */
    private void pickFromSideMenu(MainActivity main, int itemId) {
        main.findViewById(R.id.menuIcon).performClick();
        // The menu icon starts SideMenuActivity; its intent is reused below to deliver the result.
        Intent opened = shadowOf(main).getNextStartedActivity();
        SideMenuActivity menu = Robolectric.buildActivity(SideMenuActivity.class, opened).setup().get();
        NavigationView items = menu.findViewById(R.id.menuItemsLayout);
        // performIdentifierAction runs the item's handler as if it were tapped; flags 0 means no
        // special menu behaviour.
        items.getMenu().performIdentifierAction(itemId, 0);
        // The menu finishes after each pick, returning a result to main.
        assertTrue(menu.isFinishing());
        // Hands the menu's result code and intent to main's onActivityResult, as returning from
        // the menu would.
        shadowOf(main).receiveResult(opened, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    /** Checks that from started type next and is finishing, and starts that next activity. */
    private Activity follow(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent from the queue; if nothing was started it is
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
