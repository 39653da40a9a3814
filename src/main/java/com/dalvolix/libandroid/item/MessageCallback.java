package com.dalvolix.libandroid.item;

/**
 * Told that an editing screen finished, with its pair info.
 */
public interface MessageCallback {

	void onEditFinished(String pairInfo);

}
