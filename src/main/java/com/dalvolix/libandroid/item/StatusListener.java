package com.dalvolix.libandroid.item;

/**
 * Told of a status change of the pair info shown.
 */
public interface StatusListener {

	void onStatusChanged(String status);

}
