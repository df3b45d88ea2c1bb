package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for Play Games' Player: a name and an icon Uri made from it.
 */
public class Player {
    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Built from the name, not the service's icon.
     */
    public Uri getIconImageUri() {
        return Uri.parse("content://com.google.android.gms.games/icon/" + Uri.encode(displayName));
    }
}
