/*
 * Runs on the UI thread after scheduleFinish and maps resultCode to a title: -1 cancelled, -2 bad
 * path, -3 error, anything else completed. It then sends the result broadcast and finishes. It can
 * be posted more than once, e.g. by the worker thread and again by onDestroy, but the broadcast
 * goes out only once.
 */
package com.dalvolix.libandroid.activity;

import com.dalvolix.resources.StringResources;

class Mp3FinishTask implements Runnable
{
	final Mp3ChooserActivity activity;

	Mp3FinishTask(final Mp3ChooserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		int resolvedTitle = 0;
		switch (activity.resultCode)
		{
		case -1:
			resolvedTitle = activity.useDynamicResources ? activity.resolveResourceId("string.lla_mc_cancel") : StringResources.lla_mc_cancel;
			break;
		case -2:
			resolvedTitle = activity.useDynamicResources ? activity.resolveResourceId("string.lla_mc_bad_path") : StringResources.lla_mc_bad_path;
			break;
		case -3:
			resolvedTitle = activity.useDynamicResources ? activity.resolveResourceId("string.lla_mc_error") : StringResources.lla_mc_error;
			break;
		default:
			resolvedTitle = activity.useDynamicResources ? activity.resolveResourceId("string.lla_mc_completed") : StringResources.lla_mc_completed;
			break;
		}
		activity.setTitle(resolvedTitle);
		activity.sendResultAndFinish();
	}
}
