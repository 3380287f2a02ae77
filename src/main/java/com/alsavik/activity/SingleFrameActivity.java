/*
 * Builds the create screen from a strip of frame thumbnails and two photo slots, then flattens the
 * frame layout into one JPEG. The two public static bitmaps are the slots' shared state: this
 * activity fills them from gallery or camera results, EffectEmoticonsActivity replaces one of
 * them, and onResume redraws both so that edits show on return. The selected field decides which
 * slot a photo or effect goes to, so a slot must be tapped before its result arrives. Text styling
 * comes back from TextActivity as extras and is applied to tvText before saving.
 */
package com.alsavik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavik.utils.constant;
import com.victorysolution.gardenphotoframemulti.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Create screen: two photos, "from" and "to", under a frame, with effects and text, saved as one
 * JPEG under the PhotoFrame folder.
 */
public class SingleFrameActivity extends Activity implements View.OnClickListener {
	/**
	 * Static so that EffectEmoticonsActivity can read and replace them without passing bitmaps in
	 * intents; null means the slot has no photo yet, which blocks the effect button for that slot.
	 */
	public static Bitmap bm_bitmap_from, bm_bitmap_to;
	/**
	 * Request code for TextActivity; its result is taken only when the result code is 1, not
	 * RESULT_OK.
	 */
	private static final int CHOOSE_TEXT = 102;
	private FrameLayout flFrame;
	private ImageView ivFrom, ivTo, ivFrame;
	private TextView tvText;
	private LinearLayout llFrames;
	/**
	 * The selected slot: 0 the "from" photo, 1 the "to" photo, as constant.KEY_SELECT_FRAME.
	 */
	private int selected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_frame);
		bindView();
		init();
		addListener();
	}

	private void bindView() {
		flFrame = (FrameLayout) findViewById(R.id.flFrame);
		ivFrom = (ImageView) findViewById(R.id.ivFrom);
		ivTo = (ImageView) findViewById(R.id.ivTo);
		ivFrame = (ImageView) findViewById(R.id.ivFrame);
		tvText = (TextView) findViewById(R.id.tvText);
		llFrames = (LinearLayout) findViewById(R.id.llFrames);
	}

	/**
	 * Adds one 64 dp square thumbnail per frame name, resolving each name to a drawable id at run
	 * time, then clicks the first so a frame shows before the user picks one; this needs at least
	 * one name, since getChildAt(0) is otherwise null.
	 */
	private void init() {
		Util util = new Util(this);
		int size = Util.dpToPx(this, 64);
		for (String name : Util.getListOfFiles()) {
			final Bitmap frame = util.getAppsBg(getResources().getIdentifier(name, "drawable", getPackageName()));
			ImageView thumb = new ImageView(this);
			thumb.setImageBitmap(frame);
			// Each listener keeps the bitmap of its own loop pass, so tapping thumbnail 4 shows
			// that thumbnail's frame, not the last one loaded.
			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ivFrame.setImageBitmap(frame);
				}
			});
			llFrames.addView(thumb, size, size);
		}
		llFrames.getChildAt(0).performClick();
	}

	private void addListener() {
		ivFrom.setOnClickListener(this);
		ivTo.setOnClickListener(this);
		findViewById(R.id.btnEffect).setOnClickListener(this);
		findViewById(R.id.btnText).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// EffectEmoticonsActivity writes its result back into the static fields.
		showSlots();
	}

	private void showSlots() {
		ivFrom.setImageBitmap(bm_bitmap_from);
		ivTo.setImageBitmap(bm_bitmap_to);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivFrom:
		case R.id.ivTo:
			// Marks the tapped slot before the chooser opens, because onActivityResult stores the
			// photo in whichever slot is selected when the result comes back; the selected slot
			// turns amber and the other light grey.
			selected = v.getId() == R.id.ivFrom ? 0 : 1;
			ivFrom.setBackgroundColor(selected == 0 ? Color.rgb(255, 193, 7) : Color.LTGRAY);
			ivTo.setBackgroundColor(selected == 1 ? Color.rgb(255, 193, 7) : Color.LTGRAY);
			choosePhoto();
			break;
		case R.id.btnEffect:
			// The effect screen edits the selected slot's bitmap, so an empty slot only gets a
			// toast.
			if ((selected == 0 ? bm_bitmap_from : bm_bitmap_to) == null) {
				Toast.makeText(this, "Choose a photo first", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, EffectEmoticonsActivity.class);
				// Passes 0 or 1 so the effect screen knows which static bitmap to replace.
				intent.putExtra(constant.KEY_SELECT_FRAME, selected);
				startActivity(intent);
			}
			break;
		case R.id.btnText:
			startActivityForResult(new Intent(this, TextActivity.class), CHOOSE_TEXT);
			break;
		case R.id.btnSave:
			save();
			break;
		}
	}

	private void choosePhoto() {
		new AlertDialog.Builder(this).setItems(new String[] { "Gallery", "Camera" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is Gallery, which asks for any content of the image MIME type;
						// item 1 asks the camera, whose answer is the bitmap in the data extra.
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType(Util.IMAGE_MIME_TYPE);
							startActivityForResult(intent, Util.CHOOSE_FROM_GALLEY);
						} else {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
									Util.CHOOSE_FROM_CAMERA);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture may carry no intent, so nothing changes.
		if (data == null) return;
		if (requestCode == CHOOSE_TEXT && resultCode == 1) {
			String fontStyle = data.getStringExtra("fontStyle");
			// An empty fontStyle means no font was chosen: a null typeface together with the style
			// keeps the default font and applies only bold or italic.
			Typeface font = fontStyle.isEmpty() ? null : Typeface.createFromAsset(getAssets(), fontStyle);
			tvText.setText(data.getStringExtra("Text"));
			tvText.setTypeface(font, data.getIntExtra("typeface", Typeface.NORMAL));
			tvText.setTextColor(data.getIntExtra("textColor", Color.WHITE));
			// Replaces all paint flags with anti-aliasing plus the underline value TextActivity
			// sends (8, the underline flag, or 0), so a later result without underline removes it.
			tvText.setPaintFlags(Paint.ANTI_ALIAS_FLAG | data.getIntExtra("underLine", 0));
		} else if (resultCode == RESULT_OK) {
			Bitmap photo = null;
			try {
				// Gallery results are decoded from the content URI into a new bitmap; camera
				// results are used exactly as given.
				if (requestCode == Util.CHOOSE_FROM_GALLEY)
					photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				else if (requestCode == Util.CHOOSE_FROM_CAMERA)
					photo = (Bitmap) data.getExtras().get("data");
			} catch (Exception e) {
				// A failed decode shows the exception text and leaves photo null, so the slot
				// keeps its old bitmap.
				Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			}
			if (photo == null) return;
			if (selected == 0) bm_bitmap_from = photo;
			else bm_bitmap_to = photo;
			showSlots();
		}
	}

	private void save() {
		// Renders the frame layout as it is drawn now, photos, frame and text included, so the
		// JPEG has exactly the view's pixel width and height.
		Bitmap bitmap = Bitmap.createBitmap(flFrame.getWidth(), flFrame.getHeight(), Bitmap.Config.ARGB_8888);
		flFrame.draw(new Canvas(bitmap));
		File dir = new File(Environment.getExternalStorageDirectory(), "PhotoFrame");
		// The result of mkdirs is ignored; if the folder can't be made, the stream constructor
		// throws and the toast reports it.
		dir.mkdirs();
		// The millisecond timestamp keeps successive saves from overwriting each other.
		File file = new File(dir, "frame_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// Asks the media scanner to index the new file so that media store queries and gallery
			// apps can find it.
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() },
					new String[] { "image/jpeg" }, null);
			Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
