package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in's GoogleSignInClient: silent sign-in succeeds only with a remembered
 * account, and the sign-in intent names the sign-in screen, whose result goes to
 * GoogleSignIn.getSignedInAccountFromIntent.
 */
public class GoogleSignInClient {
    /**
     * Fails unless an account is in memory; the library can restore a previously granted account.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.account == null) {
            return GoogleSignIn.signInRequired();
        }
        return Tasks.forResult(GoogleSignIn.account);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return Tasks.forResult(null);
    }
}
