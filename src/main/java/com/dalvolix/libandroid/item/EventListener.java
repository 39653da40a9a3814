package com.dalvolix.libandroid.item;

/**
 * Told of the end of a wait for an item key and of values reported for it.
 */
public interface EventListener {

	void onKeyAdded(String key);

	void onKeyRemoved(String key);

	void onValueChanged(String key, String value);

}
