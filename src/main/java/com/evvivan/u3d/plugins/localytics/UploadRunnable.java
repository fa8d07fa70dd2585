/*
 * Queued by upload for the UI thread; calls only the session's c.
 */
package com.evvivan.u3d.plugins.localytics;

class UploadRunnable implements Runnable {
	final LocalyticsManager manager;
	UploadRunnable(LocalyticsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.session.c();
	}
}
