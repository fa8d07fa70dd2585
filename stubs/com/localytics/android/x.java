package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for the Localytics SDK's session class, whose obfuscated name and
 * one-letter methods the plugin calls. It keeps the session's records in order, and c() uploads
 * each pending record once by logging it, since the analytics server can't be had here.
 */
public class x {
	private static final String LOG_TAG = "Localytics";

	private final String appKey;
	private final List<String> pending = new ArrayList<String>();
	private String customerId = null;

	public x(Context context, String appKey) {
		this.appKey = appKey;
	}

	/** Opens the session. */
	public void a() {
		pending.add("open");
	}

	/** Closes the session. */
	public void b() {
		pending.add("close");
	}

	/** Uploads the pending records, then forgets them. */
	public void c() {
		for (String record : pending) {
			Log.i(LOG_TAG, appKey + " " + record);
		}
		pending.clear();
	}

	/** Tags an event; attributes and dimensions may be null. */
	public void a(String event, Map<String, String> attributes, List<String> dimensions, long value) {
		pending.add("event " + event + " " + attributes + " " + dimensions + " " + value
				+ " customer=" + customerId);
	}

	public void b(String customerId) {
		this.customerId = customerId;
	}
}
