/*
 * Lets the user pick a JPEG through the system chooser, then scales it on a worker thread into the
 * file named in the launch extras. onCreate checks the extras, and onActivityResult either starts
 * ImageConvertThread or records a negative result code. Every ending goes through scheduleFinish,
 * which posts ImageChooserFinishTask so that the title and the result broadcast are handled on the
 * UI thread.
 */
package com.dalvolix.libandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dalvolix.resources.LayoutResources;
import com.dalvolix.resources.StringResources;

import java.io.File;

public class ImageChooserActivity extends ResultBroadcastActivity
{
	final String logTag = this.getClass().getSimpleName();

	int _width;
	int _height;
	float _quality;
	long _limit;
	File _file;

	/**
	 * Created along with the activity, so it is bound to the main looper and its posted tasks run
	 * on the UI thread.
	 */
	private Handler _handler = new Handler();

	/**
	 * 0 means success or no outcome yet, -1 cancelled, -2 no URI returned, -3 conversion failed;
	 * ImageChooserFinishTask maps these to a title.
	 */
	int resultCode = 0;

	boolean useDynamicResources = true;

	final void scheduleFinish()
	{
		_handler.post(new ImageChooserFinishTask(this));
	}

	/**
	 * Turns "type.name", e.g. "string.lla_ic_importing", into a resource id in this package; a
	 * string that does not split into exactly two parts gives 0.
	 */
	protected int resolveResourceId(final String resourceId)
	{
		final String[] res = resourceId.split("\\.");

		if (res.length == 2)
		{
			return this.getResources().getIdentifier(res[1], res[0], this.getPackageName());
		}

		return 0;
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK)
		{
			final Uri uri = data.getData();

			if (uri != null)
			{
				setTitle(useDynamicResources ? resolveResourceId("string.lla_ic_importing") : StringResources.lla_ic_importing);
				new ImageConvertThread(this, uri).start();
			}
			else
			{
				this.resultCode = -2;
				scheduleFinish();
			}
		}
		else
		{
			this.resultCode = -1;
			scheduleFinish();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(useDynamicResources ? resolveResourceId("layout.lla_imgchooser") : LayoutResources.lla_imgchooser);

		// 音量調節はこのActivityがアクティブな間はMUSICストリームのそれに対応とする
		//
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final Intent intent = getIntent();
		final Bundle bundle = intent.getExtras();

		if (bundle != null)
		{
			_file = (File) bundle.getSerializable("file");
			_width = bundle.getInt("width", -1);
			_height = bundle.getInt("height", -1);
			_quality = bundle.getFloat("quility", -1);
			_limit = bundle.getLong("limit", -1);

			// When the extras are invalid the activity finishes at once with resultCode 0, so the
			// title reads completed while the broadcast reports false.
			if (_file != null && _width > 0 && _height > 0 && (_quality > 0 || _limit > 0))
			{
				final Intent intentPick = new Intent(Intent.ACTION_GET_CONTENT);
				intentPick.setType("image/jpeg");

				this.startActivityForResult(Intent.createChooser(intentPick, "Select Image"), 0);
				return;
			}
		}

		scheduleFinish();
	}

	@Override
	protected void onDestroy()
	{
		scheduleFinish();

		super.onDestroy();
	}
}
