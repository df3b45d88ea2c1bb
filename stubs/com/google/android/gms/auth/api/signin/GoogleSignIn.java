package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in's GoogleSignIn (no sign-in service or screen is rebuilt). There is no
 * account until the sign-in screen's result carries one: a result intent with an account name
 * (AccountManager.KEY_ACCOUNT_NAME) signs that account in and it is remembered until signOut.
 */
public class GoogleSignIn {
    /**
     * Held only in memory, so it is lost when the process ends, unlike the library's stored
     * account.
     */
    static GoogleSignInAccount account;

    /**
     * The activity and options are ignored here.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return signInRequired();
        }
        account = new GoogleSignInAccount(name);
        return Tasks.forResult(account);
    }

    static Task<GoogleSignInAccount> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
