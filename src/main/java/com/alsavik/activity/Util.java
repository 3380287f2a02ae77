/*
 * Static helpers and shared values used across activities: decoding a drawable, building the names
 * "d1" to "d25", opening a store page with a web fallback, and converting dp to pixels. Only
 * getAppsBg needs an instance, which wraps a Context.
 */
package com.alsavik.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class Util {

	public static String DEV_ACC_NAME ="Example Studio";
	public static final String Privacy_policy="https://docs.example/privacy-policy";
	public static final String IMAGE_MIME_TYPE = "image/*";
	/**
	 * Static bitmaps passed between activities; each stays in memory until it is reassigned.
	 */
	public static Bitmap tempImage=null,
						 tempPhoto;

	/**
	 * Request codes that tell the two image sources apart in activity results.
	 */
	public static final int CHOOSE_FROM_GALLEY= 100,
					 					CHOOSE_FROM_CAMERA=101;

	private Context context;
	public Util(Context cont) {
		context=cont;
	}

	/**
	 * Returns null if decoding throws; decodeResource may also return null by itself.
	 */
	public Bitmap getAppsBg(int drawableId){
		Bitmap bitmap=null;

			try {
				bitmap=BitmapFactory.decodeResource(context.getResources(), drawableId);
			} catch (Exception e) {}

				return bitmap;
	}
	public static List<String> getListOfFiles(){
		List<String> logopathList = new ArrayList<String>();

			// The list is always new and empty here, so this branch always runs and both returns
			// give d1 to d25.
			if(logopathList.size() == 0){
				for(int i = 1 ; i <= 25 ; i++)
					logopathList.add("d"+i);

					return logopathList;
						}

			return logopathList;
	}
	/**
	 * Tries the store URI first; if no activity can handle it, opens the web URL instead, and a
	 * failure there propagates to the caller.
	 */
	public static void openStore(Context context, String market, String web) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
		}
	}
	/* To convert dp to real pixel */
	public static int dpToPx(Context context, int dp)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The cast truncates: 10dp at density 1.5 gives 15, but 3dp gives 4.5, which becomes 4.
		return (int) (dp * displayMetrics.density);
	}

}
