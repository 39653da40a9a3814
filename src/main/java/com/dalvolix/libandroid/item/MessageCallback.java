package com.dalvolix.libandroid.item;

/**
 * Told of a message from a pairing screen.
 */
public interface MessageCallback {

	void onMessage(String message);

}
