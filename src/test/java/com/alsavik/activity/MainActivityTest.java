/*
 * Checks the start menu: the labels of its two buttons, that Create and View open their screens
 * whether or not an interstitial object exists, that Create without storage permission only asks
 * for it, and that each link opens the right URI, with https store pages when no app takes market
 * links.
 */
package com.alsavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.victorysolution.gardenphotoframemulti.R;

import org.junit.Test;

import java.lang.reflect.Field;

public class MainActivityTest extends AppTest {

	@Test
	public void launcherStartsStartMenu() {
		MainActivity menu = startMenu();
		assertEquals("Create", ((Button) menu.findViewById(R.id.btnCreate)).getText().toString());
		assertEquals("View", ((Button) menu.findViewById(R.id.btnView)).getText().toString());
	}

	@Test
	public void createAndViewOpenTheirScreensWithAndWithoutInterstitial() throws Exception {
		MainActivity menu = startMenu();
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				// Round 1 clears the private interstitial field by reflection, so both the ad path
				// and the no-ad path must start the same screens.
				Field interstitial = MainActivity.class.getDeclaredField("interstitial");
				interstitial.setAccessible(true);
				interstitial.set(menu, null);
			}
			menu.findViewById(R.id.btnCreate).performClick();
			assertEquals(SingleFrameActivity.class.getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			menu.findViewById(R.id.btnView).performClick();
			assertEquals(View_Activity.class.getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void createWithoutStoragePermissionAsksForItAndOpensNothing() {
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity menu = startMenu();
		menu.findViewById(R.id.btnCreate).performClick();
		// The permission request is itself a started activity; the next poll being null shows that
		// SingleFrameActivity never started.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void policyGetMoreAndAppIconsOpenTheirLinks() {
		MainActivity menu = startMenu();
		int[] ids = { R.id.tvPolicy, R.id.imgGetMore, R.id.imgApp1, R.id.imgApp2, R.id.imgApp3 };
		// App icons carry their package name as the view tag; the expected details links are built
		// from those tags, and the assert after the loop makes sure two icons differ.
		String[] links = { "https://policy.example/privacy", "market://search?q=pub:" + Util.DEV_ACC_NAME,
				"market://details?id=" + menu.findViewById(R.id.imgApp1).getTag(),
				"market://details?id=" + menu.findViewById(R.id.imgApp2).getTag(),
				"market://details?id=" + menu.findViewById(R.id.imgApp3).getTag() };
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(links[i], intent.getDataString());
		}
		assertFalse(links[2].equals(links[3]));
		browserOnly();
		for (int i = 1; i < 3; i++) {
			menu.findViewById(ids[i]).performClick();
			String store = i == 1 ? "https://play.google.com/store/" : "https://play.google.com/store/apps/";
			assertEquals(links[i].replace("market://", store),
					shadowOf(menu).getNextStartedActivity().getDataString());
		}
	}
}
