/*
 * Shared intent keys and the package names of the apps the share screen sends to, or opens in the
 * store when they are missing.
 */
package com.alsavik.utils;

public class constant {
	// 0 edits SingleFrameActivity's "from" bitmap; any other value its "to" bitmap.
	public static final String KEY_SELECT_FRAME = "select_frame";
	public static final String FACEBOOK_PKG = "com.facebook.katana";
	public static final String WHATS_APP_PKG = "com.whatsapp";
	public static final String INSTAGRAM_PKG = "com.instagram.android";
}
