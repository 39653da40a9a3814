/*
 * Revert button: puts the last loaded message back in the edit field, discarding any edits made
 * since that load.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.view.View;

class RevertClickListener implements View.OnClickListener {
	final MessageViewSetup source;

	RevertClickListener(MessageViewSetup setup) {
		source = setup;
	}
	
	@Override
	public void onClick(View view) {
		source.source.owner.messageEdit.setText(source.source.owner.message);
	}
}
