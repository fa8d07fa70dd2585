/*
 * Queued by openSession for the UI thread; calls the session's a, then c.
 */
package com.evvivan.u3d.plugins.localytics;

class OpenSessionRunnable implements Runnable {
	final LocalyticsManager manager;
	OpenSessionRunnable(LocalyticsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.session.a();
		manager.session.c();
	}
}
