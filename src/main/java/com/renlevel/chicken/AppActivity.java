/*
 * Activity that builds a Google API client for games, Plus and Drive app-folder access and hands
 * it to CloudSaveManager. Connection follows the lifecycle: it connects on start and disconnects
 * on stop, and music stops on pause and stop. A failed connection is resolved through
 * BaseGameUtils only while a sign-in flag allows it. The result comes back through
 * onActivityResult, which reconnects on success.
 */
package com.renlevel.chicken;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.renlevel.chicken.misc.CloudSaveManager;
import com.renlevel.chicken.misc.SoundManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import core.ui.Activity;

public class AppActivity extends Activity implements ConnectionCallbacks, OnConnectionFailedListener {
	
	private GoogleApiClient apiClient;
	/**
	 * Request code shared by the resolution launch and the check in onActivityResult.
	 */
	private static int requestCode = 9001;
	/**
	 * True while a resolution flow is running, so further failures are ignored until
	 * onActivityResult clears it.
	 */
	private boolean resolvingError = false;
	/**
	 * Cleared after the first resolution attempt, so later failures are not resolved
	 * automatically.
	 */
	private boolean autoSignIn = true;
	private boolean explicitSignIn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		apiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
		.addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addApi(Drive.API)
		.addScope(Drive.SCOPE_APPFOLDER).build();
		CloudSaveManager.getInstance().setApiClient(apiClient );
		CloudSaveManager.getInstance().setActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SoundManager.getInstance().stopMusic();
	}

    @Override
    public void onStop() {
        super.onStop();
        SoundManager.getInstance().stopMusic();
        CloudSaveManager.getInstance().disconnect();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onStart() {
		super.onStart();
		CloudSaveManager.getInstance().connect();
	}

	
	@Override
	public void onConnected(Bundle connectionHint) {
		System.out.println("Conectado");
	}


	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (resolvingError) {
			return;
		} else if (explicitSignIn || autoSignIn) {
			autoSignIn = false;
			explicitSignIn = false;
			resolvingError = true;
			// If resolveConnectionFailure returns false, no resolution is running, so the flag is
			// reset and later failures can still be handled.
			if (!BaseGameUtils.resolveConnectionFailure(this, apiClient, connectionResult, requestCode, getString(R.string.signin_other_error))) {
				resolvingError = false;
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		CloudSaveManager.getInstance().connect();
	}

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Other request codes are ignored; a successful sign-in reconnects, and any other response
        // shows the sign-in error.
        if (request == requestCode) {
            explicitSignIn = false;
            resolvingError = false;
            if (response == Activity.RESULT_OK) {
            	CloudSaveManager.getInstance().connect();
            } else {
                BaseGameUtils.showActivityResultError(this, request, response, R.string.signin_other_error);
            }
        }
    }
	
}
