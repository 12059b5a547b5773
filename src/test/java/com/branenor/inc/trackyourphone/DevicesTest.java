/*
 * Robolectric tests that drive MainActivity with a Google account placed in the shadow
 * AccountManager, then check Firebase Auth state, the device documents under users/uid/devices in
 * Firestore, and the RecyclerView rows built by the app's own adapter. Every test starts from
 * setUp, which clears Firestore persistence, signs out and builds a fresh MainActivity, so no
 * signed-in user or stored device carries over between tests. The helpers build on each other:
 * signIn adds the account and clicks login; signInWithOtherDevice also writes a second device and
 * advances the clock so delayed work runs; row then finds one device's view. Messages sent to a
 * device are read back by its token with getMessages.
 */
package com.branenor.inc.trackyourphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branenor.inc.trackyourphone.activity.AddPlacesHistoryActivity;
import com.branenor.inc.trackyourphone.activity.DilogActivity;
import com.branenor.inc.trackyourphone.activity.MainActivity;
import com.branenor.inc.trackyourphone.activity.MainOptimizedActivity;
import com.branenor.inc.trackyourphone.activity.PrefenceHelper;
import com.branenor.inc.trackyourphone.activity.ShowLastLocActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google sign-in, this phone's registration, the list of the user's devices and each row's Ring,
 * Lock and Location controls, all through MainActivity (the list also through MainOptimizedActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Shared by every test for shadow lookups, preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned in the registration test to a MainOptimizedActivity, so row then searches that
     * activity's list.
     */
    private Activity main;

    @Before
    public void setUp() {
        // No framework CredentialManager, so androidx.credentials takes the manifest's provider.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        // Clearing persistence before any test reads data means device documents written by an
        // earlier test cannot show up in this one's list.
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        // setup() runs create, start and resume, so the login button and list exist before any
        // click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // idle() runs only tasks that are due now; tasks posted with a delay need idleFor, as the
        // helpers below use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickLogin() {
        main.findViewById(R.id.login).performClick();
        idle();
    }

    private String signIn() {
        // The account type is what the login flow looks for;
        // signInWithoutAGoogleAccountStaysSignedOut shows that login does nothing without such an
        // account.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
        clickLogin();
        // If login failed, getCurrentUser() is null and this line throws, which fails the calling
        // test early.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Stores a second device under the user, then lets the delayed registration and list load run. */
    private void signInWithOtherDevice() {
        String uid = signIn();
        Map<String, Object> other = new HashMap<>();
        other.put("device_name", "Other phone");
        other.put("messaging_token", "other-token");
        other.put("latitude", "51.5");
        other.put("longitude", "-0.12");
        FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("devices").document("Other phone").set(other);
        // Three seconds of looper time let the app's delayed registration of this phone and the
        // list load run; plain idle() would leave those posted tasks waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The list's row for the named device, bound by the app's own adapter. */
    private View row(String deviceName) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position gets a fresh holder that is created and bound directly, so the lookup
        // works without the RecyclerView having laid out any children.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Rows are matched on the text in R.id.name, so two devices with the same name would
            // return the first one.
            if (deviceName.equals(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString())) {
                return holder.itemView;
            }
        }
        // Thrown rather than returning null, so callers can chain findViewById without a null
        // check.
        throw new AssertionError("no row for " + deviceName);
    }

    @Test
    public void signInShowsTheUserAndSignOutRestoresTheLoginCard() {
        signIn();
        // Advances the clock so the delayed UI changes after sign-in are applied before the
        // visibility checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.GONE, main.findViewById(R.id.signInCard).getVisibility());
        assertEquals("ann@example.com", ((TextView) main.findViewById(R.id.emailTv)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.UserDetailsLay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.signout_btn).getVisibility());
        // Sign-in is also recorded in the "signIn" preference, which sign-out below clears again.
        assertTrue(new PrefenceHelper(app).GetPreferences3("signIn"));

        main.findViewById(R.id.signout_btn).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(new PrefenceHelper(app).GetPreferences3("signIn"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.signInCard).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.signout_btn).getVisibility());
    }

    @Test
    public void registrationStoresThisPhoneAndTheListShowsItBesideTheOther() throws InterruptedException {
        signInWithOtherDevice();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // This phone's messaging token is how its own document is told apart from "Other phone";
        // getResult assumes the task has already finished.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        QueryDocumentSnapshot mine = null;
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("devices").get().getResult()) {
            // If no document carries this token, mine stays null and the next lines throw, failing
            // the test.
            if (token.equals(document.get("messaging_token"))) {
                mine = document;
            }
        }
        String name = String.valueOf(mine.get("device_name"));
        // The registration uses the device name as the document id as well as storing it in
        // device_name.
        assertEquals(name, mine.getId());
        assertTrue(mine.getData().keySet().containsAll(List.of("latitude", "longitude", "battery", "time_stamp")));
        // Two rows: this phone, registered by the app itself, and the "Other phone" written by the
        // helper.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Called only for its throw: it fails if this phone has no row.
        row(name);
        // The location column joins latitude and longitude with a comma: "51.5" and "-0.12" become
        // "51.5,-0.12".
        assertEquals("51.5,-0.12", ((TextView) row("Other phone").findViewById(R.id.location)).getText().toString());

        // MainOptimizedActivity lists the same devices, each with its own fields.
        main = Robolectric.buildActivity(MainOptimizedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The second list loads outside the main looper, so this polls up to 250 × 20 ms, about
        // five seconds of real time, idling the looper each pass to deliver the result.
        for (int wait = 0; wait < 250 && list.getAdapter().getItemCount() < 2; wait++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("51.5,-0.12", ((TextView) row("Other phone").findViewById(R.id.location)).getText().toString());
    }

    @Test
    public void ringSendsTheRingActionToTheRowsToken() {
        signInWithOtherDevice();
        row("Other phone").findViewById(R.id.ring_container).performClick();
        idle();

        List<Map<String, Object>> messages = FirebaseMessaging.getInstance().getMessages("other-token");
        // Only the newest message is checked, since other messages to the same token may already
        // be stored.
        Map<String, Object> last = messages.get(messages.size() - 1);
        assertEquals("Ring My Phone", last.get("title"));
        // The payload is the ring action as a JSON string.
        assertEquals("{\"action\":\"ring\"}", last.get("data"));
    }

    @Test
    public void lockWithoutAdminOpensTheAdminScreenAndSendsNothing() {
        signInWithOtherDevice();
        // Taking the count before the click lets the last assertion prove the click sent no
        // message at all.
        int sent = FirebaseMessaging.getInstance().getMessages("other-token").size();
        // Clearing the queue means the next started activity is the one opened by the click.
        shadowOf(app).clearNextStartedActivities();
        row("Other phone").findViewById(R.id.lock_container).performClick();
        idle();

        // No device admin is active in this test, so the lock click opens DilogActivity instead of
        // sending a lock message.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DilogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(sent, FirebaseMessaging.getInstance().getMessages("other-token").size());
    }

    @Test
    public void locationOpensTheLastLocationOfTheRowsDevice() {
        signInWithOtherDevice();
        shadowOf(app).clearNextStartedActivities();
        // No idle() is needed; starting the activity is recorded as soon as the click runs.
        row("Other phone").findViewById(R.id.Location_container).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowLastLocActivity.class.getName(), started.getComponent().getClassName());
        // The row's stored token and device name are passed as the "token" and "phone_type"
        // extras.
        assertEquals("other-token", started.getStringExtra("token"));
        assertEquals("Other phone", started.getStringExtra("phone_type"));
    }

    @Test
    public void favouritePlacesSignInButtonShowsTheUsersCard() {
        // The account is added but main never signs in, so sign-in happens only on the places
        // screen.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.btnAddFavPlaces).performClick();
        idle();
        // The places screen is built from the intent the button started, so it gets the same
        // extras the app sends.
        AddPlacesHistoryActivity places = Robolectric.buildActivity(AddPlacesHistoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, places.findViewById(R.id.signInCard).getVisibility());

        places.findViewById(R.id.signInBtn).performClick();
        idle();
        assertEquals(View.GONE, places.findViewById(R.id.signInCard).getVisibility());
        assertEquals(View.VISIBLE, places.findViewById(R.id.userCard).getVisibility());
        // The expected name is the account's email with everything from the @ left off.
        assertEquals("ann", ((TextView) places.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void signInWithoutAGoogleAccountStaysSignedOut() {
        // No account was added here, so clicking login finds nothing to sign in with.
        clickLogin();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(new PrefenceHelper(app).GetPreferences3("signIn"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.signInCard).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.UserDetailsLay).getVisibility());
    }
}
