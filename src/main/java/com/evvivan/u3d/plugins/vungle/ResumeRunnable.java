/*
 * Runnable that, when run, reports the app's resume to the Vungle SDK via VunglePub.onResume().
 */
package com.evvivan.u3d.plugins.vungle;

import com.vungle.sdk.VunglePub;

class ResumeRunnable implements Runnable {
	final VungleAdManager manager;
	ResumeRunnable(VungleAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		VunglePub.onResume();
	}
}
