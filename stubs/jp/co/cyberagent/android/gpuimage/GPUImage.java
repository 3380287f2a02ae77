// Stand-in for the OpenGL renderer: applies the filter's colour matrix to every pixel on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import org.insta.InstaFilter;

public class GPUImage {
	private InstaFilter filter = new InstaFilter();
	private Bitmap image;

	/**
	 * The context is ignored here, while the library's constructor throws IllegalStateException on
	 * devices without OpenGL ES 2.0.
	 */
	public GPUImage(Context context) {
	}

	public void setFilter(InstaFilter filter) {
		this.filter = filter;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void deleteImage() {
		image = null;
	}

	public Bitmap getBitmapWithFilterApplied() {
		int w = image.getWidth(), h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		float[] m = filter.getArray();
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			float[] c = { p >> 16 & 255, p >> 8 & 255, p & 255, p >>> 24 };
			int out = 0;
			for (int row = 0; row < 4; row++) {
				float v = m[row * 5] * c[0] + m[row * 5 + 1] * c[1] + m[row * 5 + 2] * c[2]
						+ m[row * 5 + 3] * c[3] + m[row * 5 + 4];
				out |= Math.max(0, Math.min(255, Math.round(v))) << (row == 3 ? 24 : 16 - row * 8);
			}
			pixels[i] = out;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}
}
