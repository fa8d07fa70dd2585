/*
 * Drives both plugin managers through one Robolectric activity in the order a game's Unity code
 * would call them. It grants the permissions the managers check, points UnityPlayer at the
 * activity and routes logs to standard output. It then makes the Localytics calls from key to
 * upload and the Vungle calls from ad request to pause and resume, so each uploaded record and
 * Unity message is printed.
 */
package com.evvivan.u3d.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evvivan.u3d.plugins.localytics.LocalyticsManager;
import com.evvivan.u3d.plugins.vungle.VungleAdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part for both plugins, as a game's C# code would, and prints what they log:
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playAGame() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Granted before either getInstance() call, because that is where the managers check them:
		// Vungle checks all four and Localytics checks INTERNET.
		shadowOf(activity.getApplication()).grantPermissions("android.permission.INTERNET",
				"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE");
		UnityPlayer.currentActivity = activity;
		ShadowLog.stream = System.out;

		LocalyticsManager analytics = LocalyticsManager.getInstance();
		analytics.setAppKey("my-app-key");
		// Each attribute joins a key and a value with this separator, so "hard", which has no
		// separator, is kept as a numbered parameter.
		String sep = analytics.getSeparator();
		analytics.setCustomerId("player-42");
		analytics.tagEvent("Level Complete", new String[] {"level" + sep + "3", "hard"},
				new String[] {"free player"}, 120);
		analytics.closeSession();
		analytics.resumeSession();
		analytics.upload();

		VungleAdManager ads = VungleAdManager.getInstance();
		ads.requestAd("my-vungle-app", true);
		System.out.println("ad available: " + ads.isAdAvailable());
		ads.showAdvert();
		ads.showIncentivizedAdvert("extra-life", true);
		ads.onPause();
		ads.onResume();
	}
}
