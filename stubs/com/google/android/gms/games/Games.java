// Stand-in for Google Play games services' Games entry point: API markers, the signed-in
// player's id and a local achievements record.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;

public final class Games {
    /** Games scope marker. */
    public static final Object SCOPE_GAMES = "games:scope";
    /** Games API marker. */
    public static final Object API = "games:api";
    /** Achievements of the signed-in player. */
    public static final Achievements Achievements = new Achievements();

    private Games() {
    }

    /** The signed-in player's id; the client must be connected. */
    public static String getCurrentAccountName(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient must be connected");
        }
        // Returns the local player id, where Play games services gives the account name.
        return client.getPlayerId();
    }
}
