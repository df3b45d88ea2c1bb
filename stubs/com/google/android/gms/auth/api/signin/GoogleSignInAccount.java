package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInAccount: the signed-in account, known by its name.
 */
public class GoogleSignInAccount {
    private final String displayName;

    GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
