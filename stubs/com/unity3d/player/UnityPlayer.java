package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for the Unity engine's player, which the game's build brings for real. It holds
 * only what the plugins use, and logs each message that the game object would receive.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}
}
