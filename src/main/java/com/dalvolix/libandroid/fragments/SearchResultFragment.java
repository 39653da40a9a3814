/*
 * Search result screen that reuses the wait layout. Its text view starts with a fixed placeholder,
 * and each onListChanged call replaces it with every list entry, prefix stripped, one per line.
 */
package com.dalvolix.libandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.libandroid.item.MediaUtils;
import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;
import com.dalvolix.util.Log2;

import java.util.Iterator;
import java.util.List;

/**
 * Shows the search results, one entry per line.
 */
public class SearchResultFragment extends ManagerListFragment {
	private TextView resultText;
	private boolean debug = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		if (debug) {
			Log2.logMessage(this.tag, "onCreateView");
		}

		final View view = inflater.inflate(LayoutResources.lla_wait, container, false);
		this.resultText = (TextView) view.findViewById(IdResources.textView);
		// Placeholder text, shown until onListChanged replaces it.
		this.resultText.setText("Searching");
		return view;

	}

	@Override
	protected void onListChanged(List list) {
		String text = "";
		final Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			final String info = (String) iterator.next();

			text += MediaUtils.stripLupiPrefix(info) + '\n';
		}

		// Needs the view: resultText is null before onCreateView and after onDestroyView.
		resultText.setText(text);
	}

	@Override
	public void onDestroyView() {
		this.resultText = null;
		super.onDestroyView();
	}
}
