/*
 * Sets stopRequested on click, after which Mp3ConversionListener.onProgress returns false to the
 * decoder.
 */
package com.dalvolix.libandroid.activity;

import android.view.View;

class StopClickListener implements View.OnClickListener
{
	final Mp3ChooserActivity activity;

	StopClickListener(final Mp3ChooserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		activity.stopRequested.set(true);
	}
}
