package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the games service, which is not available here. Leaderboards hands back an intent
 * for its screen and keeps the scores handed in; achievements are not kept.
 */
public final class Games {

    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Players Players = new Players();

    public static final class Leaderboards {
        /** The last score handed in, by leaderboard id. */
        public final Map<String, Long> submitted = new HashMap<String, Long>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboard_id", leaderboardId);
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            submitted.put(leaderboardId, score);
        }
    }

    public static final class Achievements {
        public void unlock(GoogleApiClient client, String achievementId) {
        }

        public void increment(GoogleApiClient client, String achievementId, int steps) {
        }
    }

    public static final class Players {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.getPlayer();
        }
    }
}
