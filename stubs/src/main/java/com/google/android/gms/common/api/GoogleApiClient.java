package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

/**
 * Stand-in for the games sign-in client. There is no sign-in service here: nobody is signed in
 * unless a test's own call to signIn names a player.
 */
public class GoogleApiClient {

    static Player player;

    /** For tests only: signs the player in (null signs out). */
    public static void signIn(Player signedIn) {
        player = signedIn;
    }

    public boolean isConnected() {
        return player != null;
    }

    public Player getPlayer() {
        return player;
    }
}
