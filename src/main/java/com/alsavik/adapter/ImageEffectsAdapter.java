/*
 * Lists the filter titles for the effects strip, highlights the selected one and puts a preview
 * above each title once the effect screen has built it. Positions match FilterHelper.getFilter, so
 * the order of TITLES and the order of filters must stay in step.
 */
package com.alsavik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavik.activity.EffectEmoticonsActivity;

/**
 * One item a filter title, with its preview once EffectEmoticonsActivity.bitmapPreview holds it.
 */
public class ImageEffectsAdapter extends BaseAdapter {
	public static String[] TITLES = { "Normal", "Gray", "Sepia", "Invert", "Warm", "Cool" };
	private Context context;
	private int selectedItem = 0;

	public ImageEffectsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Redraws every item so that the old highlight clears and the new one shows.
	 */
	public void setSelectedItem(int position) {
		selectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new TextView every time and ignores convertView, so a redraw picks up any
		// previews added since the last one.
		TextView item = new TextView(context);
		item.setText(TITLES[position]);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundColor(position == selectedItem ? Color.rgb(255, 193, 7) : Color.DKGRAY);
		item.setTextColor(position == selectedItem ? Color.BLACK : Color.WHITE);
		// Previews fill in from position 0 upward, so while only the first k exist, positions k
		// and above show just the title.
		if (position < EffectEmoticonsActivity.bitmapPreview.size()) {
			item.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(),
					EffectEmoticonsActivity.bitmapPreview.get(position)), null, null);
		}
		return item;
	}
}
