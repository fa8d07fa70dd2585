/*
 * Tests LocalyticsManager on Robolectric with a new activity and a new singleton for each test.
 * The SDK session class logs each record under the "Localytics" tag as it uploads it, so
 * uploaded() returns exactly what reached an upload since the last call. started() grants INTERNET
 * and sets a padded key, which opens and uploads a session. Each test compares those records after
 * key, event, customer and lifecycle calls.
 */
package com.evvivan.u3d.plugins.localytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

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
public class LocalyticsManagerTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// Clears the private static singleton by reflection, so this test's getInstance() builds a
		// new manager against this test's activity.
		Field instance = LocalyticsManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Records that the SDK session uploaded since the last call. */
	private static List<String> uploaded() {
		List<String> records = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
			records.add(item.msg);
		}
		// Clearing the log makes the next call return only newer records.
		ShadowLog.clear();
		return records;
	}

	private LocalyticsManager started() {
		shadowOf(activity.getApplication()).grantPermissions("android.permission.INTERNET");
		LocalyticsManager manager = LocalyticsManager.getInstance();
		manager.setAppKey("  key  ");
		return manager;
	}

	@Test
	public void setAppKeyOpensAndUploadsATrimmedKeysSession() {
		started();
		assertEquals(Arrays.asList("key open"), uploaded());
	}

	@Test
	public void withoutInternetPermissionItToastsAndStaysOff() {
		LocalyticsManager manager = LocalyticsManager.getInstance();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(
				"Permission \"android.permission.INTERNET\" is not declared in AndroidManifest.xml, localytics won't work."));
		manager.setAppKey("key");
		// Without INTERNET, getInstance() shows the toast, and a later key still creates no
		// session.
		assertNull(manager.session);
	}

	@Test
	public void blankOrNullKeyCreatesNoSession() {
		shadowOf(activity.getApplication()).grantPermissions("android.permission.INTERNET");
		LocalyticsManager manager = LocalyticsManager.getInstance();
		manager.setAppKey(" ");
		manager.setAppKey(null);
		assertNull(manager.session);
	}

	@Test
	public void tagEventFollowsItsAttributeAndDimensionRules() {
		LocalyticsManager manager = started();
		// Discards the open record, so only this test's event records are compared.
		uploaded();
		String sep = manager.getSeparator();
		manager.setCustomerId("c7");
		// A blank event name tags nothing, so no record for it appears in the expected list.
		manager.tagEvent(" ", new String[] {"x"}, null, 1);
		// The name and the dimensions are trimmed, and blank or null dimensions are dropped, which
		// leaves [d1].
		manager.tagEvent(" win ", new String[] {"level" + sep + "3"}, new String[] {" d1 ", " ", null}, 5);
		// Only the first two separator parts are used, so a, b, c gives {a=b}, and an empty
		// dimension array reaches the SDK as null.
		manager.tagEvent("drop", new String[] {"a" + sep + "b" + sep + "c"}, new String[0], 0);
		// The null entry is skipped without taking a number, so score is param1. A trailing
		// separator with nothing after it keeps the string whole as a numbered parameter.
		manager.tagEvent("bonus", new String[] {"gold", null, "score" + sep}, null, 0);
		manager.upload();
		assertEquals(Arrays.asList(
				"key event win {level=3} [d1] 5 customer=c7",
				"key event drop {a=b} null 0 customer=c7",
				"key event bonus {param0=gold, param1=score|||} null 0 customer=c7"), uploaded());
	}

	@Test
	public void lifecycleCallsOpenCloseAndUploadAsNamed() {
		LocalyticsManager manager = started();
		uploaded();
		manager.resumeSession();
		// resumeSession queues an open record without uploading it, so it appears only when
		// closeSession uploads it along with the close record.
		assertEquals(Arrays.asList(), uploaded());
		manager.closeSession();
		assertEquals(Arrays.asList("key open", "key close"), uploaded());
		// openSession opens and uploads at once.
		manager.openSession();
		assertEquals(Arrays.asList("key open"), uploaded());
		manager.tagEvent("e", null, null, 0);
		manager.upload();
		assertEquals(Arrays.asList("key event e null null 0 customer=null"), uploaded());
	}
}
