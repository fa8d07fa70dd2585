/*
 * Lazily builds one manager that drives an analytics session for the current Unity activity, and
 * disables it for good if INTERNET is not granted. setAppKey must come first: it posts
 * StartSessionRunnable, which creates session on the UI thread, and until that runs the other
 * session methods return at once. Open, resume, upload and close are posted to the UI thread,
 * while tagEvent and setCustomerId call the session directly on the caller's thread.
 */
package com.evvivan.u3d.plugins.localytics;

import android.app.Activity;

import com.localytics.android.x;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalyticsManager {
	/**
	 * Escaped form of SEPARATOR for String.split, so "level|||3" splits into key level and value
	 * 3.
	 */
	private static final String SPLIT_REGEX = "\\|\\|\\|";
	private static final String SEPARATOR = "|||";
	
	private static LocalyticsManager instance = null;
	
	Activity activity = null;
	String appKey = null;
	private boolean enabled = true;
	x session = null;
	
	
	private LocalyticsManager() {
		activity = UnityPlayer.currentActivity;
		if (!LocalyticsUtil.checkPermission("android.permission.INTERNET", true, "localytics won't work")) {
			enabled = false;
		}
		
		if (!enabled) {
		}
	}
	
	public static LocalyticsManager getInstance() {
		if (instance == null) {
			instance = new LocalyticsManager();
		}
		return instance;
	}
	
	/**
	 * A null or blank key starts nothing. " abc " is stored as "abc" and posts a start, and each
	 * valid call builds a fresh session.
	 */
	public void setAppKey(String appKey) {
		if (!enabled) { return; }
		this.appKey = appKey;
		if (this.appKey == null) {
			return;
		}
		this.appKey = this.appKey.trim();
		if (this.appKey.equals("")) {
			return;
		}
		
		activity.runOnUiThread(new StartSessionRunnable(this));
	}
	
	public void resumeSession() {
		if (!enabled || session == null) { return; }
		activity.runOnUiThread(new ResumeSessionRunnable(this));
	}
	
	public void upload() {
		if (!enabled || session == null) { return; }
		activity.runOnUiThread(new UploadRunnable(this));
	}
	
	public void openSession() {
		if (!enabled || session == null) { return; }
		activity.runOnUiThread(new OpenSessionRunnable(this));
	}
	
	public void tagEvent(String eventName, String[] attrArray, String[] customDimensions, long value) {
		if (!enabled || session == null) { return; }
		String name = null;
		if (eventName != null) {
			name = eventName.trim();
		}
		if (name == null || name.equals("")) {
			return;
		}
		
		Map<String, String> map = null;
		if (attrArray != null && attrArray.length > 0) {
			map = new HashMap<String, String>();
			int paramIndex = 0;
			// Null entries are skipped and use up no number. Entries without the separator become
			// param0, param1 and so on, in order, so {"level|||3", "bonus"} gives {level=3,
			// param0=bonus}. A later duplicate key overwrites an earlier one.
			for (int i = 0; i < attrArray.length; ++i) {
				String item = attrArray[i];
				if (item == null) {
					continue;
				}
				// split drops trailing empty pieces, so "x|||" yields one piece and is stored as a
				// param, while "a|||b|||c" keeps only a=b.
				String[] attrValuePair = item.split(SPLIT_REGEX);
				if (attrValuePair.length > 1) {
					map.put(attrValuePair[0], attrValuePair[1]);
				} else {
					map.put("param"+String.valueOf(paramIndex), item);
					paramIndex += 1;
				}
			}
		}
		
		// Dimensions are trimmed and blank ones dropped; a null or empty input array leaves map or
		// dimensions null when passed to the session.
		List<String> dimensions = null;
		if (customDimensions != null && customDimensions.length > 0) {
			dimensions = new ArrayList<String>();
			for (int i = 0; i < customDimensions.length; ++i) {
				String item = customDimensions[i];
				if (item == null) {
					continue;
				}
				item = item.trim();
				if (item.length() > 0) {
					dimensions.add(item);
				}
			}
		}		
		session.a(name, map, dimensions, value);
	}
	
	public void setCustomerId(String customerId) {
		if (!enabled || session == null) { return; }
		session.b(customerId);
	}
	
	public void closeSession() {
		if (!enabled || session == null) { return; }
		activity.runOnUiThread(new CloseSessionRunnable(this));
	}
	
	public String getSeparator() {
		return SEPARATOR;
	}
}
