package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInOptions: the games sign-in that GPGManager asks for.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        private final GoogleSignInOptions options;

        public Builder(GoogleSignInOptions options) {
            this.options = options;
        }

        /**
         * Returns the given options unchanged rather than building new ones.
         */
        public GoogleSignInOptions build() {
            return options;
        }
    }
}
