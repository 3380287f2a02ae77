/*
 * Checks the View grid and the share screen it opens, using files written under external storage
 * before each test. Only images in a PhotoFrame folder must be listed, the list must refresh and
 * close its media-store cursor on resume, and tapping an item must finish the grid and open
 * ShareSelfieActivity on that image. Share, mail, delete and back are then driven from there, with
 * apps installed or missing and the network on or off.
 */
package com.alsavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.alsavik.stubs.MediaStoreProvider;
import com.alsavik.utils.constant;
import com.victorysolution.gardenphotoframemulti.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

public class ViewShareTest extends AppTest {
	private ActivityController<View_Activity> controller;
	private GridView grid;

	private static File save(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Every file is a 20 by 20 PNG whatever its name, so only the folder and extension decide
		// whether the grid lists it.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Before
	public void openGrid() throws Exception {
		// Of these four, only a.jpg and b.png qualify: notes.txt isn't an image and c.jpg sits
		// outside PhotoFrame.
		save("PhotoFrame/a.jpg");
		save("PhotoFrame/b.png");
		save("PhotoFrame/notes.txt");
		save("Pictures/c.jpg");
		MainActivity menu = startMenu();
		menu.findViewById(R.id.btnView).performClick();
		controller = next(menu, View_Activity.class);
		grid = (GridView) controller.get().findViewById(R.id.gvDisplayImgForActivityMain);
		idleUntil(() -> grid.getAdapter() != null);
	}

	/** Keeps the last cursor that the media store handed out. */
	public static class KeptCursor extends MediaStoreProvider {
		/**
		 * Package-visible so the test can check that the grid closed it after reading.
		 */
		Cursor cursor;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return cursor = super.query(uri, projection, selection, args, order);
		}
	}

	private String item(int position) {
		return (String) grid.getAdapter().getItem(position);
	}

	@Test
	public void gridListsSavedFramesOnlyAndRefreshesOnResume() throws Exception {
		assertEquals(2, grid.getAdapter().getCount());
		// The grid order isn't fixed, so the two paths are compared as sets; calling save again
		// only rewrites the same files to get their paths.
		assertEquals(new HashSet<String>(Arrays.asList(save("PhotoFrame/a.jpg").getPath(),
				save("PhotoFrame/b.png").getPath())), new HashSet<String>(Arrays.asList(item(0), item(1))));
		// A nested folder also named PhotoFrame counts, so after resume the grid must hold three
		// paths.
		save("Frames/PhotoFrame/d.jpeg");
		// Registering a new provider under the same authority replaces the stub for the refresh
		// that follows.
		KeptCursor store = Robolectric.setupContentProvider(KeptCursor.class, MediaStore.AUTHORITY);
		controller.pause().resume();
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(store.cursor.isClosed());
		controller.get().findViewById(R.id.imgGetMore).performClick();
		assertEquals("market://search?q=pub:" + Util.DEV_ACC_NAME,
				shadowOf(controller.get()).getNextStartedActivity().getDataString());
		// With no app for market links, Get More falls back to the https store search page.
		browserOnly();
		controller.get().findViewById(R.id.imgGetMore).performClick();
		assertEquals("https://play.google.com/store/search?q=pub:" + Util.DEV_ACC_NAME,
				shadowOf(controller.get()).getNextStartedActivity().getDataString());
	}

	private ShareSelfieActivity openSecond() {
		// Tapping position 1 finishes the grid and starts the share screen with that path and type
		// 0.
		grid.performItemClick(null, 1, 1);
		assertTrue(controller.get().isFinishing());
		return next(controller.get(), ShareSelfieActivity.class).get();
	}

	@Test
	public void tappingSecondImageOpensPagerOnIt() {
		ShareSelfieActivity share = openSecond();
		assertEquals(item(1), share.getIntent().getStringExtra("ImgUrl"));
		assertEquals(0, share.getIntent().getIntExtra("type", -1));
		assertEquals(1, ((ViewPager) share.findViewById(R.id.pager)).getCurrentItem());
	}

	private static Intent chosen(ShareSelfieActivity share) {
		// Share actions go through a chooser; the real send intent is wrapped in EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsUriToInstalledAppElseOpensStoreAndOfflineOnlyToasts() {
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = constant.WHATS_APP_PKG;
		// Only the messaging app is installed: its send is pinned to its package with the file URI
		// as the stream, while the missing social app leads to its store details page.
		shadowOf(app.getPackageManager()).installPackage(whatsApp);
		ShareSelfieActivity share = openSecond();
		share.findViewById(R.id.ivwhatsapp).performClick();
		Intent send = chosen(share);
		assertEquals(constant.WHATS_APP_PKG, send.getPackage());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(item(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.ivfb).performClick();
		assertEquals("market://details?id=" + constant.FACEBOOK_PKG,
				shadowOf(share).getNextStartedActivity().getDataString());

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the photo app's share starts nothing and only shows a toast.
		shadowOf(network).setActiveNetworkInfo(null);
		share.findViewById(R.id.ivinstagram).performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
		assertEquals("Internet not avilable Instagram", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mailAttachesCurrentImage() {
		ShareSelfieActivity share = openSecond();
		share.findViewById(R.id.mailButton).performClick();
		assertEquals(Uri.fromFile(new File(item(1))), chosen(share).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private void answerDelete(ShareSelfieActivity share, int button) {
		share.findViewById(R.id.delButton).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idles the main looper so any work the button queued runs before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteYesRemovesFileAndPageCancelKeepsThem() {
		ShareSelfieActivity share = openSecond();
		ViewPager pager = (ViewPager) share.findViewById(R.id.pager);
		// Cancel first, so the file and both pages stay; then yes deletes only the shown second
		// image and leaves the pager with one page.
		answerDelete(share, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(item(1)).exists());
		assertEquals(2, pager.getAdapter().getCount());
		answerDelete(share, DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(item(1)).exists());
		assertTrue(new File(item(0)).exists());
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("Your image is deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReopensGrid() {
		ShareSelfieActivity share = openSecond();
		// Back from the share screen starts the grid again, because the grid finished when the
		// item was tapped.
		share.onBackPressed();
		assertEquals(View_Activity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}
}
