package com.dalvolix.libandroid.activity;

import com.dalvolix.resources.StringResources;

/**
 * Runs on the UI thread after scheduleFinish, choosing a title from the activity's resultCode and
 * then sending the result broadcast and finishing. It may run more than once, but
 * sendResultAndFinish broadcasts only the first time.
 */
class ImageChooserFinishTask implements Runnable
{
	final ImageChooserActivity activity;

	ImageChooserFinishTask(final ImageChooserActivity activity)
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
		// Any code other than -1, -2 or -3, including 0, shows the completed title.
		default:
			resolvedTitle = activity.useDynamicResources ? activity.resolveResourceId("string.lla_mc_completed") : StringResources.lla_mc_completed;
			break;
		}
		activity.setTitle(resolvedTitle);
		activity.sendResultAndFinish();
	}
}
