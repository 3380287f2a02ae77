// Stand-in for the system's media store: answers a query of the form "_data like ?" from the files
// under external storage, one row a file. Register it with Robolectric.setupContentProvider for
// MediaStore.AUTHORITY.
package com.alsavik.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Unlike the system media store, this ignores the uri, projection, selection text and sort
	 * order, and it always returns only the _data column.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		StringBuilder regex = new StringBuilder();
		for (String part : selectionArgs[0].split("(?<=[%_])|(?=[%_])")) {
			regex.append(part.equals("%") ? ".*" : part.equals("_") ? "." : Pattern.quote(part));
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Files.FileColumns.DATA });
		addFiles(Environment.getExternalStorageDirectory(), Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE), cursor);
		return cursor;
	}

	private void addFiles(File dir, Pattern like, MatrixCursor cursor) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File file : files) {
			if (file.isDirectory()) addFiles(file, like, cursor);
			else if (like.matcher(file.getAbsolutePath()).matches()) cursor.addRow(new Object[] { file.getAbsolutePath() });
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
