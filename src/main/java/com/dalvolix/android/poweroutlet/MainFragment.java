/*
 * Main screen for one paired element, which onCreate looks up through the manager using the
 * pairInfo argument. onCreateView binds the views and registers a StreamStatusReceiver, and
 * onActivityCreated shows a progress dialog while StatusReadCallback reads the device status. The
 * listener and callback classes in this package reach back into the package-private fields here,
 * and viewActive tells delayed runnables whether those views still exist. The menu opens the
 * settings or voice message screen on the back stack, and pendingAction makes the next back press
 * pop that screen instead of asking to exit.
 */
package com.dalvolix.android.poweroutlet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;
import com.dalvolix.element.ElementContainer;
import com.dalvolix.libandroid.fragments.PairInfoFragment;
import com.dalvolix.util.Log2;

public class MainFragment extends PairInfoFragment {
	/**
	 * Only gates the binder log line in onCreate; false keeps it silent.
	 */
	private static boolean debugEnabled = false;
	TextView messageView;
	TextView streamingStatusView;
	TextView timerStatusView;
	CompoundButton powerSwitch;
	CompoundButton playToggle;
	CompoundButton.OnCheckedChangeListener powerCheckListener;
	/**
	 * Shared with posted runnables such as StatusUpdater and DelayedUncheckTask, so their view
	 * updates are queued on this handler's thread.
	 */
	Handler handler = new Handler();
	/**
	 * True only from the end of onCreateView to the start of onDestroyView; runnables check it
	 * before touching the view fields, which are null outside that span.
	 */
	boolean viewActive;
	private ElementContainer binder;
	Element controller;
	private String pairInfo;
	/**
	 * 0 means no child screen is open, 1 settings and 2 voice message; onOptionsItemSelected sets
	 * it and onBackPressed clears it.
	 */
	private int pendingAction = 0;
	private StreamStatusReceiver statusReceiver;

	public MainFragment() {
	}

	@Override
	public boolean onBackPressed() {
		// With a child screen open, back pops it and resets the state; otherwise the user must
		// confirm before the element is deactivated.
		switch (pendingAction) {
		case 1:
		case 2:
			getFragmentManager().popBackStack();
			pendingAction = 0;
			break;
		default:
			AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
			alert.setTitle(R.string.lla_dialog_title_confirm);
			alert.setMessage(getString(R.string.lla_dialog_message_exit_accessory));
			alert.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(android.R.string.yes), new ExitConfirmListener(this));
			alert.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(android.R.string.no), new ExitCancelListener(this));
			alert.show();
			break;
		}
		// Returns true in every branch, including after the dialog is shown.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);
		messageView = (TextView) rootView.findViewById(R.id.text_message);
		streamingStatusView = (TextView) rootView
				.findViewById(R.id.text_streaming_status);
		timerStatusView = (TextView) rootView
				.findViewById(R.id.text_timer_status);
		playToggle = (CompoundButton) rootView.findViewById(R.id.tb_play);
		powerSwitch = (CompoundButton) rootView.findViewById(R.id.switch_power);
		// controller is not null-checked, so it must already have been set by onCreate().
		controller.attach(new SetupCallback(this));
		// Registered here and unregistered in onDestroyView(). The two calls must stay paired.
		statusReceiver = new StreamStatusReceiver(this, pairInfo);
		getActivity().registerReceiver(statusReceiver, statusReceiver.getFilter());
		messageView.setMovementMethod(new ScrollingMovementMethod());
		streamingStatusView.setText("");
		// Created here but not attached; StatusUpdater attaches it only after setting the switch
		// from the device, so that setChecked does not send a power command.
		powerCheckListener = new PowerSwitchListener(this);
		// The icon is matched to the current state before the listener is set, so this step
		// neither starts nor stops a stream.
		if (playToggle.isChecked()) {
			playToggle.setBackgroundResource(R.drawable.stop);
		} else {
			playToggle.setBackgroundResource(R.drawable.play);
		}
		playToggle.setOnCheckedChangeListener(new PlayToggleListener(this));
		// Set last, after every view field has been assigned.
		viewActive = true;
		return rootView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Log2.log(tag, "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log2.log(tag, "onCreateOptionsMenu");
		inflater.inflate(R.menu.menu_main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_settings: {
			pendingAction = 1;
			Bundle arg = new Bundle();
			// The key that SettingsFragment and VoiceMessageFragment read in onCreate; without it
			// their pairInfo is null.
			arg.putString("LupiMgrFragmentBase_key_pairinfo", pairInfo);
			SettingsFragment newFragment = new SettingsFragment();
			newFragment.setArguments(arg);
			// Added to the back stack so onBackPressed can pop it while pendingAction is 1 or 2.
			getFragmentManager().beginTransaction().replace(R.id.container, newFragment, "settings")
					.addToBackStack(null).commit();
		}
			break;
		case R.id.action_voicemsg: {
			pendingAction = 2;
			Bundle arg = new Bundle();
			arg.putString("LupiMgrFragmentBase_key_pairinfo", pairInfo);
			VoiceMessageFragment newFragment = new VoiceMessageFragment();
			newFragment.setArguments(arg);
			getFragmentManager().beginTransaction().replace(R.id.container, newFragment, "voicemsg")
					.addToBackStack(null).commit();
		}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// getArguments() must not be null here, so the fragment has to be created with an
		// arguments Bundle.
		pairInfo = arg.getString("LupiMgrFragmentBase_key_pairinfo");
		binder = getManager();
		// With no manager, controller stays null. onCreateView and onActivityCreated() then fail on their attach
		// calls.
		if (binder != null) {
			controller = binder.findElement(pairInfo);
		}
		if (debugEnabled) {
			Log2.log(tag, "binder: " + binder);
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// StatusUpdater dismisses this once the status read posts back, about 500 ms after the
		// control binds.
		ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
				this.getString(R.string.lla_dialog_title_message),
				this.getString(R.string.dialog_message_updating));
		controller.attach(new StatusReadCallback(this, progressDialog));
	}

	@Override
	public void onDestroyView() {
		// Cleared first so runnables already queued on the handler skip the views nulled below.
		viewActive = false;
		if (statusReceiver != null) {
			getActivity().unregisterReceiver(statusReceiver);
		}
		statusReceiver = null;
		messageView = null;
		streamingStatusView = null;
		timerStatusView = null;
		playToggle = null;
		powerSwitch = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// After this, code that null-checks controller, such as ExitConfirmListener and
		// StreamStatusReceiver.onStreamEnded, skips its device calls.
		binder = null;
		controller = null;
		super.onDestroy();
	}
}
