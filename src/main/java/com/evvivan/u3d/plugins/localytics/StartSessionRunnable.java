/*
 * Queued by setAppKey for the UI thread; assigns the manager a new session built from its activity
 * and key, then calls a and c.
 */
package com.evvivan.u3d.plugins.localytics;

import com.localytics.android.x;

class StartSessionRunnable implements Runnable {
	final LocalyticsManager manager;
	StartSessionRunnable(LocalyticsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.session = new x(manager.activity, manager.appKey);
		manager.session.a();
		manager.session.c();
	}
}
