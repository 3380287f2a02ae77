/*
 * Shows a grid of saved images, which are jpg, jpeg or png files in external storage whose path
 * contains "PhotoFrame", and opens ShareSelfieActivity for the tapped one. Each onResume starts an
 * AsyncTask that queries MediaStore off the main thread while a non-cancelable progress dialog
 * shows. onPostExecute then builds the GridViewAdapter from the filled list on the main thread.
 * Item clicks index into the same filepath list the adapter was built from, so positions match.
 */
package com.alsavik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alsavik.adapter.GridViewAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.victorysolution.gardenphotoframemulti.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class View_Activity extends Activity {
	private GridView imagegrid;
	/**
	 * Replaced on every fetch; it is null until the first fetch completes.
	 */
	private ArrayList<String> filepath;
	private GridViewAdapter imageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loadAd();
		bindView();
		init();
		addListener();
	}
	private void bindView() {
		imagegrid=(GridView)findViewById(R.id.gvDisplayImgForActivityMain);
	}
	private void init() {

	}
	private void loadAd() {
		AdView ad=(AdView)findViewById(R.id.adView);
		AdRequest request= new AdRequest.Builder().build();
		ad.loadAd(request);
	}
	private void addListener() {
		// Passes the tapped path, its position and type 0, then finishes so the grid leaves the
		// back stack.
		imagegrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(View_Activity.this,
						ShareSelfieActivity.class);
				intent.putExtra("ImgUrl", filepath.get(position));
				intent.putExtra("id", position);
				intent.putExtra("type", 0);
				startActivity(intent);
				finish();
			}
		});

				findViewById(R.id.imgGetMore).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						loadGetMore();
					}
				});
	}

	private void loadGetMore() {
        // Opens a store search for the publisher name.
        Util.openStore(this, "market://search?q=pub:" + Util.DEV_ACC_NAME,
                "https://play.google.com/store/search?q=pub:" + Util.DEV_ACC_NAME);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so images saved while the user was elsewhere appear on return.
		new getAllImagesFromGallery().execute();
	}
	private void fetchRecentImgFromGallery() {
		filepath=new ArrayList<String>();
		ContentResolver resolver = getContentResolver();

        // A null projection returns all columns.
        String[] projection = null;
        Uri images = MediaStore.Files.getContentUri("external");
        // With % on both sides, LIKE matches "PhotoFrame" anywhere in the stored file path.
        Cursor cursor = resolver.query(images, projection,
                MediaStore.Files.FileColumns.DATA + " like ? ",
                new String[]{"%PhotoFrame%"}, null);

		String file_type = null;
		// Keep only image files whose path contains "PhotoFrame"
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			int pathColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			// The extension is the text after the last dot: "/a/PhotoFrame/b.png" gives "png". A
			// path with no dot gives lastIndexOf -1, so substring(0) is the whole path, which
			// fails the check. The match is case-sensitive, so "JPG" is skipped.
			file_type = cursor.getString(pathColumn)
					.substring(
							cursor.getString(pathColumn).lastIndexOf(".") + 1);
			if (!file_type.equals("jpg") &&
				!file_type.equals("jpeg") &&
				!file_type.equals("png")) {
				continue;
			} else {
				filepath.add(cursor.getString(pathColumn));
			}
		}
		cursor.close();
	}
	public class getAllImagesFromGallery extends AsyncTask<Void, Void, Void>{
		ProgressDialog pDialog;
		@Override
		protected Void doInBackground(Void... params) {
			fetchRecentImgFromGallery();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The adapter is built here because onPostExecute runs on the main thread, where views
			// may be changed.
			if (pDialog != null && pDialog.isShowing()) pDialog.cancel();
				imageAdapter=new GridViewAdapter(View_Activity.this, filepath);
					imagegrid.setAdapter(imageAdapter);
			super.onPostExecute(result);
		}

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			// The theme wrapper styles the dialog, and making it non-cancelable keeps the user
			// waiting until the list is ready.
			pDialog = new ProgressDialog(new ContextThemeWrapper(
		            View_Activity.this, android.R.style.Theme_DeviceDefault_Light_Dialog));
		    pDialog.setTitle("Please wait");
		    pDialog.setMessage("Preparing for Sticker");
		    pDialog.setCancelable(false);
		    pDialog.show();
			super.onPreExecute();
		}
	}
}
