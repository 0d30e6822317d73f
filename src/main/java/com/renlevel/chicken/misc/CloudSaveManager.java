/*
 * Wraps a Google Play Games client and the current activity so the game can unlock achievements
 * and sync save progress. Every public action first checks isNetworkAvailable and a non-null
 * client, and silently does nothing otherwise. isNetworkAvailable reads the activity, so
 * setActivity must be called before connect, disconnect, showAchievement, loadSave or saveGame.
 * loadSave and saveGame each build a Command with start, progress and completion listeners, key it
 * with an id from encodeSaveId, and execute it. A single shared instance is handed out by
 * getInstance.
 */
package com.renlevel.chicken.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import core.Command;
import core.ui.Activity;

public class CloudSaveManager {

	/**
	 * Shared instance, created on the first getInstance call and returned by every later call.
	 */
	protected static CloudSaveManager instance;

	private GoogleApiClient apiClient;
	private Activity activity;

	final String saveSlot = "saveData001";
	final boolean enabled = true;

	public CloudSaveManager() {
	}

	public static CloudSaveManager getInstance() {
		if (instance == null) {
			instance = new CloudSaveManager();
		}
		return instance;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void setApiClient(GoogleApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing when there is no active connected network or no client has been set.
	 */
	public void connect() {
		if (isNetworkAvailable() && apiClient != null) {
			apiClient.connect();
		}
	}

	/**
	 * Uses the same network and client gate as connect.
	 */
	public void disconnect() {
		if (isNetworkAvailable() && apiClient != null) {
			apiClient.disconnect();
		}
	}

	/**
	 * Returns true only when an active network exists and reports both available and connected;
	 * otherwise it logs a message and returns false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			System.out.println("Internet não conectada - X001");
			return false;
		}
	}

	/**
	 * The resource achievementId is resolved to a string before being passed on.
	 */
	public void showAchievement(int achievementId) {
		// If the client is not connected yet, a connect is requested before the unlock call is
		// made.
		if (isNetworkAvailable() && apiClient != null) {
			if (!apiClient.isConnected()) {
				apiClient.connect();
			}
			Games.Achievements.unlock(apiClient, getActivity().getResources()
					.getString(achievementId));
		}
	}

	// CARREGADOR DE ARQUIVO SALVO
	public void loadSave() {
		// Checks the network and client, then makes sure the client is connected before reading
		// the account name.
		if (isNetworkAvailable() && apiClient != null) {
			if (!apiClient.isConnected()) {
				apiClient.connect();
			}

			// The value from Games.getCurrentAccountName is encoded with 0 in place of a map position.
			String encodedSaveId = encodeSaveId(Games.getCurrentAccountName(apiClient), 0);

			// MapScoreCheckCallback does the server check in the progress step, and its published
			// flag reaches SaveLoadCallback at completion.
			Command loadSaveCommand = new Command();
			loadSaveCommand.setStartListener(new SaveLoadStartCallback(this));
			loadSaveCommand.setProgressListener(new MapScoreCheckCallback(this,
					encodedSaveId));
			loadSaveCommand
					.setCompletionListener(new SaveLoadCallback(this));

			loadSaveCommand.execute();
		}
	}

	// SALVADOR DO ARQUIVO SALVO
	public void saveGame(Integer mapPosition) {
		// The map position passed in becomes the number after ";;" in the encoded save id.
		if (isNetworkAvailable() && apiClient != null) {
			if (!apiClient.isConnected()) {
				apiClient.connect();
			}

			String encodedSaveId = encodeSaveId(Games.getCurrentAccountName(apiClient),
					mapPosition);

			// Same three-stage Command shape as loadSave, with SaveUploadCallback doing the work
			// in the progress step.
			Command saveCloudCommand = new Command();
			saveCloudCommand.setStartListener(new SaveSendStartCallback(this));
			saveCloudCommand.setProgressListener(new SaveUploadCallback(this,
					encodedSaveId));
			saveCloudCommand.setCompletionListener(new SaveSendCallback(this));

			saveCloudCommand.execute();
		}
	}

	/**
	 * Result is three random characters from randomChars followed by Base64 of
	 * "<playerId>;;<mapPosition>", with each "=" turned into "1a2b". Base64.DEFAULT also appends a
	 * newline. For example, "p1;;0" encodes to "cDE7OzA=", which becomes "cDE7OzA1a2b".
	 */
	public String encodeSaveId(String playerId, Integer mapPosition) {
		String randomChars[] = { "a", "X", "6", "2", "k", "B", "w", "1", "0", "z",
				"T" };
		String plainId = playerId + ";;" + Integer.toString(mapPosition);

		String encoded = Base64.encodeToString(plainId.getBytes(), Base64.DEFAULT);
		// Three picks are made independently, so repeats such as "aaa" are possible.
		String randomPrefix = randomChars[GameUtils.randomInt(0, 9)]
				+ randomChars[GameUtils.randomInt(0, 9)]
				+ randomChars[GameUtils.randomInt(0, 9)];

		// Replacing "=" after encoding means the padding never appears as "=" in the id.
		encoded = encoded.replace("=", "1a2b");

		return randomPrefix + encoded;

	}
}
