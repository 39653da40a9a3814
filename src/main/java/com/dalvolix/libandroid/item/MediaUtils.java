/*
 * Static helpers for Android views, the soft keyboard, PNG files, content uris and an audio pick
 * intent; none keeps state, and a private constructor stops instances.
 */
package com.dalvolix.libandroid.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * View, keyboard, bitmap and media helpers.
 */
public final class MediaUtils {

	private MediaUtils() {
	}

	/**
	 * "LUPI_BT@X" and "LUPI_LAN@X" give "X".
	 */
	public static String stripLupiPrefix(String pairInfo) {
		// The LAN prefix is removed first, then the BT one; each replace drops every occurrence
		// anywhere in the string, not only at its start.
		return pairInfo.replace("LUPI_LAN@", "").replace("LUPI_BT@", "");
	}

	public static View findViewById(View parent, int id) {
		return parent.findViewById(id);
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * @return true if the bitmap was written.
	 */
	public static boolean saveBitmapAsPng(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		// The finally closes the stream even when compress throws; an IOException from that close
		// reaches the caller.
		try {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * The file path of a file or media content uri; null when the provider has none.
	 */
	public static String getFilePath(Context context, Uri uri) {
		// A file uri already carries its path, so no provider query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
				null, null);
		if (c != null) {
			// Only the first row's DATA column is read; an empty cursor leaves path null, and the
			// cursor is closed either way.
			if (c.moveToFirst()) {
				path = c.getString(0);
			}
			c.close();
		}
		return path;
	}

	public static Intent createAudioPickIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("audio/*");
		return i;
	}
}
