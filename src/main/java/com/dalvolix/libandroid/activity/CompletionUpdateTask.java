/*
 * Posted to the UI handler when a conversion finishes without error, it sets the progress display
 * to 100% and hides the stop button.
 */
package com.dalvolix.libandroid.activity;

import android.view.View;

class CompletionUpdateTask implements Runnable
{
	final Mp3ConversionListener owner;

	CompletionUpdateTask(final Mp3ConversionListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.activity.percentageText.setText("100%");
		owner.activity.progressBar.setProgress(100);
		owner.activity.stopButton.setVisibility(View.GONE);
	}
}
