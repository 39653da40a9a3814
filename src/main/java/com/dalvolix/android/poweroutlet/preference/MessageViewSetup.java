/*
 * Runs on the preference's handler after a load. It puts the loaded message in the edit field and
 * only then attaches the revert and clear listeners to their buttons.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.view.View;
import android.widget.ImageButton;

import com.dalvolix.apps.poweroutlet.R;

class MessageViewSetup implements Runnable {
	final MessageLoadCallback source;
	private final View view;

	MessageViewSetup(MessageLoadCallback callback, View dialogView) {
		source = callback;
		view = dialogView;
	}
	
	@Override
	public void run() {
		// This replaces anything the user typed before the load came back.
		source.owner.messageEdit.setText(source.owner.message);
		
		ImageButton revertBtn = (ImageButton)view.findViewById(R.id.btn_revert);
		ImageButton clearBtn = (ImageButton)view.findViewById(R.id.btn_clear);
		revertBtn.setOnClickListener(new RevertClickListener(this));
		clearBtn.setOnClickListener(new ClearClickListener(this));
	}
}
