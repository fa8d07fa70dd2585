package com.evvivan.u3d.plugins.vungle;

import com.vungle.sdk.VunglePub;

/**
 * Posted by requestAd(): starts the SDK with the stored ad name and registers the manager for its
 * ad events.
 */
class RequestAdRunnable implements Runnable {
	final VungleAdManager manager;
	RequestAdRunnable(VungleAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		VunglePub.init(manager.activity, manager.pendingAdName);
		VunglePub.setEventListener(manager);
	}
}
