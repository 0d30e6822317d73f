// Stand-in for Google Play services' GoogleApiClient: no real sign-in; connecting signs in
// one local player whose id is the system property "games.player" (default "player1").
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final List<Object> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** Records a requested API. */
        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        /** Records a requested scope. */
        public Builder addScope(Object scope) {
            apis.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            // Added APIs and failure listeners are dropped, and an empty API list is accepted; the
            // Play services builder rejects a build with no API.
            return new GoogleApiClient(callbacks);
        }
    }

    private final List<ConnectionCallbacks> callbacks;
    private volatile boolean connected;
    private volatile String playerId;

    // Sign-in never fails here, so connection-failed listeners are recorded but never called.
    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = new ArrayList<>(callbacks);
    }

    /** Connects: signs in the local player, then tells every registered callback. */
    public void connect() {
        if (connected) {
            return;
        }
        playerId = System.getProperty("games.player", "player1");
        connected = true;
        // Callbacks run at once on the calling thread; in Play services connecting is asynchronous
        // and onConnected comes later.
        for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
            callback.onConnected(null);
        }
    }

    /** Disconnects. */
    public void disconnect() {
        connected = false;
        playerId = null;
    }

    /** Whether the client is connected. */
    public boolean isConnected() {
        return connected;
    }

    /** The signed-in player's id, or null while not connected. */
    public String getPlayerId() {
        return playerId;
    }
}
