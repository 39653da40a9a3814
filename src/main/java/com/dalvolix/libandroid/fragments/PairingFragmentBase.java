package com.dalvolix.libandroid.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.dalvolix.libandroid.item.MessageCallback;

/**
 * Abstract base class for pairing fragments.
 */
public abstract class PairingFragmentBase extends BaseFragment {

	private com.dalvolix.element.Element device;
	private boolean finished;
	private String pairInfo;
	private MessageCallback activityListener;
	private com.dalvolix.element.ElementContainer deviceManager;

	/**
	 * Runs at most once. Back press, the posted finish and onDestroy() can all call it, but the activity
	 * receives the pair info only the first time.
	 */
	final void finish() {
		if (!this.finished) {
			this.finished = true;

			if (this.activityListener != null) {
				// Reported only when the activity implements MessageCallback.
				this.activityListener.onEditFinished(this.pairInfo);
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		this.finish();
		return true;
	}

	protected final void postFinish() {
		// new Handler() binds to the calling thread's looper, so this must be called on the UI
		// thread. Posting lets the finish run after the current event.
		new Handler().post(new FinishRunnable(this));
	}

	/**
	 * The device's default icon; it is null with no device. The cast throws if the value is not a
	 * Bitmap.
	 */
	protected final Bitmap getDefaultIcon() {
		Bitmap bitmap;

		if (this.device != null) {
			bitmap = (Bitmap) this.device.getDefaultIcon();
		} else {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * The device's current icon, cast the same way.
	 */
	protected final Bitmap getIcon() {
		Bitmap bitmap;

		if (this.device != null) {
			bitmap = (Bitmap) this.device.getIcon();
		} else {
			bitmap = null;
		}

		return bitmap;
	}

	protected final String getName() {
		String title;

		if (this.device != null) {
			title = this.device.getTitle();
		} else {
			// Fallback name when no device was found.
			title = "unknown";
		}

		return title;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MessageCallback) {
			this.activityListener = (MessageCallback) activity;
		}
	}

	protected final void setIcon(Bitmap bitmap) {
		if (this.device != null) {
			// The new icon reaches the device through setIcon.
			this.device.setIcon(bitmap);
		}
	}

	protected final void setName(String label) {
		if (this.device != null) {
			this.device.setLabel(label);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.pairInfo = this.getArguments().getString("LupiMgrFragmentBase_key_pairinfo");

		this.deviceManager = this.getManager();

		if (this.deviceManager != null) {
			this.device = this.deviceManager.findElement(this.pairInfo);
		}
	}

	@Override
	public void onDestroy() {
		// Makes sure the activity receives the result even if the user never confirmed or pressed
		// back.
		this.finish();
		this.device = null;
		this.deviceManager = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		this.activityListener = null;
		super.onDetach();
	}

}
