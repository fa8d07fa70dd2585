/*
 * Shows a toast of the stored text and duration over Unity's current activity. The util classes of
 * both plugins post it to the UI thread, where toasts must be created.
 */
package com.evvivan.u3d.plugins.localytics;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class ToastRunnable implements Runnable {
	private final String message;
	private final int duration;
	
	public ToastRunnable(String message, int duration) {
		this.message = message;
		this.duration = duration;
	}
	
	@Override
	public void run() {
		Toast.makeText(UnityPlayer.currentActivity, message, duration).show();
	}
}
