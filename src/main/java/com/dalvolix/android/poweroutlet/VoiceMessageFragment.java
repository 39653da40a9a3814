/*
 * Voice message screen for the same element as MainFragment, passed in by pairInfo. A record
 * toggle starts recording with a countdown that unchecks the toggle when time runs out. Preview
 * buttons send preview and stop commands, and two more buttons hand off to other listeners. The
 * listener and runnable classes read and write remaining, active, handler and controller here
 * directly.
 */
package com.dalvolix.android.poweroutlet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;
import com.dalvolix.element.ElementContainer;
import com.dalvolix.libandroid.fragments.BaseFragment;
import com.dalvolix.util.Log2;

public class VoiceMessageFragment extends BaseFragment {
	private static boolean debugEnabled = false;
	private Button previewButton;
	private Button previewStopButton;
	private Button uploadButton;
	private Button musicFilesButton;
	ToggleButton recordButton;
	Handler handler = new Handler();
	ProgressDialog progressDialog;

	/**
	 * Seconds left in the current recording; RecordCountdown decrements it once per second, and
	 * RecordToggleListener resets it to maxRecordSeconds or 0.
	 */
	int remaining = maxRecordSeconds;
	/**
	 * Also the first argument to startRecording, since the toggle copies it into remaining before
	 * StartRecordCallback runs.
	 */
	static int maxRecordSeconds = 60;
	/**
	 * True only while the view exists; RecordCountdown stops rescheduling once it reads false.
	 */
	boolean active;
	/**
	 * A single shared instance, so StartRecordCallback's removeCallbacks can cancel a countdown
	 * that is already queued.
	 */
	Runnable countdown = new RecordCountdown(this);

	private ProgressCallback statusReceiver;
	private ElementContainer binder;
	Element controller;
	private String pairInfo;

	public VoiceMessageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_voicemsg, container,
				false);
		// Registered here and unregistered in onDestroyView(). controller must already be set by onCreate().
		statusReceiver = new ProgressCallback(this, pairInfo);
		getActivity().registerReceiver(statusReceiver, statusReceiver.getFilter());
		// Removes item 10, the number passed to startRecording and removed again in onDestroyView.
		controller.attach(new RecordLimitCallback(this));
		previewButton = (Button) rootView.findViewById(R.id.btn_preview);
		previewStopButton = (Button) rootView.findViewById(R.id.btn_preview_stop);
		uploadButton = (Button) rootView.findViewById(R.id.btn_upload);
		musicFilesButton = (Button) rootView.findViewById(R.id.btn_music_files);
		recordButton = (ToggleButton) rootView.findViewById(R.id.btn_recording);
		// RecordCountdown replaces this on-text each second once counting starts.
		recordButton.setTextOn("Record Time (0)");
		recordButton.setTextOff("Voice Recording");
		// Unchecked before the listener is attached, so no stop command is sent here.
		recordButton.setChecked(false);
		recordButton.setOnCheckedChangeListener(new RecordToggleListener(this));
		previewButton.setOnClickListener(new PreviewClickListener(this));
		previewStopButton.setOnClickListener(new PreviewStopClickListener(this));
		musicFilesButton.setOnClickListener(new ConnectClickListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
		active = true;
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		pairInfo = arg.getString("LupiMgrFragmentBase_key_pairinfo");
		binder = getManager();
		if (binder != null) {
			controller = binder.findElement(pairInfo);
		}
		if (debugEnabled) {
			Log2.log(tag, "binder: " + binder);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Cleared first so a queued RecordCountdown run ends the chain instead of touching
		// recordButton.
		active = false;
		if (statusReceiver != null) {
			getActivity().unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
		// The recording is stopped and its file in slot 10 deleted on every view teardown, whether
		// or not recording ran.
		controller.getParent().stopRecording();
		controller.getParent().removeItem(10);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// After this, the click and toggle listeners that null-check controller send nothing.
		binder = null;
		controller = null;
		super.onDestroy();
	}
}
