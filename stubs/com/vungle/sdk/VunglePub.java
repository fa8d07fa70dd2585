package com.vungle.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the Vungle ad SDK, which the game's build brings for real. A video is
 * available once init has run, and one shown plays at once to its end. Each call is logged.
 */
public class VunglePub {
	public interface EventListener {
		void onVungleAdStart();
		void onVungleView(double secondsViewed, double totalDuration);
		void onVungleAdEnd();
	}

	private static final String LOG_TAG = "VunglePub";
	private static final double VIDEO_SECONDS = 15.0;

	private static boolean initialized = false;
	private static EventListener listener = null;

	public static void init(Context context, String appId) {
		Log.i(LOG_TAG, "init(" + appId + ")");
		initialized = true;
	}

	public static void setEventListener(EventListener eventListener) {
		Log.i(LOG_TAG, "setEventListener");
		listener = eventListener;
	}

	public static boolean isVideoAvailable(boolean debug) {
		return initialized;
	}

	public static boolean displayAdvert() {
		Log.i(LOG_TAG, "displayAdvert()");
		return play();
	}

	public static boolean displayIncentivizedAdvert(String placement, boolean showClose) {
		Log.i(LOG_TAG, "displayIncentivizedAdvert(" + placement + ", " + showClose + ")");
		return play();
	}

	public static void onPause() {
		Log.i(LOG_TAG, "onPause()");
	}

	public static void onResume() {
		Log.i(LOG_TAG, "onResume()");
	}

	private static boolean play() {
		if (!initialized) {
			return false;
		}
		if (listener != null) {
			listener.onVungleAdStart();
			listener.onVungleView(VIDEO_SECONDS, VIDEO_SECONDS);
			listener.onVungleAdEnd();
		}
		return true;
	}
}
