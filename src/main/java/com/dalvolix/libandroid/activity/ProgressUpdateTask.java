/*
 * Applies one progress report on the UI thread, then clears progressPending so the listener can
 * queue the next one.
 */
package com.dalvolix.libandroid.activity;

class ProgressUpdateTask implements Runnable
{
	final Mp3ConversionListener owner;

	private final long completed;
	private final long total;

	ProgressUpdateTask(final Mp3ConversionListener owner, final long completed, final long total)
	{
		this.owner = owner;
		this.completed = completed;
		this.total = total;
	}

	@Override
	public void run()
	{
		// Float division keeps the fraction: 250 of 1000 gives 0.25, so 25%.
		final int percent = (int) (((float) completed / total) * 100.0f);
		owner.activity.percentageText.setText(percent + "%");
		owner.activity.progressBar.setProgress(percent);
		owner.activity.progressPending.set(false);
	}
}
