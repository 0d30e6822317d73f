/*
 * Reports whether the device has an active network that is both available and connected.
 */
package com.renlevel.chicken;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetChecker {
	final AppFragment fragment;
	
	public InternetChecker(AppFragment frag){
		this.fragment = frag;
	}
	
	protected boolean isOnline(){
		ConnectivityManager connectivityManager = (ConnectivityManager) 
				fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		boolean isConnected = true;
		
		// getActiveNetworkInfo returns null when there is no network, so the null check must come
		// first; short-circuiting stops before the other calls.
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			isConnected = true;
		} else {
			System.out.println("Internet não conectada");
			isConnected = false;
		}
		return isConnected;
	}
}
