/*
 * Queued by closeSession for the UI thread; calls the session's b, then c.
 */
package com.evvivan.u3d.plugins.localytics;

class CloseSessionRunnable implements Runnable {
	final LocalyticsManager manager;
	CloseSessionRunnable(LocalyticsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.session.b();
		manager.session.c();
	}
}
