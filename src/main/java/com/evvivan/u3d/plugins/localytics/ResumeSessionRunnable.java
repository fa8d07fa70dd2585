/*
 * Queued by resumeSession for the UI thread; calls only the session's a.
 */
package com.evvivan.u3d.plugins.localytics;

class ResumeSessionRunnable implements Runnable {
	final LocalyticsManager manager;
	ResumeSessionRunnable(LocalyticsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.session.a();
	}
}
