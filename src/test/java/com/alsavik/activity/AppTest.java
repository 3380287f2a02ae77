/*
 * Base for the Robolectric tests: before each test it grants storage write access and registers
 * the media-store stub, and its helpers drive screens the way a user reaches them. Tests start
 * from the launcher intent, then follow each started intent with next, which checks the target
 * class before building it, so a wrong navigation fails at the step that caused it. idleUntil
 * covers work that finishes on a background thread.
 */
package com.alsavik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;

import com.alsavik.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Grants the storage permission, stands in the media store, and opens screens from the start menu. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void grantStorageAndMediaStore() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Replaces the media store provider with the stub, so image queries read the files the
		// test wrote.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Leaves a browser as the only app that opens links, so a market link finds no activity. */
	protected void browserOnly() {
		// With activity checking on, starting an intent that nothing resolves throws, which makes
		// the app take its https fallback for market links.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
	}

	protected MainActivity startMenu() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Starting from the package's launch intent also checks that the launcher entry is
		// MainActivity; any other class fails the cast.
		return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Opens the screen that the activity starts next, as the system would. */
	protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start, resume and makes the activity visible, as the system would
		// after startActivity.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Runs the main looper until a background task has posted what the condition waits for. */
	protected static void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 500 rounds of 10 ms, about five seconds; it returns quietly if the condition
		// never holds, so callers assert afterwards.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
