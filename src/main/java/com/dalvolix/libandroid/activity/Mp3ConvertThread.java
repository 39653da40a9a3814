/*
 * Worker thread that runs the blocking decode of the chosen file into the activity's output file,
 * then records success or failure on the activity and posts the finish task. Elapsed time is
 * logged only on success.
 */
package com.dalvolix.libandroid.activity;

import android.app.Activity;

import com.dalvolix.util.Log2;
import com.dalvolix.libandroid.audio.Mpg123Decoder;

class Mp3ConvertThread extends Thread
{
	final Mp3ChooserActivity activity;
	private final Mpg123Decoder converter;
	private final String mp3FilePath;

	Mp3ConvertThread(final Mp3ChooserActivity activity, final Mpg123Decoder converter, final String mp3FilePath)
	{
		this.activity = activity;
		this.converter = converter;
		this.mp3FilePath = mp3FilePath;
	}

	@Override
	public void run()
	{
		Log2.log(activity.logTag, "output file: " + activity.outputFile);
		Log2.log(activity.logTag, "duration=" + activity.duration);
		Log2.log(activity.logTag, "convert begin");
		final long begin = System.currentTimeMillis();
		// A false return from decode becomes resultCode -3, and succeeded is not set.
		if (!converter.decode(mp3FilePath, activity.outputFile.getAbsolutePath(), activity.duration))
		{
			Log2.log(activity.logTag, "*****************");
			activity.resultCode = -3;
			activity.scheduleFinish();
		}
		else
		{
			final long end = System.currentTimeMillis();
			// Converts milliseconds to seconds, e.g. 2500 ms is logged as 2.5.
			final double elapsed = (end - begin) / 1000.0;
			Log2.log(activity.logTag, "convert end " + elapsed);

			Log2.log(activity.logTag, "End");
			activity.setResult(Activity.RESULT_OK);
			activity.setSucceeded(true);
			activity.resultCode = 0;
			activity.scheduleFinish();
		}
	}
}
