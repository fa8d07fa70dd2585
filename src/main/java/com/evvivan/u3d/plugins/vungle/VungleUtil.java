/*
 * Static helpers, mirroring the analytics plugin's, that read version and manifest metadata from
 * Unity's current activity and check that permissions, activities, receivers and services are
 * declared. On failure each check logs an info message built from the tag, alert type, item name,
 * optional reason and a hint to patch the Android configuration. It shows that message as a long
 * toast when showErrorAlert is set, and returns false. Toasts reuse ToastRunnable from the
 * localytics package and run on the UI thread, and the static enabled flag mutes toasts but not
 * logs.
 */
package com.evvivan.u3d.plugins.vungle;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;
import android.widget.Toast;

import com.evvivan.u3d.plugins.localytics.ToastRunnable;
import com.unity3d.player.UnityPlayer;

class VungleUtil {
	/** logger tag */
	static final String LOG_TAG = "EvviVan-Vungle-Ad";
	
	/** enable or disable toast messages */
	static boolean enabled = true;
	
	/**
	 * Falls back to an empty string if the package lookup throws NameNotFoundException.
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
	 * Returns null when the metadata bundle or key is missing or any exception occurs; errors only
	 * print a stack trace.
	 */
	static String getMetaData(String name) {
		String result = null;
		PackageManager pkgMgr = UnityPlayer.currentActivity.getPackageManager();
		try {
			ApplicationInfo info = pkgMgr.getApplicationInfo(
					UnityPlayer.currentActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, so it is checked before
			// reading a key.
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
	 * Posts to the UI thread because a toast needs a looper thread; nothing is shown while enabled
	 * is false.
	 */
	private static void showToast(final String message, final int duration) {
		if (enabled) {
			UnityPlayer.currentActivity.runOnUiThread(new ToastRunnable(message, duration));
		}
	}
	
	/**
	 * Returns false when the permission is not granted. The message is always logged at info
	 * level. Only showErrorAlert=true adds a long toast and labels it Error instead of Warning.
	 * With INTERNET and "ad won't display", the message reads: EvviVan-Vungle-Ad Error:
	 * Permission "android.permission.INTERNET" is not declared in AndroidManifest.xml, ad won't
	 * display. It is followed by the menu hint. A null errorAlertMessage just ends the sentence
	 * with a period.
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
			msg += " Did you forget to run \"Patch Android Configuration\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns 0 when the package lookup fails.
	 */
	static int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(
					UnityPlayer.currentActivity.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;	
	}
	
	/**
	 * Any Exception, such as ClassNotFoundException, yields false; Errors raised while loading or
	 * initializing the class propagate.
	 */
	static boolean classExists(String className) {
		boolean result = false;
		try {
			Class.forName(className);
			// Reached only when forName returned, which means the class was found and initialized.
			result = true;
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * Looks className up as an activity of the current package; a NameNotFoundException produces a
	 * logged message, an optional toast, and false.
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
			String msg = LOG_TAG + " "+alertType+": Permission \""+className+"\" is not declared in AndroidManifest.xml";
			if (errorAlertMessage != null) {
				msg += ", " + errorAlertMessage+".";
			} else {
				msg += ".";
			}
			msg += " Did you forget to run \"Patch Android Configuration\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
	
	/**
	 * Always logs at info level; whether the toast appears depends on enabled.
	 */
	static void log(String msg) {
		Log.i(LOG_TAG, msg);
		showToast(msg, Toast.LENGTH_LONG);
	}
	
	/**
	 * VungleAdManager's constructor uses this for the advert activity. Example: a missing
	 * com.vungle.sdk.VungleAdvert with (true, "ad won't display") yields the tag, then "Error:
	 * Activity "com.vungle.sdk.VungleAdvert" is not declared in AndroidManifest.xml, ad won't
	 * display." followed by the patch hint.
	 */
	static boolean checkActivityDeclared(String className, boolean showErrorAlert, String errorAlertMessage) {
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			// A ComponentName built from the activity takes the app's own package, so className
			// must be the full class name.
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
			msg += " Did you forget to run \"Patch Android Configuration\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
	
	/**
	 * Same checks as checkActivityDeclared, but against broadcast receivers; the failure message
	 * names a Receiver.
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
			msg += " Did you forget to run \"Patch Android Configuration\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
	
	/**
	 * Used by VungleAdManager for com.vungle.sdk.VungleIntentService. getServiceInfo throws
	 * NameNotFoundException when the service is not in the manifest, and that becomes a Service
	 * message, an optional toast and false.
	 */
	static boolean checkService(String className, boolean showErrorAlert, String errorAlertMessage) {
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			packageManager.getServiceInfo(
					new ComponentName(UnityPlayer.currentActivity, className),
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			String alertType = "Warning";
			if (showErrorAlert) {
				alertType = "Error";
			}
			String msg = LOG_TAG + " "+alertType+": Service \""+className+"\" is not declared in AndroidManifest.xml";
			// A null errorAlertMessage ends the sentence with a plain period instead of a reason.
			if (errorAlertMessage != null) {
				msg += ", " + errorAlertMessage+".";
			} else {
				msg += ".";
			}
			msg += " Did you forget to run \"Patch Android Configuration\" from EvviVan Unity menu?";
			Log.i(LOG_TAG, msg);
			if (showErrorAlert) {
				showToast(msg, Toast.LENGTH_LONG);
			}			
			result = false;
		}
		return result;
	}
}
