/*
 * Runnable that, when run, reports the app's pause to the Vungle SDK via VunglePub.onPause().
 */
package com.evvivan.u3d.plugins.vungle;

import com.vungle.sdk.VunglePub;

class PauseRunnable implements Runnable {
	final VungleAdManager manager;
	PauseRunnable(VungleAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		VunglePub.onPause();
	}
}
