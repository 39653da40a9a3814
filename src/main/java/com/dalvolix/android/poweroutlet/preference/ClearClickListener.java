/*
 * Clear button in the message dialog: empties the edit field, reaching the preference through
 * MessageViewSetup and then MessageLoadCallback.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final MessageViewSetup source;

	ClearClickListener(MessageViewSetup setup) {
		source = setup;
	}
	
	@Override
	public void onClick(View view) {
		source.source.owner.messageEdit.setText("");
	}
}
