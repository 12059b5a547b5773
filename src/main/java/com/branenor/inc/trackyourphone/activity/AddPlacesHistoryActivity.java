/*
 * Shows the favorite places saved for this device under the signed-in Firebase user and offers
 * tiles for adding new ones. onCreate finds the views, fills a two-column grid of four add-place
 * tiles, and then either shows the user card and starts a Firestore snapshot listener or shows the
 * sign-in card. Each snapshot rebuilds the history list, and each row's delete, navigate or share
 * option calls a helper method. A successful sign-in through GoogleAuthClient, or through the
 * onActivityResult path into firebaseAuthWithGoogle, calls updateUI and then restarts the
 * listener. The deviceName read once in onCreate picks the Firestore document for both reads and
 * deletes.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.utility.AdManager;
import com.branenor.inc.trackyourphone.utility.AddPlaceAdapter;
import com.branenor.inc.trackyourphone.utility.GetDev;
import com.branenor.inc.trackyourphone.utility.GoogleAuthClient;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AddPlacesHistoryActivity extends AppCompatActivity {
    Toolbar mToolbar;
    /**
     * Request code that onActivityResult compares against to decide whether a result is a Google
     * sign-in.
     */
    static final int GOOGLE_SIGN_IN = 123;
    private FirebaseAuth mAuth;
    /**
     * Tile labels, rebuilt by setupAddPlaceList; their order must match placeTitles, because a
     * tile's position indexes both lists.
     */
    public ArrayList<String> AddPlaces = new ArrayList<>();
    /**
     * Filled once in setUpUI with four titles at indices 0 to 3; the tile click reads
     * placeTitles.get(position), so a fifth tile without a fifth title would throw
     * IndexOutOfBoundsException.
     */
    public ArrayList<String> placeTitles = new ArrayList<>();
    AddPlaceAdapter addPlaceAdapter;
    GoogleSignInClient mGoogleSignInClient;
    ArrayList<PlaceModel> placeModels = new ArrayList<>();

    PrefenceHelper prefenceHelper;
    private static final String TAG = "AddPlaceHistory";
    private InitAdaptiveBanner bannerAd;
    ProgressBar progressBar;
    private Button signInBtn;
    private CardView signInCard;
    private TextView signInMsg;
    private CardView userCard;

    private RecyclerView recycler_add_places;

    private RecyclerView recycler_place_history;
    private CircleImageView userImg;
    private TextView userName;

    /**
     * Set once in onCreate; it is the path segment for the places collection that is read and
     * deleted, and it is passed on to AddFavoritePlaceActivity so new places land under the same
     * device.
     */
    private String deviceName;
    /**
     * Handle for the one active Firestore listener, replaced in getPlacesfromFireStore and removed
     * in onDestroy.
     */
    private ListenerRegistration placesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_places_history);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Favorite Places");
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Navigation arrow closes the screen through the superclass back handling.
        mToolbar.setNavigationOnClickListener(view -> AddPlacesHistoryActivity.super.onBackPressed());

        mAuth = FirebaseAuth.getInstance();

        deviceName = GetDev.getDeviceName();

        // setUpUI must run first: it assigns the views and placeTitles that setupAddPlaceList and
        // updateUI dereference.
        setUpUI();
        setupAddPlaceList();
        bannerAd = new InitAdaptiveBanner(this, true);
        // A Firebase session kept from an earlier launch counts here, so the list loads without a
        // new sign-in.
        if(mAuth.getCurrentUser() != null){
            updateUI(mAuth.getCurrentUser());
            getPlacesfromFireStore();
        } else {
            updateUI(null);
        }
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInGoogle();
            }
        });
    }

    private void getPlacesfromFireStore() {
        // Listens on users/{uid}/devices/{deviceName}/places, so the list redraws on every change,
        // including deletes made here. requireNonNull throws if no user is signed in, so callers
        // check getCurrentUser() first. A listener from an earlier call is removed first, so only
        // one is active; onDestroy removes the last.
        if (placesListener != null) {
            placesListener.remove();
        }
        placesListener = FirebaseFirestore.getInstance().collection("users")
                .document(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid())
                .collection("devices")
                .document(deviceName)
                .collection("places")
                .addSnapshotListener((value, error) -> {
                    if (error != null) {
                        error.printStackTrace();
                        Log.d(TAG, error.toString());
                        return;
                    }
                    // A null snapshot with no error leaves the current list as it is.
                    if (value != null) {
                        setUpHistoryAdapter(value.
                                toObjects(PlaceModel.class));
                    }
                });
    }

    /**
     * Builds a new adapter on every snapshot instead of updating the old one; for example,
     * deleting the last place yields an empty list, which hides the recycler and shows noPlaceLay.
     */
    private void setUpHistoryAdapter(List<PlaceModel> placeModels) {
        if (!placeModels.isEmpty()){
            recycler_place_history.setVisibility(View.VISIBLE);
            findViewById(R.id.noPlaceLay).setVisibility(View.GONE);
            PlacesHistoryAdapter historyAdapter = new PlacesHistoryAdapter(placeModels, new PlacesHistoryAdapter.OnItemClickListener() {
                @Override
                public void onOptions(PlaceModel placeModel, String type) {
                    // Option types are matched case-insensitively; any other type string does
                    // nothing.
                    if (type.equalsIgnoreCase("delete")){
                        deletePlaceFromDataBase(placeModel);
                    }
                    else if (type.equalsIgnoreCase("navigate")){
                        navigateToPlace(placeModel);
                    }
                    else if (type.equalsIgnoreCase("share")){
                        sharePlace(placeModel);
                    }
                }
            });
            recycler_place_history.setAdapter(historyAdapter);
        } else {
            recycler_place_history.setVisibility(View.GONE);
            findViewById(R.id.noPlaceLay).setVisibility(View.VISIBLE);
        }
    }

    private void sharePlace(PlaceModel placeModel) {
        Uri gmmIntentUri = Uri.parse("https://maps.google.com/?q=" + placeModel.latitude + "," + placeModel.longitude);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = String.valueOf(gmmIntentUri);
        String shareSub = placeModel.placeName;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT,"\n"+shareBody+"\n\n");
        startActivity(Intent.createChooser(sharingIntent, "choose one"));
    }

    private void navigateToPlace(PlaceModel placeModel) {
        // daddr asks the maps handler for directions to the coordinates; if no app can handle the
        // intent, startActivity throws and the catch shows a toast.
        try{
            String PLACE_URI = "http://maps.google.com/maps?daddr=" + placeModel.latitude+","+placeModel.longitude;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLACE_URI));
            startActivity(intent);
        } catch (Exception e){
            Toast.makeText(this, "Maps App not Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes the document whose id is the model's uid; no result listener is attached, and the
     * snapshot listener redraws the list once the delete reaches Firestore.
     */
    private void deletePlaceFromDataBase(PlaceModel placeModel){
        FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection("devices")
                .document(deviceName)
                .collection("places")
                .document(placeModel.getUid()).delete();
    }

    private void setUpUI() {
        //find views
        signInCard = findViewById(R.id.signInCard);
        signInBtn = findViewById(R.id.signInBtn);
        signInMsg = findViewById(R.id.signInMessage);
        userCard = findViewById(R.id.userCard);
        userImg = findViewById(R.id.userImage);
        userName = findViewById(R.id.userName);
        progressBar = findViewById(R.id.progressBarHor);
        prefenceHelper = new PrefenceHelper(this);
        recycler_add_places = findViewById(R.id.recycler_add_places);
        recycler_place_history = findViewById(R.id.recycler_place_history);

        // initialize placeTitle list
        placeTitles.add("Home");
        placeTitles.add("Office");
        placeTitles.add("Gym");
        placeTitles.add("Custom Place");
    }

    private void setupAddPlaceList() {
        if (AddPlaces != null){
            // Clearing first keeps the list at exactly four labels if this method runs again.
            AddPlaces.clear();
            AddPlaces.add(getString(R.string.add_home));
            AddPlaces.add(getString(R.string.add_office));
            AddPlaces.add(getString(R.string.add_gym));
            AddPlaces.add(getString(R.string.add_custom));
        }

        // The click first notifies AdManager, then opens AddFavoritePlaceActivity; for example,
        // position 2 sends "Gym" as the name extra along with the device name.
        addPlaceAdapter = new AddPlaceAdapter(this, AddPlaces, position -> {
            AdManager.getInstance().adFreeClick();
            /**
            value of position clicked comes as (0,1,2,3)
             0 -> home
             1-> Office
             2-> Gym
             3-> custom place
             */
                Intent intent = new Intent(this, AddFavoritePlaceActivity.class);
                intent.putExtra("name", placeTitles.get(position));
                intent.putExtra("EXTRA_DEVICE_NAME", deviceName);
                startActivity(intent);
        });
        // Two columns lay the four tiles out as two rows of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        recycler_add_places.setLayoutManager(gridLayoutManager);
        recycler_add_places.setAdapter(addPlaceAdapter);
    }

    private void updateUI(FirebaseUser firebaseUser) {
        if (firebaseUser != null){
            String name = firebaseUser.getDisplayName();
            String email = firebaseUser.getEmail();
            // String.valueOf turns a null photo Uri into the text "null", which is then handed to
            // Glide.
            String photo_url = String.valueOf(firebaseUser.getPhotoUrl());
            userName.setText(name);
            Glide.with(this).load(photo_url).into(userImg);

            // hide sign in ui, show user ui
            signInCard.setVisibility(View.GONE);
            userCard.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // Unlike the signed-in branch, this branch leaves the progress bar's visibility
            // unchanged.
            signInCard.setVisibility(View.VISIBLE);
            signInMsg.setText(R.string.signPlaceMsg);
            userCard.setVisibility(View.GONE);
        }
    }

    /**
     * The progress view is shown before the async call and hidden in the callback whatever the
     * result; only a true result refreshes the user card and restarts the listener.
     */
    public void SignInGoogle(){
         findViewById(R.id.progress).setVisibility(View.VISIBLE);
         // The lifecycle scope ties the sign-in coroutine to this activity, so it is cancelled
         // when the activity is destroyed.
         new GoogleAuthClient(AddPlacesHistoryActivity.this).signInAsync(LifecycleOwnerKt.getLifecycleScope(AddPlacesHistoryActivity.this), new Function1<Boolean, Unit>() {
             @Override
             public Unit invoke(Boolean result) {
                 Log.d("SignInGoogle", "result: "+result);
                 if (result) {
                     updateUI(mAuth.getCurrentUser());
                     getPlacesfromFireStore();
                 }
                 findViewById(R.id.progress).setVisibility(View.GONE);
                 return null;
             }
         });
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; on success it stores signedInAlarm
     * as true, then does the same refresh as SignInGoogle.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("TAG", "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        progressBar.setVisibility(View.INVISIBLE);
                        Log.d("TAG", "signInWithCredential:success");
                        // Records the sign-in under the signedInAlarm key, which onStart resets to
                        // false when the signIn preference is not set.
                        prefenceHelper.SavePreferences3("signedInAlarm", true);
                        FirebaseUser user = mAuth.getCurrentUser();
                        updateUI(user);
                        getPlacesfromFireStore();
                    } else {
                        // If sign in fails, display a message to the user.
                        progressBar.setVisibility(View.INVISIBLE);
                        Log.w("TAG", "signInWithCredential:failure", task.getException());
                        Toast.makeText(AddPlacesHistoryActivity.this,
                                "Authentication failed.", Toast.LENGTH_SHORT).show();
                        updateUI(null);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A null account skips Firebase sign-in without any message; an ApiException is
                // only logged.
                if (account != null){
                    firebaseAuthWithGoogle(account);
                }
            } catch (ApiException e) {
                Log.w("TAG", "Google sign in failed", e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.

        // IF APP USER DIDN'T SIGN IN: THEN UPDATE UI TO DISPLAY SIGN IN CTA

        if (prefenceHelper.GetPreferences3("signIn")){
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null){
                updateUI(currentUser);
                getPlacesfromFireStore();
                // Hides the horizontal progress bar again, after updateUI has already hidden it
                // for a signed-in user.
                progressBar.setVisibility(View.GONE);
            }
        } else {
            updateUI(null);
            prefenceHelper.SavePreferences3("signedInAlarm", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is created in onCreate, before the first onResume, and each lifecycle step is
        // forwarded to it; the null checks cover a destroy that happens before creation.
        if (bannerAd != null){
            bannerAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null){
            bannerAd.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        // Removing the listener stops snapshot callbacks from touching views after the activity is
        // gone.
        if (placesListener != null) {
            placesListener.remove();
        }
        super.onDestroy();
    }
}
