/*
 * Static helpers that read version and manifest metadata from Unity's current activity and check
 * that a permission, activity or receiver is declared. On failure each check logs an info message,
 * shows it as a long toast when showErrorAlert is set, and returns false. Toasts go through
 * ToastRunnable on the UI thread, and the static enabled flag mutes them but not the log.
 */
package com.evvivan.u3d.plugins.localytics;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

class LocalyticsUtil {
	/** logger tag */
	private static final String LOG_TAG = "EvviVan-Localytics-Analytics";
	
	/** enable or disable toast messages */
	static boolean enabled = true;
	
	/**
	 * Falls back to an empty string when the package lookup throws NameNotFoundException.
	 */
	static String getVersionName() {
		String versionName = "";
		try {
			versionName = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(
				UnityPlayer.currentActivity.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;	
	}
	
	/**
	 * Returns null when the app has no metadata bundle, the key is absent, or any exception is
	 * thrown; failures only print a stack trace.
	 */
	static String getMetaData(String name) {
		String result = null;
		PackageManager pkgMgr = UnityPlayer.currentActivity.getPackageManager();
		try {
			ApplicationInfo info = pkgMgr.getApplicationInfo(
					UnityPlayer.currentActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				result = info.metaData.getString(name);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Posts the toast instead of showing it directly, so callers on any thread can use it.
	 */
	private static void showToast(final String message, final int duration) {
		if (enabled) {
			UnityPlayer.currentActivity.runOnUiThread(new ToastRunnable(message, duration));
		}
	}
	
	/**
	 * Example: ("android.permission.INTERNET", true, "localytics won't work") while not granted
	 * logs and toasts the tag, then "Error: Permission "android.permission.INTERNET" is not
	 * declared in AndroidManifest.xml, localytics won't work." plus the menu hint. With false it
	 * only logs, and the label reads Warning.
	 */
	static boolean checkPermission(
			String permission, boolean showErrorAlert, String errorAlertMessage) {
		boolean result = true;
		if (UnityPlayer.currentActivity.checkCallingOrSelfPermission(permission)
                != PackageManager.PERMISSION_GRANTED) {
			String alertType = "Warning";
			if (showErrorAlert) {
				alertType = "Error";
			}
			String msg = LOG_TAG + " "+alertType+": Permission \""+permission+"\" is not declared in AndroidManifest.xml";
			if (errorAlertMessage != null) {
				msg += ", " + errorAlertMessage+".";
			} else {
				msg += ".";
			}
			msg += " Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
	
	/**
	 * Only Exception subclasses such as ClassNotFoundException turn into false; an Error thrown
	 * while loading or initializing the class propagates.
	 */
	static boolean classExists(String className) {
		boolean result = false;
		try {
			Class.forName(className);
			result = true;
		} catch (Exception e) {
		}
		
		return result;
	}
	
	/**
	 * Resolves className as an activity of the current package; a NameNotFoundException triggers
	 * the same message, log and toast rules as checkPermission.
	 */
	static boolean checkActivity(String className, boolean showErrorAlert, String errorAlertMessage) {
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			packageManager.getActivityInfo(
					new ComponentName(UnityPlayer.currentActivity, className),
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			String alertType = "Warning";
			if (showErrorAlert) {
				alertType = "Error";
			}
			String msg = LOG_TAG + " "+alertType+": Activity \""+className+"\" is not declared in AndroidManifest.xml";
			if (errorAlertMessage != null) {
				msg += ", " + errorAlertMessage+".";
			} else {
				msg += ".";
			}
			msg += " Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
	
	/**
	 * Same as checkActivity, but looks className up as a broadcast receiver.
	 */
	static boolean checkReceiver(String className, boolean showErrorAlert, String errorAlertMessage) {
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			packageManager.getReceiverInfo(
					new ComponentName(UnityPlayer.currentActivity, className),
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			String alertType = "Warning";
			if (showErrorAlert) {
				alertType = "Error";
			}
			String msg = LOG_TAG + " "+alertType+": Receiver \""+className+"\" is not declared in AndroidManifest.xml";
			if (errorAlertMessage != null) {
				msg += ", " + errorAlertMessage+".";
			} else {
				msg += ".";
			}
			msg += " Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
	
	/**
	 * Always writes to the info log; the toast appears only while enabled is true.
	 */
	static void log(String msg) {
		Log.i(LOG_TAG, msg);
		showToast(msg, Toast.LENGTH_LONG);
	}
}
