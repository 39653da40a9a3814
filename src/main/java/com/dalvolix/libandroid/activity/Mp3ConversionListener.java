package com.dalvolix.libandroid.activity;

import com.dalvolix.libandroid.audio.ConversionListener;

class Mp3ConversionListener implements ConversionListener
{
	final Mp3ChooserActivity activity;

	Mp3ConversionListener(final Mp3ChooserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onStart(final int duration, final int channelCount, final int sampleRate, final int streamId)
	{
		return true;
	}

	@Override
	public void onCompleted(boolean error)
	{
		// Only a conversion without error shows 100%; a failed one ends the screen with an error.
		if (!error)
			activity.handler.post(new CompletionUpdateTask(this));
	}

	@Override
	public boolean onProgress(final long completed, final long total, final int channelCount, final int sampleRate)
	{
		// Only one progress update is queued on the UI thread at a time
		if (!activity.progressPending.getAndSet(true))
		{
			activity.handler.post(new ProgressUpdateTask(this, completed, total));
		}

		return !activity.stopRequested.get();
	}
}
