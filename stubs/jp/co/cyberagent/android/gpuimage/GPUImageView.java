// Stand-in for the OpenGL view: an ImageView that shows its image through the filter's colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.insta.InstaFilter;

public class GPUImageView extends ImageView {
	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setFilter(InstaFilter filter) {
		setColorFilter(new ColorMatrixColorFilter(filter));
	}
}
