package com.dalvolix.libandroid.item;

/**
 * Told of the end of a PIN wait for an item key and of the PIN entered for it.
 */
public interface EventListener {

	void onPinPassed(String key);

	void onPinFailed(String key);

	void onPinEntered(String key, String pin);

}
