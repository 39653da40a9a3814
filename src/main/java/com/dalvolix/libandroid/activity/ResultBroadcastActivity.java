/*
 * Base for the chooser activities: it reads a broadcast action at creation and, when the activity
 * ends, broadcasts it once with the success flag in EXTRA_RESULT. Subclasses set the flag with
 * setSucceeded and end through sendResultAndFinish, which onDestroy also calls.
 */
package com.dalvolix.libandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvolix.util.Log2;

public abstract class ResultBroadcastActivity extends Activity
{
	private final String logTag = this.getClass().getSimpleName();

	private String action;

	private boolean succeeded = false;
	private boolean broadcastSent = false;

	/**
	 * Looks in the saved state first, then the launch intent, and falls back to a fixed action so
	 * the broadcast intent always has one.
	 */
	private final String readAction(final Bundle bundle)
	{
		String mapped = null;

		if (bundle != null && bundle.containsKey("ACTION"))
		{
			mapped = bundle.getString("ACTION");
		}
		if (mapped == null)
		{
			mapped = getIntent().getStringExtra("ACTION");
		}
		if (mapped == null)
		{
			mapped = "com.dalvolix.libandroid.activity.NOACTION"; // Dummy
		}

		return mapped;
	}

	protected final void sendResultAndFinish()
	{
		if (!broadcastSent)
		{
			broadcastSent = true;

			final Intent intent = new Intent(action);
			intent.putExtra("EXTRA_RESULT", succeeded);
			sendBroadcast(intent);

			Log2.log(logTag, "Send Broadcast " + succeeded);
		}

		// Skips finish when the activity is already finishing, e.g. when called from onDestroy.
		if (!isFinishing())
		{
			finish();
		}
	}

	protected final void setSucceeded(final boolean succeeded)
	{
		this.succeeded = succeeded;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		action = readAction(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		sendResultAndFinish();

		super.onDestroy();
	}
}
