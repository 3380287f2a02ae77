/*
 * Full-screen pager over image file paths copied from GridViewAdapter.mItems at creation, with
 * buttons to share, mail or delete the image on screen. pageNumber is a one-based index kept in
 * step with the pager's selected page, and each action reads imageArray.get(pageNumber - 1).
 * Sharing to a named app needs an active network and that app installed; otherwise the app's store
 * page opens. Deleting asks for confirmation, removes the file and its list entry, rebuilds the
 * pager and steps back one page. Back returns to View_Activity.
 */
package com.alsavik.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alsavik.adapter.GridViewAdapter;
import com.alsavik.utils.constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.victorysolution.gardenphotoframemulti.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.ArrayList;

public class ShareSelfieActivity extends Activity implements View.OnClickListener {
	private ImageView delButton, mailButton;
	private ImageView ivfb, ivwhatsapp, ivinstagram;
	private int type;
	private ArrayList<String> imageArray;
	private ViewPager viewpager;
	private int pageNumber = 1;
	/**
	 * Static flag set to true by deleteFile when a plain file is removed; nothing here resets it.
	 */
	public static boolean deleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAllImage();
		setContentView(R.layout.image_detail);
		loadAd();
		bindView();
		init();
		addListener();
	}

	private void getAllImage() {
		imageArray = new ArrayList<String>();
		// Copies the paths into a new list, so removing entries from imageArray leaves
		// GridViewAdapter.mItems unchanged.
		for (int i = 0; i < GridViewAdapter.mItems.size(); i++) {
			imageArray.add(GridViewAdapter.mItems.get(i));
		}
	}

	@Override
	public boolean deleteFile(String fileUrl) {
		if (fileUrl.startsWith("content://")) {
			ContentResolver contentResolver = getContentResolver();
			Uri contentUri = Uri.parse(fileUrl);
			contentResolver.delete(contentUri, null, null);
		} else {
			File target = new File(fileUrl);
			if (target.exists() && target.delete()) {
				deleted = true;
				// The rescan lets the media store notice that the file is gone.
				MediaScannerConnection.scanFile(this,
						new String[] { target.getPath() },
						new String[] { "image/jpeg" }, null);
			}
		}
		return false;
	}

	private void bindView() {
		delButton = (ImageView) findViewById(R.id.delButton);
		mailButton = (ImageView) findViewById(R.id.mailButton);
		ivfb = (ImageView) findViewById(R.id.ivfb);
		ivwhatsapp = (ImageView) findViewById(R.id.ivwhatsapp);
		ivinstagram = (ImageView) findViewById(R.id.ivinstagram);
		viewpager = (ViewPager) findViewById(R.id.pager);
	}

	private void init() {
		Bundle exBundle = getIntent().getExtras();
		if (exBundle != null) {
			// type stays 0 when the intent has no extras.
			type = exBundle.getInt("type");
		}
	}

	private void addListener() {
		delButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);
		ivfb.setOnClickListener(this);
		ivwhatsapp.setOnClickListener(this);
		ivinstagram.setOnClickListener(this);
		// The "id" extra is a zero-based index, so id 3 gives pageNumber 4 and opens page 3.
		pageNumber = getIntent().getExtras().getInt("id") + 1;
		// Keeps two pages on each side of the current one built in memory.
		viewpager.setOffscreenPageLimit(2);
		// The adapter is set before setCurrentItem so that the requested index exists.
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(pageNumber - 1);
		viewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int pos) {
						// Converts the pager's zero-based position back to the one-based
						// pageNumber.
						pageNumber = pos + 1;
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

	}

	private void loadAd() {
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
	}

	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED.
	 */
	public static boolean isSdPresent() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivfb:
			shareImage(constant.FACEBOOK_PKG,
					getResources().getString(R.string.facebook));

			break;

		case R.id.ivwhatsapp:
			shareImage(constant.WHATS_APP_PKG,
					getResources().getString(R.string.whats_app));

			break;
		case R.id.ivinstagram:
			shareImage(constant.INSTAGRAM_PKG,
					getResources().getString(R.string.instagram));
			break;
		case R.id.mailButton:
			sendemail();
			break;
		case R.id.delButton:
			confirmDelete();
			break;
		}
	}

	// Shares the image through the app with the given package
	public void shareImage(String pkg, String name) {
		// Only checks that some network is active; see isNetworkConnected.
		if (isNetworkConnected()) {
			Toast.makeText(this, "Install " + name, Toast.LENGTH_SHORT).show();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imageArray.get(pageNumber - 1))));
			// Setting the package limits the chooser to that one app.
			if (isPackageInstalled(pkg, this)) {
				share.setPackage(pkg);
				startActivity(Intent.createChooser(share, "Share Image"));
			} else {
				Util.openStore(this, "market://details?id=" + pkg,
						"https://play.google.com/store/apps/details?id=" + pkg);
			}

		} else {

			Toast.makeText(this, "Internet not avilable " + name,
					Toast.LENGTH_SHORT).show();

		}
	}

	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is turned into false.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * One page per path in imageArray. Each page is a view inflated from R.layout.photo, tagged
	 * with its path and filled by Glide from that path with a file scheme prefix. isViewFromObject
	 * compares identity because instantiateItem returns the view itself as the key.
	 */
	PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return imageArray.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the view that instantiateItem added for this page.
			View view = (View) object;
			((ViewPager) container).removeView(view);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View view = LayoutInflater.from(ShareSelfieActivity.this).inflate(
					R.layout.photo, null);
			view.setTag(imageArray.get(position));
			((ViewPager) container).addView(view);
			ImageViewTouch imageView = (ImageViewTouch) view
					.findViewById(R.id.photo);
			Glide.with(ShareSelfieActivity.this)
					.load("file://" + imageArray.get(position))
					.into(imageView);

			return view;
		}

	};

	/**
	 * Mails the current image with a fixed subject and a text body. Any exception, such as a bad
	 * index or no handler, is shown as a toast instead of being thrown.
	 */
	private void sendemail() {
		try {
			Uri imageuri = Uri.fromFile(new File(imageArray.get(pageNumber - 1)));

			String url = "";

			SpannableStringBuilder emailsms = new SpannableStringBuilder();
			emailsms.append("Create dual photo Frame Available now..Play Link");
			int start = emailsms.length();
			emailsms.append(url);
			// The span covers exactly the text appended after the message, from start to the new
			// end.
			emailsms.setSpan(new URLSpan(url), start, emailsms.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Sample mail");
			intent.putExtra(Intent.EXTRA_STREAM, imageuri);
			intent.putExtra(Intent.EXTRA_TEXT, emailsms);
			intent.setType("text/html");
			// A later setType replaces the earlier one, so the intent is sent as image/JPEG.
			intent.setType("image/JPEG");
			startActivity(Intent.createChooser(intent, "Send mail client :"));
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	private void confirmDelete() {
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
		alertdialog
				.setTitle(getResources().getString(R.string.delete));
		alertdialog.setMessage(getResources().getString(
				R.string.delete_img_msg));
		alertdialog.setPositiveButton(
				getResources().getString(R.string.yes),
				new deleteDialog());
		alertdialog.setNegativeButton(
				getResources().getString(R.string.cancel),
				new cancelDialog());
		alertdialog.create().show();
	}

	/**
	 * Deletes the file for the current page. If the delete fails, it shows a toast and returns
	 * with the list and pager unchanged.
	 */
	class deleteDialog implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			File file = new File(imageArray.get(pageNumber - 1));
			if (!file.delete()) {
				Toast.makeText(ShareSelfieActivity.this,
						"Your image is not deleted", Toast.LENGTH_SHORT).show();
				return;
			}
			imageArray.remove(pageNumber - 1);
			// Setting the adapter again rebuilds the pages from the shortened list.
			viewpager.setAdapter(mAdapter);
			 // Steps back one page: deleting index 2 (pageNumber 3) shows index 1. Deleting the
			 // first image gives 0, which finishes the screen if the list is empty and otherwise
			 // becomes 1 to show the new first image. The calls after finish still run.
			 pageNumber=pageNumber - 1;
			if (pageNumber == 0 && imageArray.size() < 1) {
				finish();
			}
			if (pageNumber == 0)
				pageNumber =  1;
			viewpager.setCurrentItem(pageNumber - 1);
			dialog.dismiss();
			// Rescans the deleted path so the media store drops it.
			MediaScannerConnection.scanFile(ShareSelfieActivity.this,
					new String[] { file.getPath() },
					new String[] { "image/jpeg" }, null);
			dialog.dismiss();
			Toast.makeText(ShareSelfieActivity.this,
					"Your image is deleted", Toast.LENGTH_SHORT)
					.show();

		}
	}

	class cancelDialog implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();

		}
	}

	private void btnShareOnClick() {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Dual Photo Frame App");
		intent.putExtra(Intent.EXTRA_TEXT,
				"Dual Photo Frame Available here..Play Link ");
		startActivity(Intent.createChooser(intent, "Share this app via"));

	}

	/**
	 * True whenever an active NetworkInfo exists; the connection state is not checked.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else
			return true;
	}
	@Override
	public void onBackPressed() {
		// After the default back handling, it starts View_Activity again and finishes this screen.
		super.onBackPressed();
		startActivity(new Intent(this, View_Activity.class));
		finish();
	}
}
