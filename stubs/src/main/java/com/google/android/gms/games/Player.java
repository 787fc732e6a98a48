package com.google.android.gms.games;

/**
 * Stand-in for a signed-in games player.
 */
public class Player {

    final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
