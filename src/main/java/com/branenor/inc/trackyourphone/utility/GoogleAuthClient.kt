/*
 * Signs the user in with a Google ID token from Credential Manager, exchanges it for a Firebase
 * session, and records the result in preferences. signIn returns early when Firebase already has a
 * current user. Otherwise buildCredentialRequest shows the account picker, and handleSingIn checks
 * the credential, stores its string form under "loginData", signs into Firebase and saves the
 * "signIn" flag. signOut clears Credential Manager state, then the Firebase session, then sets the
 * flag to false. The Async variants run the suspend functions in the caller's scope and call the
 * callback from that coroutine once they finish.
 */
package com.branenor.inc.trackyourphone.utility

import android.content.Context

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.branenor.inc.trackyourphone.activity.PrefenceHelper

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class GoogleAuthClient(
    private val context: Context
) {
    private val tag = "GoogleAuthClient"
    private val credentialManager = CredentialManager.create(context)
    // Initialize Firebase Auth
    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    private val preference = PrefenceHelper(context)

    /**
     * True when Firebase already holds a current user, which lets signIn skip the account picker.
     */
    fun isSingedIn(): Boolean {
        return (firebaseAuth.currentUser != null).also { singedIn ->
            if (singedIn) {
                println(tag + "already signed in")
            }
        }
    }

    /**
     * The callback runs on the given scope's dispatcher, not necessarily the main thread.
     */
    fun signInAsync(scope: CoroutineScope, callback: (success: Boolean) -> (Unit)) {
        scope.launch {
            val isSignedInSuccessFul = signIn()
            callback(isSignedInSuccessFul)
        }
    }

    suspend fun signIn(): Boolean {
        if (isSingedIn()) {
            return true
        }

        // Failures from the picker and from Firebase are caught here and turned into false. This
        // includes the user dismissing the picker, which Credential Manager reports as a
        // GetCredentialException.
        return try {
            val response = buildCredentialRequest()
            handleSingIn(response)
        } catch (e: Exception) {
            e.printStackTrace()
            // The broad catch would also catch coroutine cancellation, so it is rethrown to let
            // the scope cancel normally instead of reporting a failed sign-in.
            if (e is CancellationException) throw e
            println(tag + "sinIn error: " + e.message)
            false
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type is accepted. Other credential types and
     * token parse errors return false, while Firebase exceptions propagate to signIn.
     */
    private suspend fun handleSingIn(result: GetCredentialResponse): Boolean {
        // Handle the successfully returned credential.
        try {
            val credential = result.credential

            // Check if credential is of type Google ID
            if (credential !is CustomCredential ||
                credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
               println( tag+ "credential is not GoogleIdTokenCredential")
                return false
            }
            // Create Google ID Token
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
            println(tag + "name: " + googleIdTokenCredential.displayName)
            println(tag + "email: " + googleIdTokenCredential.id)
            println(tag + "image: " + googleIdTokenCredential.profilePictureUri)

            val data = googleIdTokenCredential.toString()
            preference.SavePreferences("loginData", data)

            // Create a Google credential with the token
            val googleCredentials =
                GoogleAuthProvider.getCredential(googleIdTokenCredential.idToken, null)

            // await suspends until the Firebase task completes, and a failed task throws.
            val authResult = firebaseAuth.signInWithCredential(googleCredentials).await()
            val user: FirebaseUser? = authResult.user
            // The flag is true only when Firebase returned a non-null user.
            preference.SavePreferences3("signIn", user != null)
            return user != null
        } catch (e: GoogleIdTokenParsingException) {
            println(tag + "GoogleIdTokenParsingException: " + e.message)
            return false
        }
    }

    /**
     * With authorized-account filtering and auto-select both off, every Google account on the
     * device is offered and the user must pick one each time.
     */
    private suspend fun buildCredentialRequest(): GetCredentialResponse {
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(
                GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .setAutoSelectEnabled(false)
                    .build()
            )
            .build()
        return credentialManager.getCredential(
            context = context,
            request = request
        )
    }

    fun signOutAsync(scope: CoroutineScope, callback: () -> (Unit)) {
        scope.launch {
            signOut()
            callback()
        }
    }
    suspend fun signOut() {
        credentialManager.clearCredentialState(ClearCredentialStateRequest())
        firebaseAuth.signOut()
        preference.SavePreferences3("signIn", false);
    }
}
