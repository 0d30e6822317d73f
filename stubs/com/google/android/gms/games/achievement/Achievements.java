// Stand-in for Google Play games services' Achievements: unlocks are kept in a local set,
// per player.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Achievements {
    private final Set<String> unlocked = ConcurrentHashMap.newKeySet();

    /** Unlocks an achievement; ignored unless the client is connected. */
    public void unlock(GoogleApiClient client, String id) {
        // A disconnected client is ignored here; Play games services throws for an unconnected
        // client.
        if (client != null && client.isConnected() && id != null) {
            unlocked.add(client.getPlayerId() + "/" + id);
        }
    }

    /** Whether the player signed in on the client has unlocked the achievement. */
    public boolean isUnlocked(GoogleApiClient client, String id) {
        return unlocked.contains(client.getPlayerId() + "/" + id);
    }
}
