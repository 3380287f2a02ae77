/*
 * Applies a chosen GPU filter to one of two bitmaps held in static fields of SingleFrameActivity,
 * picked by the KEY_SELECT_FRAME extra: 0 selects bm_bitmap_from and any other value selects
 * bm_bitmap_to. On start it shows that bitmap in a GPUImageView and fills a Gallery of filter
 * thumbnails, while a background task renders a 50x50 copy through each filter into the static
 * bitmapPreview list. Tapping a thumbnail sets the live filter and records its position. Once the
 * task ends, the save button renders the full bitmap with that filter, writes it back to the same
 * static field, recycles the previews and closes.
 */
package com.alsavik.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alsavik.adapter.ImageEffectsAdapter;
import com.alsavik.utils.FilterHelper;
import com.alsavik.utils.Utility;
import com.alsavik.utils.constant;
import com.victorysolution.gardenphotoframemulti.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.InstaFilter;

public class EffectEmoticonsActivity extends Activity {
    private ImageEffectsAdapter galleryImageAdapter;
    private GPUImageView imageBlurGLSurfaceView;
    private ImageView ivSaveEffect;
    /**
     * Filled by BlurImageTask and emptied by the save click: index 0 holds the unfiltered
     * thumbnail and index i the thumbnail for filter i.
     */
    public static List<Bitmap> bitmapPreview = new ArrayList<Bitmap>();
    private Bitmap select;
    /**
     * Gallery position of the last tapped filter; it starts at 0, so saving without a tap asks
     * FilterHelper for filter 0.
     */
    private int pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.checkPermission(this);
        setContentView(R.layout.effect_emoticicons);
        bindView();
        init();
        addListener();
    }

    private void addListener() {
    }

    private void init() {
      // Needs the extras bundle to be present; the same test is repeated on save so the result
      // goes back to the field it came from.
      if (getIntent().getExtras().getInt(constant.KEY_SELECT_FRAME)==0)
        select =SingleFrameActivity.bm_bitmap_from;
        else
        select =SingleFrameActivity.bm_bitmap_to;
        imageBlurGLSurfaceView.setImage(select);
        // Sizes the view in pixels to the bitmap, so a 600x400 bitmap gives a view 600 wide and
        // 400 high.
        imageBlurGLSurfaceView.getLayoutParams().height =select.getHeight();
        imageBlurGLSurfaceView.getLayoutParams().width = select.getWidth();
        imageBlurGLSurfaceView.requestLayout();
        // Thumbnail source for the previews; both sides are forced to 50, so the aspect ratio is
        // not kept.
        Bitmap bitmap = Bitmap.createScaledBitmap(select, 50, 50, false);
        // Must run before the task starts, because onProgressUpdate calls galleryImageAdapter,
        // which is only created here.
        setImageBlurSource();
        new BlurImageTask().execute(bitmap);
    }

    private void bindView() {
        imageBlurGLSurfaceView = (GPUImageView)findViewById(R.id.image_blur);
        ivSaveEffect = (ImageView) findViewById(R.id.ivSaveEffect);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setImageBlurSource() {
        galleryImageAdapter = new ImageEffectsAdapter(this);
        final Gallery gallery = (Gallery) findViewById(R.id.image_blur_preview);
        gallery.setSelection(5);
        gallery.setAnimationDuration(3000);
        gallery.setAdapter(galleryImageAdapter);
        gallery.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos=position;
                galleryImageAdapter.setSelectedItem(position);
                // When the lookup gives null, the view keeps whatever filter it had before.
                InstaFilter filter = FilterHelper.getFilter(EffectEmoticonsActivity.this,
                        position);
                if (filter != null) {
                    imageBlurGLSurfaceView.setFilter(filter);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Called only from onPostExecute, so the save button does nothing until every preview has been
     * rendered.
     */
    public void addSaveListener(){
        ivSaveEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstaFilter filter = FilterHelper.getFilter(EffectEmoticonsActivity.this,
                        pos);
                GPUImage mGPUImage = new GPUImage(EffectEmoticonsActivity.this);
                mGPUImage.setFilter(filter);
                mGPUImage.setImage(select);
                if (getIntent().getExtras().getInt(constant.KEY_SELECT_FRAME)==0)
                SingleFrameActivity.bm_bitmap_from = mGPUImage.getBitmapWithFilterApplied();
                else
                SingleFrameActivity.bm_bitmap_to = mGPUImage.getBitmapWithFilterApplied();
                // Walks from the end so that each remove(i) takes the last element and leaves the
                // indexes still to visit unchanged.
                for(int i =bitmapPreview.size()-1;i>=0;i--){
                    Bitmap bm=bitmapPreview.remove(i);
                    if (bm!=null){
                        if (!bm.isRecycled())
                            bm.recycle();
                    }
                }
                finish();

            }
        });
    }

    public class BlurImageTask extends AsyncTask<Bitmap, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Bitmap... params) {
            // Runs on the background thread; clearing first avoids keeping thumbnails left over
            // from an earlier run.
            bitmapPreview.clear();
            Bitmap bitmap=params[0];
            bitmapPreview.add(bitmap);
            // Starts at 1 because index 0 already holds the unfiltered bitmap, and stops at
            // TITLES.length so there is one entry per adapter title.
            for (int i = 1; i < ImageEffectsAdapter.TITLES.length; i++) {
                InstaFilter filter = FilterHelper.getFilter(EffectEmoticonsActivity.this,
                        i);
                GPUImage mGPUImage = new GPUImage(EffectEmoticonsActivity.this);
                mGPUImage.setFilter(filter);
                mGPUImage.setImage(bitmap);
                bitmapPreview.add(mGPUImage.getBitmapWithFilterApplied());
                mGPUImage.deleteImage();
                    // Each call makes onProgressUpdate run on the UI thread, which refreshes the
                    // gallery with the thumbnail just added.
                    publishProgress();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            galleryImageAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            addSaveListener();
        }
    }

    public interface BitmapReadyCallbacks {
        public void onBitmapReady(Bitmap bitmap);
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
