/*
 * Fragment with one status line for the device being paired. It inflates its layout, keeps the
 * text view and reads the device description from its arguments under the key that showUiState
 * writes. showState then shows the description, after stripLupiPrefix, with a status word below it
 * for states 2 to 5.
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

public class PairingWaitFragment extends DeviceFragmentBase {
	private TextView statusText;
	private String pairingInfo;
	
	public PairingWaitFragment() {
	}
	
	@Override
	public void onDestroyView() {
		// Cleared so that showState stops writing once the view is gone, and later state reports
		// are dropped by the null check.
		statusText = null;
		super.onDestroyView();
	}	
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(LayoutResources.lla_wait, container, false);
		statusText = (TextView)view.findViewById(IdResources.textView);
		// Needs arguments with this key. An empty string here means no paired device was known.
		pairingInfo = getArguments().getString("LupiMgrFragmentBase_key_pairinfo");
		return view;
	}
	
	@Override
	protected void showState(int state) {
		if (statusText != null) {
			String info = MediaUtils.stripLupiPrefix(pairingInfo);
			// Other state values leave the text unchanged. For example, state 1 shows nothing new.
			switch (state) {
				case 2: {					
					statusText.setText(info + "\nConnecting...");
					break;
				}
				case 3: {					
					statusText.setText(info + "\nConnected");
					break;
				}
				case 4: {					
					statusText.setText(info + "\nDisconnecting");
					break;
				}
				case 5: {					
					statusText.setText(info + "\nDisconnected");
					break;
				}
			}
		}
	}
}
