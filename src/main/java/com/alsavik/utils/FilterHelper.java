/*
 * Maps an effect position to a colour filter: Normal is the untouched filter, Gray and Sepia drop
 * saturation, Invert sets a full 20-value matrix, and Warm and Cool are opposite per-channel
 * scales.
 */
package com.alsavik.utils;

import android.content.Context;

import org.insta.InstaFilter;

public class FilterHelper {

	/**
	 * The filter for a position of ImageEffectsAdapter.TITLES, 0 being the unfiltered one; null past
	 * the last title.
	 */
	public static InstaFilter getFilter(Context context, int position) {
		InstaFilter filter = new InstaFilter();
		switch (position) {
		case 0:
			break;
		case 1:
			filter.setSaturation(0);
			break;
		case 2:
			filter.setSaturation(0);
			InstaFilter tint = new InstaFilter();
			tint.setScale(1.07f, 0.74f, 0.43f, 1);
			filter.postConcat(tint);
			break;
		case 3:
			// Each colour row negates its own channel and adds 255, so the test colour 200, 100,
			// 50 becomes 55, 155, 205; the last row keeps alpha.
			filter.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
			break;
		case 4:
			filter.setScale(1.2f, 1, 0.8f, 1);
			break;
		case 5:
			filter.setScale(0.8f, 1, 1.2f, 1);
			break;
		default:
			return null;
		}
		return filter;
	}
}
