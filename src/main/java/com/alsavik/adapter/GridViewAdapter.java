/*
 * Supplies a grid of square thumbnails, one per saved image path, reusing ImageViews and loading
 * each file with Glide. The constructor replaces the static list with the caller's list, so
 * whichever adapter was built last defines what the share screen reads.
 */
package com.alsavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsavik.activity.Util;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * One thumbnail a saved image path. The paths also stand in mItems for the share screen.
 */
public class GridViewAdapter extends BaseAdapter {
	public static ArrayList<String> mItems = new ArrayList<String>();
	private Context context;

	public GridViewAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view keeps its 100 dp size and centre crop, and only its image is reloaded;
		// Glide drops the earlier load into the same view.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			int size = Util.dpToPx(context, 100);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Glide.with(context).load(new File(mItems.get(position))).into(imageView);
		return imageView;
	}
}
