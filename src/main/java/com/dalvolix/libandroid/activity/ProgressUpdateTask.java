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
		final int t = (int) (((float) completed / (float) total) * 100.0f);
		owner.activity.percentageText.setText(t + "%");
		owner.activity.progressBar.setProgress(t);
		owner.activity.progressPending.set(false);
	}
}
