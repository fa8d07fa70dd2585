/*
 * Tests VungleAdManager on Robolectric. setUp gives each test a new activity, clears the manager
 * singleton and resets the SDK's static initialized flag, because both would otherwise carry over
 * from one test to the next. granted() grants the four checked permissions before building the
 * manager. logged(tag) reads back either the SDK's logged calls or the messages the manager sent
 * to Unity.
 */
package com.evvivan.u3d.plugins.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.vungle.sdk.VunglePub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VungleAdManagerTest {
	/**
	 * These are the permissions getInstance() checks; denying WRITE_EXTERNAL_STORAGE alone is
	 * enough to get a toast.
	 */
	private static final String[] PERMISSIONS = {
		"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
		"android.permission.ACCESS_WIFI_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		VungleAdManager.instance = null;
		// Resetting this static flag makes isAdAvailable false again until requestAd runs in the
		// current test.
		Field initialized = VunglePub.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(null, false);
	}

	/** Messages logged under the tag since the last call. */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		ShadowLog.clear();
		return messages;
	}

	private VungleAdManager granted() {
		shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
		return VungleAdManager.getInstance();
	}

	@Test
	public void requestThenShowSendsStartViewEndToUnity() {
		VungleAdManager manager = granted();
		manager.requestAd("app-id", false);
		assertTrue(manager.isAdAvailable());
		assertTrue(manager.showAdvert());
		// The SDK plays the video at once, so the listener's three events reach Unity in play
		// order, and the view event's two 15-second values are joined by the manager's separator.
		assertEquals(Arrays.asList("VungleAdAgent.a()", "VungleAdAgent.c(15.0|||15.0)", "VungleAdAgent.b()"),
				logged("UnityPlayer"));
	}

	@Test
	public void declaredManifestPassesAndAMissingPermissionIsToasted() {
		granted();
		// No toast is shown when every permission is granted.
		assertNull(ShadowToast.getTextOfLatestToast());
		// The singleton is cleared so the next getInstance() checks the permissions again.
		VungleAdManager.instance = null;
		shadowOf(activity.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		VungleAdManager.getInstance();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("EvviVan-Vungle-Ad Error: Permission "
				+ "\"android.permission.WRITE_EXTERNAL_STORAGE\" is not declared in AndroidManifest.xml, ad won't display."));
	}

	@Test
	public void blankAdNameStartsNoSdk() {
		VungleAdManager manager = granted();
		manager.requestAd("  ", true);
		manager.requestAd(null, true);
		// Blank and null names never start the SDK, so no video is available, showAdvert returns
		// false and nothing is sent to Unity.
		assertFalse(manager.isAdAvailable());
		assertFalse(manager.showAdvert());
		assertEquals(Arrays.asList(), logged("UnityPlayer"));
	}

	@Test
	public void incentivizedAdvertPassesANullPlacementAsEmpty() {
		VungleAdManager manager = granted();
		manager.requestAd("app-id", true);
		assertTrue(manager.showIncentivizedAdvert(null, true));
		// A null placement is passed on to the SDK as an empty string.
		assertTrue(logged("VunglePub").contains("displayIncentivizedAdvert(, true)"));
	}

	@Test
	public void pauseAndResumeReachTheSdk() {
		VungleAdManager manager = granted();
		// Pause and resume reach the SDK even though requestAd was never called.
		manager.onPause();
		manager.onResume();
		assertEquals(Arrays.asList("onPause()", "onResume()"), logged("VunglePub"));
	}
}
