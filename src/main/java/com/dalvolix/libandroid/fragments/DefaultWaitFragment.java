/*
 * Waiting screen that inflates the wait layout and, when the arguments carry a text under the
 * waiting-text key, shows it in the layout's text view.
 */
package com.dalvolix.libandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;

/**
 * Waiting screen; shows the text given in the arguments, if any.
 */
public class DefaultWaitFragment extends BaseFragment {

	protected TextView waitingText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		final View view = inflater.inflate(LayoutResources.lla_wait, container, false);
		this.waitingText = (TextView) view.findViewById(IdResources.textView);

		// Arguments must be set, or getString is called on null and throws; a missing key returns
		// null and leaves the layout's own text in place.
		String text = getArguments().getString("DefaultWaitFragment_key_waitingtext");

		if (text != null) {
			this.waitingText.setText(text);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		// Cleared so the fragment keeps no reference to the destroyed view.
		this.waitingText = null;
		super.onDestroyView();
	}

}
