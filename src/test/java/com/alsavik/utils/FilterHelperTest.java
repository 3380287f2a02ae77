/*
 * Checks, with Robolectric and the CPU renderer stub, that FilterHelper.getFilter gives every
 * ImageEffectsAdapter title index a filter that turns one solid-colour pixel into a different
 * colour, that one of those filters leaves the pixel unchanged, and that the index one past the
 * last title gives null.
 */
package com.alsavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alsavik.adapter.ImageEffectsAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {

	@Test
	public void eachTitleHasItsOwnFilterFirstUnfilteredNoneAfterLast() {
		Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.rgb(200, 100, 50));
		Set<Integer> results = new HashSet<Integer>();
		for (int i = 0; i < ImageEffectsAdapter.TITLES.length; i++) {
			// A fresh GPUImage on each pass means no filter or image carries over from the
			// previous index.
			GPUImage image = new GPUImage(RuntimeEnvironment.getApplication());
			image.setFilter(FilterHelper.getFilter(RuntimeEnvironment.getApplication(), i));
			image.setImage(source);
			results.add(image.getBitmapWithFilterApplied().getPixel(1, 1));
		}
		// The set size equals the title count only if no two indices produced the same pixel.
		assertEquals(ImageEffectsAdapter.TITLES.length, results.size());
		assertEquals(true, results.contains(source.getPixel(1, 1)));
		assertNull(FilterHelper.getFilter(RuntimeEnvironment.getApplication(), ImageEffectsAdapter.TITLES.length));
	}
}
