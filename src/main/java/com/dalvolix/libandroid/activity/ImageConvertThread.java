/*
 * Worker thread that opens the chosen image URI, scales the image into the activity's target file,
 * then records the outcome on the activity and schedules the finish task. Success sets succeeded
 * and resultCode 0, and any exception sets -3.
 */
package com.dalvolix.libandroid.activity;

import android.net.Uri;

import com.dalvolix.core.IoUtils;
import com.dalvolix.util.Log2;
import com.dalvolix.libandroid.bitmap.BitmapScaler;
import com.dalvolix.libandroid.bitmap.ImageScaleMode;

import java.io.BufferedInputStream;
import java.io.InputStream;

class ImageConvertThread extends Thread
{
	final ImageChooserActivity activity;
	private final Uri uri;

	ImageConvertThread(final ImageChooserActivity activity, final Uri uri)
	{
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public void run()
	{
		InputStream is = null;
		try
		{
			is = new BufferedInputStream(activity.getBaseContext().getContentResolver().openInputStream(uri));

			Log2.log(activity.logTag, "Begin");
			Log2.log(activity.logTag, "" + activity._file);

			// A positive byte limit takes precedence over quality; otherwise _quality is used,
			// which onCreate has checked to be positive.
			if (activity._limit > 0)
				BitmapScaler.scaleToMaxBytes(is, activity._file, ImageScaleMode.SHOWALL, activity._width, activity._height, activity._limit);
			else
				BitmapScaler.scaleToFile(is, activity._file, ImageScaleMode.SHOWALL, activity._width, activity._height, activity._quality);

			is.close();

			activity.setSucceeded(true);
			activity.resultCode = 0;
			activity.scheduleFinish();

			Log2.log(activity.logTag, "End");
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			// The stream may still be null if opening the URI threw.
			IoUtils.closeQuietly(is);
			activity.resultCode = -3;
			activity.scheduleFinish();
		}
	}
}
