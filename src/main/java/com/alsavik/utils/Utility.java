/*
 * Checks the external-storage write permission before screens that read or save photos.
 */
package com.alsavik.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utility {

	/**
	 * True when the storage permission is granted; otherwise asks for it and returns false.
	 */
	public static boolean checkPermission(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			return true;
		// Asks for write and read together under request code 1; this method does not wait for the
		// answer, so the caller gets false now and must act again once the user has answered.
		ActivityCompat.requestPermissions(activity, new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		return false;
	}
}
