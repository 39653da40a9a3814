/*
 * Lets the user pick an audio file, decodes it with Mpg123Decoder on a worker thread into the file
 * named in the launch extras, and shows progress with a stop button. onCreate reads the extras,
 * binds the views and opens the chooser; onActivityResult resolves the file path and starts the
 * conversion. Progress, completion and the stop request cross threads through the atomic flags and
 * the main-thread handler, and every outcome ends in scheduleFinish.
 */
package com.dalvolix.libandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;
import com.dalvolix.resources.StringResources;
import com.dalvolix.util.Log2;
import com.dalvolix.libandroid.audio.ConversionListener;
import com.dalvolix.libandroid.audio.Mpg123Decoder;
import com.dalvolix.libandroid.item.MediaUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Mp3ChooserActivity extends ResultBroadcastActivity
{
	final String logTag = this.getClass().getSimpleName();

	ProgressBar progressBar;
	TextView percentageText;
	ImageButton stopButton;

	File outputFile;

	/**
	 * Set by StopClickListener on the UI thread and read by the listener on the worker thread;
	 * reset before each conversion.
	 */
	AtomicBoolean stopRequested = new AtomicBoolean();

	/**
	 * True while a ProgressUpdateTask is queued, so further progress reports are dropped until
	 * that task runs.
	 */
	AtomicBoolean progressPending = new AtomicBoolean();

	/**
	 * Read from the "duration" extra and passed unchanged to the decoder.
	 */
	int duration = 0;

	Handler handler = new Handler();

	/**
	 * 0 means success, -1 cancelled, -2 no URI returned, -3 decode failed; Mp3FinishTask maps
	 * these to a title.
	 */
	int resultCode = 0;

	boolean useDynamicResources = true;

	final void scheduleFinish()
	{
		handler.post(new Mp3FinishTask(this));
	}

	protected int resolveResourceId(final String resourceId)
	{
		final String[] res = resourceId.split("\\.");

		if (res.length == 2)
		{
			return this.getResources().getIdentifier(res[1], res[0], this.getPackageName());
		}

		return 0;
	}

	/**
	 * Each call builds a fresh listener and decoder, so no decoder state carries over between
	 * conversions.
	 */
	void startConversion(final String mp3FilePath)
	{
		final ConversionListener listener = new Mp3ConversionListener(this);
		final Mpg123Decoder converter = new Mpg123Decoder(11025, 1, listener);
		new Mp3ConvertThread(this, converter, mp3FilePath).start();
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log2.log(logTag, "OnActivityResult " + requestCode);
		if (resultCode == Activity.RESULT_OK)
		{
			Uri uri = data.getData();

			if (uri != null)
			{
				this.setTitle(useDynamicResources ? resolveResourceId("string.lla_mc_converting") : StringResources.lla_mc_converting);

				// Cleared before the click listener is attached, so an earlier click cannot cancel
				// the new conversion.
				stopRequested.set(false);
				stopButton.setOnClickListener(new StopClickListener(this));

				final String mp3FilePath = MediaUtils.getFilePath(this, uri);

				Log2.log(logTag, "filename = " + mp3FilePath);

				startConversion(mp3FilePath);
			}
			else
			{
				Log2.log(logTag, "URI is null");
				this.resultCode = -2;
				scheduleFinish();
			}
		}
		else
		{
			Log2.log(logTag, "Result not OK");
			this.resultCode = -1;
			scheduleFinish();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(useDynamicResources ? resolveResourceId("layout.lla_mp3chooser") : LayoutResources.lla_mp3chooser);

		// 音量調節はこのActivityがアクティブな間はMUSICストリームのそれに対応とする
		//
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final Intent intent = getIntent();
		final Bundle bundle = intent.getExtras();

		// Without extras the output is an empty path and the duration is 0.
		outputFile = bundle != null ? (File) bundle.getSerializable("file") : new File("");
		duration = bundle != null ? bundle.getInt("duration") : 0;

		this.percentageText = (TextView) findViewById(useDynamicResources ? resolveResourceId("id.lla_mc_persentage") : IdResources.lla_mc_persentage);
		this.stopButton = (ImageButton) findViewById(useDynamicResources ? resolveResourceId("id.lla_mc_stop") : IdResources.lla_mc_stop);
		this.progressBar = (ProgressBar) findViewById(useDynamicResources ? resolveResourceId("id.lla_mc_progressBar") : IdResources.lla_mc_progressBar);

		this.progressBar.setMax(100);
		this.progressBar.setProgress(0);

		// Request code 3000 is only logged; onActivityResult does not check it.
		this.startActivityForResult(Intent.createChooser(MediaUtils.createAudioPickIntent(),
				this.getText(useDynamicResources ? resolveResourceId("string.lla_mc_select_music") : StringResources.lla_mc_select_music)), 3000);
	}

	@Override
	protected final void onDestroy()
	{
		scheduleFinish();

		super.onDestroy();
	}
}
