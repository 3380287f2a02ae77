/*
 * Start menu that loads a banner ad and an interstitial, then routes taps. Create and View record
 * the tapped button id and show the interstitial when it has loaded; the ad's close callback reads
 * that id to open the matching screen and then requests a fresh ad. When no ad is ready, the
 * screen opens at once. The other views open store pages or a privacy page in a browser.
 */
package com.alsavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alsavik.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.victorysolution.gardenphotoframemulti.R;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button btnCreate, btnView;
	/**
	 * Shared between onClick and onAdClosed: it holds the button whose screen should open once the
	 * interstitial is dismissed.
	 */
	private int id;
	private InterstitialAd interstitial;
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.checkPermission(this);
		setContentView(R.layout.startmenulayout);
		loadAd();
		bindView();
		init();
		addListener();
	}

	private void bindView() {
		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnView = (Button) findViewById(R.id.btnView);
		findViewById(R.id.tvPolicy).setOnClickListener(this);
		findViewById(R.id.imgGetMore).setOnClickListener(this);
		findViewById(R.id.imgApp1).setOnClickListener(this);
		findViewById(R.id.imgApp2).setOnClickListener(this);
		findViewById(R.id.imgApp3).setOnClickListener(this);
	}

	private void init() {

	}

	private void addListener() {
		btnView.setOnClickListener(this);
		btnCreate.setOnClickListener(this);
	}

	private void loadAd() {
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest ad_Request = new AdRequest.Builder().build();
		interstitial.loadAd(ad_Request);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// onAdClosed only follows show(), which runs only after id has been set, so one of
				// these cases matches.
				switch (id) {
				case R.id.btnCreate:
					loadSingleFrameActivity();
					break;
				case R.id.btnView:
					loadView_Activity();
					break;
				}
				// Each loaded interstitial is shown only once, so a new request is needed for the
				// next tap to show an ad.
				requestNewInterstial();
			}
		});
	}

	private void requestNewInterstial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgGetMore:
			loadGetMore();
			break;
		case R.id.btnCreate:
			// When the permission check returns false, the tap does nothing and id keeps its
			// earlier value.
			if (Utility.checkPermission(this)) {
				id = R.id.btnCreate;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadSingleFrameActivity();
				}
			}
			break;
		case R.id.btnView:
			if (Utility.checkPermission(this)) {
				id = R.id.btnView;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadView_Activity();
				}
			}
			break;
		case R.id.tvPolicy:
			loadPrivacy();
			break;
		case R.id.imgApp1:
		case R.id.imgApp2:
		case R.id.imgApp3:
			// The view's tag holds a package name, which is appended to both the market and the
			// web store query.
			tag = (String) v.getTag();
			Util.openStore(this, "market://details?id=" + tag,
					"https://play.google.com/store/apps/details?id=" + tag);
			break;
		default:
			break;
		}
	}

	private void loadSingleFrameActivity() {
		Intent intent = new Intent(this, SingleFrameActivity.class);
		startActivity(intent);
	}

	private void loadView_Activity() {
		Intent intent = new Intent(this, View_Activity.class);
		startActivity(intent);
	}

	private void loadPrivacy() {
		String url = "https://policy.example/privacy";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	private void loadGetMore() {
		// Passes a market search and a web search for the publisher name in Util.DEV_ACC_NAME.
		Util.openStore(this, "market://search?q=pub:" + Util.DEV_ACC_NAME,
				"https://play.google.com/store/search?q=pub:" + Util.DEV_ACC_NAME);
	}

}
