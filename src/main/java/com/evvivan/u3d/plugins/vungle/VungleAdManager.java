/*
 * Lazily builds one manager that connects the Vungle SDK's static calls to Unity. The constructor
 * checks four permissions, the advert activity and the intent service, and clears enabled if any
 * of them is missing. Ad requests, pause and resume are posted to the UI thread. Display and
 * availability calls go straight to VunglePub, and SDK events are sent to the Unity object
 * VungleAdAgent.
 */
package com.evvivan.u3d.plugins.vungle;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.vungle.sdk.VunglePub;

public class VungleAdManager implements VunglePub.EventListener {
	private static final String UNITY_OBJECT_NAME = "VungleAd";
	private static final String UNITY_AGENT_NAME = "VungleAdAgent";
	private static final String MSG_AD_START = "a";
	private static final String MSG_AD_END = "b";
	private static final String MSG_AD_VIEW = "c";
	
	private static final String SEPARATOR = "|||";
	
	static VungleAdManager instance = null;
	Activity activity = null;
	private boolean enabled = true;
	private boolean incentivized = false;
	String pendingAdName = null;
	
	/**
	 * Every check runs even after one fails, so each missing declaration gets its own log line and
	 * toast.
	 */
	private VungleAdManager() {
		activity = UnityPlayer.currentActivity;
		if (!VungleUtil.checkPermission("android.permission.INTERNET", true, "ad won't display")) {
			enabled = false;
		}
		
		if (!VungleUtil.checkPermission("android.permission.ACCESS_NETWORK_STATE", true, "ad won't display")) {
			enabled = false;
		}
		
		if (!VungleUtil.checkPermission("android.permission.ACCESS_WIFI_STATE", true, "ad won't display")) {
			enabled = false;
		}
		
		if (!VungleUtil.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", true, "ad won't display")) {
			enabled = false;
		}
		
		if (!VungleUtil.checkActivityDeclared("com.vungle.sdk.VungleAdvert", true, "ad won't display")) {
			enabled = false;
		}
		
		if (!VungleUtil.checkService("com.vungle.sdk.VungleIntentService", true, "ad won't display")) {
			enabled = false;
		}
		
		if (!enabled) {
		}
	}
	
	/**
	 * UnitySendMessage calls the named method on the Unity GameObject called VungleAdAgent and
	 * passes arg as a string.
	 */
	private void sendUnityMessage(String method, String arg) {
		UnityPlayer.UnitySendMessage(UNITY_AGENT_NAME, method, arg);
	}
	
	public static VungleAdManager getInstance() {
		if (instance == null) {
			instance = new VungleAdManager();
		}
		return instance;
	}
	
	/**
	 * Null or blank names are ignored. The untrimmed name and the flag are stored in fields for
	 * RequestAdRunnable, so a second call before it runs overwrites them.
	 */
	public void requestAd(String adName, boolean incentivized) {
		if (adName == null || adName.trim().length() == 0) {
			return;
		}
		
		this.pendingAdName = adName;
		this.incentivized = incentivized;
		activity.runOnUiThread(new RequestAdRunnable(this));
	}
	
	public boolean showAdvert() {
		return VunglePub.displayAdvert();
	}
	
	/**
	 * A null placement reaches the SDK as an empty string.
	 */
	public boolean showIncentivizedAdvert(String placement, boolean showClose) {
		if (placement == null) {
			placement = "";
		}
		return VunglePub.displayIncentivizedAdvert(placement, showClose);
	}
	
	public void onPause() {
		activity.runOnUiThread(new PauseRunnable(this));
	}
	
	public void onResume() {
		activity.runOnUiThread(new ResumeRunnable(this));
	}
	
	public boolean isAdAvailable() {
		return VunglePub.isVideoAvailable(true);
	}
	

	@Override
	public void onVungleAdEnd() {
		sendUnityMessage(MSG_AD_END, "");
	}

	@Override
	public void onVungleAdStart() {
		sendUnityMessage(MSG_AD_START, "");
	}

	/**
	 * Example: 12.5 of 30.0 seconds sends "12.5|||30.0".
	 */
	@Override
	public void onVungleView(double secondsViewed, double totalDuration) {
		sendUnityMessage(MSG_AD_VIEW, secondsViewed + SEPARATOR + totalDuration);
	}
}
