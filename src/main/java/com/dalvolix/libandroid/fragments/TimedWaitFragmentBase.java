package com.dalvolix.libandroid.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dalvolix.libandroid.item.EventListener;

/**
 * Abstract base class for fragments with a timeout.
 */
public abstract class TimedWaitFragmentBase extends BaseFragment {

	private com.dalvolix.libandroid.item.LupiEventReceiver receiver;
	com.dalvolix.element.Element device;
	private String pairInfo;
	private boolean finished;
	private EventListener listener;
	private Handler handler;
	private com.dalvolix.element.ElementContainer manager;
	/**
	 * Default of 60 000 ms. A value of zero or less disables the timeout.
	 */
	private long timeoutMillis = 60000L;
	/**
	 * The button value that triggers submit in ButtonReceiverAdapter.
	 */
	int submitButton = 0;

	/**
	 * Only the first state counts; later timeouts, back presses or posts are ignored. State 0
	 * reports the PIN passed. States 1 and 2 report it failed and deactivate the device. Other values
	 * only mark the wait finished.
	 */
	void finishWithState(int state) {
		if (!this.finished) {
			this.finished = true;
			switch (state) {
			case 0:
				if (this.listener != null) {
					this.listener.onPinPassed(this.pairInfo);
				}
				break;
			case 1:
			case 2:
				if (this.listener != null) {
					this.listener.onPinFailed(this.pairInfo);
				}
				if (this.device != null) {
					this.device.deactivate(false);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		this.finishWithState(1);
		return true;
	}

	protected abstract void submit();

	protected final void setTimeout(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if ((activity instanceof EventListener)) {
			this.listener = ((EventListener) activity);
		}
	}

	protected final void attachCallback(com.dalvolix.element.ControlAttacher attacher) {
		if (this.device != null) {
			// Without a device, the attacher is never bound.
			this.device.attach(attacher);
		}
	}

	protected final void reportPin(String pin) {
		if (this.listener != null)
			this.listener.onPinEntered(this.pairInfo, pin);
	}

	protected final void postState(int state) {
		// handler is created in onCreate(), so calling this before then throws NullPointerException.
		this.handler.post(new StateRunnable(this, state));
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.handler = new Handler();

		this.pairInfo = this.getArguments().getString("LupiMgrFragmentBase_key_pairinfo");

		this.manager = this.getManager();

		if (this.manager != null) {

			this.device = this.manager.findElement(this.pairInfo);
		}

		// The timeout is not cancelled. If the wait has already finished, finishWithState ignores
		// it.
		if (this.timeoutMillis > 0L) {
			new Handler().postDelayed(new TimeoutRunnable(this), this.timeoutMillis);
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Registered here and unregistered in onDestroyView(). The outlet's button reports are on
		// only between those two points.
		this.receiver = new ButtonReceiverAdapter(this, this.pairInfo);

		this.getActivity().registerReceiver(this.receiver, this.receiver.getFilter());

		if (this.device != null) {
			this.device.getParent().setEnabled(true);
		}
	}

	@Override
	public void onDestroyView() {
		if (this.device != null) {
			this.device.getParent().setEnabled(false);
		}
		if (this.receiver != null) {
			this.getActivity().unregisterReceiver(this.receiver);
			this.receiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Leaving without a result counts as state 1.
		if (!this.finished) {
			this.finishWithState(1);
		}
		this.device = null;
		this.manager = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		this.listener = null;
		super.onDetach();
	}
}
