/*
 * Drives the create screen end to end: photos arrive through faked gallery and camera answers, the
 * effect and text screens run for real with their results fed back, and a save is checked on disk
 * and in the View grid. Each test enters through the start menu, and the static slots are cleared
 * first so every test begins with both slots empty.
 */
package com.alsavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavik.utils.constant;
import com.victorysolution.gardenphotoframemulti.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SingleFrameActivityTest extends AppTest {
	private ActivityController<SingleFrameActivity> controller;
	private SingleFrameActivity create;

	@Before
	public void openCreateScreen() throws Exception {
		// The slots are static, so they are reset here rather than relying on a fresh activity to
		// clear them.
		SingleFrameActivity.bm_bitmap_from = null;
		SingleFrameActivity.bm_bitmap_to = null;
		MainActivity menu = startMenu();
		menu.findViewById(R.id.btnCreate).performClick();
		controller = next(menu, SingleFrameActivity.class);
		create = controller.get();
	}

	/**
	 * An 80 by 60 bitmap of one colour, so any pixel read tells which photo landed where.
	 */
	private static Bitmap photo(int color) {
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Taps a slot, picks Gallery (0) or Camera (1), and answers with the photo as that app would. */
	private Intent choosePhoto(int slot, int source, Bitmap photo) throws Exception {
		create.findViewById(slot).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		Intent request = shadowOf(create).getNextStartedActivityForResult().intent;
		Intent answer = new Intent();
		// Gallery answers carry a file URI to a PNG that the activity must decode; camera answers
		// carry the bitmap itself under the data extra.
		if (source == 0) {
			File file = new File(app.getCacheDir(), "picked.png");
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			answer.setData(Uri.fromFile(file));
		} else {
			answer.putExtra("data", photo);
		}
		// RESULT_OK is what the photo branch of onActivityResult needs.
		shadowOf(create).receiveResult(request, Activity.RESULT_OK, answer);
		return request;
	}

	private static Bitmap shown(ImageView view) {
		// Fails unless the view shows a bitmap drawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void galleryAndCameraPhotosLandInTheirSlots() throws Exception {
		Intent gallery = choosePhoto(R.id.ivFrom, 0, photo(Color.RED));
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals(Util.IMAGE_MIME_TYPE, gallery.getType());
		// The gallery photo goes through a PNG encode and decode, so its pixel is compared; the
		// camera photo is stored as given, so identity holds for it.
		assertEquals(Color.RED, SingleFrameActivity.bm_bitmap_from.getPixel(5, 5));
		assertSame(SingleFrameActivity.bm_bitmap_from, shown((ImageView) create.findViewById(R.id.ivFrom)));

		Bitmap camera = photo(Color.GREEN);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, choosePhoto(R.id.ivTo, 1, camera).getAction());
		assertSame(camera, SingleFrameActivity.bm_bitmap_to);
		assertSame(camera, shown((ImageView) create.findViewById(R.id.ivTo)));
	}

	@Test
	public void tappedFrameIsShown() {
		LinearLayout frames = (LinearLayout) create.findViewById(R.id.llFrames);
		// There are 25 frame thumbnails; child 4 is frame d5, compared by pixel because the shown
		// bitmap is loaded apart from the one decoded here.
		assertEquals(25, frames.getChildCount());
		frames.getChildAt(4).performClick();
		int d5 = BitmapFactory.decodeResource(create.getResources(), R.drawable.d5).getPixel(1, 1);
		assertEquals(d5, shown((ImageView) create.findViewById(R.id.ivFrame)).getPixel(1, 1));
	}

	@Test
	public void effectRoundTripPutsFilteredBitmapInTheSlotThatTheExtraNames() throws Exception {
		int[] slots = { R.id.ivFrom, R.id.ivTo };
		for (int slot = 0; slot < 2; slot++) {
			// Filling the other slot first and the target slot last leaves the target selected,
			// since each tap sets selected.
			choosePhoto(slots[1 - slot], 1, photo(Color.rgb(200, 100, 50)));
			choosePhoto(slots[slot], 1, photo(Color.rgb(200, 100, 50)));
			Bitmap other = slot == 0 ? SingleFrameActivity.bm_bitmap_to : SingleFrameActivity.bm_bitmap_from;
			create.findViewById(R.id.btnEffect).performClick();
			final EffectEmoticonsActivity effects = next(create, EffectEmoticonsActivity.class).get();
			assertEquals(slot, effects.getIntent().getIntExtra(constant.KEY_SELECT_FRAME, -1));
			// Waits until the save button has a listener, then expects all six previews, one per
			// title.
			idleUntil(() -> effects.findViewById(R.id.ivSaveEffect).hasOnClickListeners());
			assertEquals(6, EffectEmoticonsActivity.bitmapPreview.size());
			((Gallery) effects.findViewById(R.id.image_blur_preview)).performItemClick(null, 3, 3); // Invert
			// Position 3 is Invert; the chosen effect shows as a colour filter on the preview
			// image before saving.
			assertNotNull(((ImageView) effects.findViewById(R.id.image_blur)).getColorFilter());
			effects.findViewById(R.id.ivSaveEffect).performClick();
			assertTrue(effects.isFinishing());
			Bitmap edited = slot == 0 ? SingleFrameActivity.bm_bitmap_from : SingleFrameActivity.bm_bitmap_to;
			// Saving replaces only the slot that the extra names; the other slot keeps the same
			// bitmap object.
			assertSame(other, slot == 0 ? SingleFrameActivity.bm_bitmap_to : SingleFrameActivity.bm_bitmap_from);
			// Invert maps each channel c to 255 minus c: 200, 100, 50 becomes 55, 155, 205.
			assertEquals(Color.rgb(55, 155, 205), edited.getPixel(3, 3));
			// The edit shows only after onResume redraws the slots, so the test pauses and resumes
			// the create screen.
			controller.pause().resume();
			assertSame(edited, shown((ImageView) create.findViewById(slots[slot])));
		}
	}

	@Test
	public void effectWithEmptySlotOpensNothing() {
		// No photo was chosen, so the selected slot 0 is empty.
		create.findViewById(R.id.btnEffect).performClick();
		assertNull(shadowOf(create).getNextStartedActivity());
		assertEquals("Choose a photo first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textRoundTripShowsTextWithFontStyleColourAndUnderline() throws Exception {
		create.findViewById(R.id.btnText).performClick();
		Intent request = shadowOf(create).getNextStartedActivityForResult().intent;
		TextActivity text = org.robolectric.Robolectric.buildActivity(TextActivity.class, request).setup().get();
		LinearLayout fonts = (LinearLayout) text.findViewById(R.id.llTextSubMenus);
		// The font strip has 21 children; imgText makes it visible, and tapping a font's inner
		// view hides it again.
		assertEquals(21, fonts.getChildCount());
		text.findViewById(R.id.imgText).performClick();
		assertEquals(android.view.View.VISIBLE, fonts.getVisibility());
		fonts.getChildAt(2).performClick();
		fonts.getChildAt(0).findViewById(R.id.tvFontForFontInflater).performClick();
		assertEquals(android.view.View.GONE, fonts.getVisibility());
		((EditText) text.findViewById(R.id.edtText)).setText("  Hello  ");
		// Spaces around the text are trimmed on save; bold and italic together give BOLD_ITALIC,
		// and underline sends 8, the underline paint flag.
		for (int id : new int[] { R.id.bold_btn, R.id.italic_btn, R.id.underline_btn })
			text.findViewById(id).performClick();
		text.findViewById(R.id.imgColor).performClick();
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the dialog's pending work runs before the save.
		shadowOf(Looper.getMainLooper()).idle();
		text.findViewById(R.id.imgSave).performClick();

		Intent result = shadowOf(text).getResultIntent();
		// TextActivity answers with result code 1, the value SingleFrameActivity checks.
		assertEquals(1, shadowOf(text).getResultCode());
		assertEquals("Hello", result.getStringExtra("Text"));
		// The expected font is that of the third child, the font tapped earlier.
		assertEquals("fonts/3.ttf", result.getStringExtra("fontStyle"));
		assertEquals(Typeface.BOLD_ITALIC, result.getIntExtra("typeface", -1));
		assertEquals(Color.BLUE, result.getIntExtra("textColor", 0));
		assertEquals(8, result.getIntExtra("underLine", 0));
		// Feeding the result back under the original request runs the text branch of
		// onActivityResult.
		shadowOf(create).receiveResult(request, 1, result);
		TextView shown = (TextView) create.findViewById(R.id.tvText);
		assertEquals("Hello", shown.getText().toString());
		assertEquals(Typeface.BOLD_ITALIC, shown.getTypeface().getStyle());
		assertEquals(Color.BLUE, shown.getCurrentTextColor());
		assertTrue((shown.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
	}

	@Test
	public void styleBeforeAnyFontShowsTheFontThatTheCreateScreenGets() {
		create.findViewById(R.id.btnText).performClick();
		Intent request = shadowOf(create).getNextStartedActivityForResult().intent;
		TextActivity text = org.robolectric.Robolectric.buildActivity(TextActivity.class, request).setup().get();
		EditText preview = (EditText) text.findViewById(R.id.edtText);
		preview.setText("Hi");
		text.findViewById(R.id.bold_btn).performClick();
		text.findViewById(R.id.imgSave).performClick();
		shadowOf(create).receiveResult(request, 1, shadowOf(text).getResultIntent());
		// Without a font choice, the create screen must end up with the same typeface as
		// TextActivity's preview.
		assertEquals(preview.getTypeface(), ((TextView) create.findViewById(R.id.tvText)).getTypeface());
	}

	@Test
	public void colourPickerCancelKeepsTheColour() {
		// Built without an intent, since the colour check needs no create screen; cancelling the
		// picker must leave the default white.
		TextActivity text = org.robolectric.Robolectric.buildActivity(TextActivity.class).setup().get();
		text.findViewById(R.id.imgColor).performClick();
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		text.findViewById(R.id.imgSave).performClick();
		assertEquals(Color.WHITE, shadowOf(text).getResultIntent().getIntExtra("textColor", 0));
	}

	@Test
	public void saveWritesJpegThatTheGridLists() throws Exception {
		choosePhoto(R.id.ivFrom, 1, photo(Color.RED));
		create.findViewById(R.id.btnSave).performClick();
		// Exactly one file shows that a single save writes one image into PhotoFrame under
		// external storage.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoFrame").listFiles();
		assertEquals(1, saved.length);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
		Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
		View_Activity grid = startMenuView();
		final GridView gv = (GridView) grid.findViewById(R.id.gvDisplayImgForActivityMain);
		// The grid loads its list in the background, so the test waits for the adapter.
		idleUntil(() -> gv.getAdapter() != null);
		assertEquals(saved[0].getPath(), gv.getAdapter().getItem(0));
		assertNotNull(picture);
		// JPEG is lossy, so the red photo is checked with thresholds rather than exact values.
		int red = picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2);
		assertTrue(Color.red(red) > 200 && Color.green(red) < 60);
	}

	private View_Activity startMenuView() throws Exception {
		MainActivity menu = startMenu();
		menu.findViewById(R.id.btnView).performClick();
		return next(menu, View_Activity.class).get();
	}
}
