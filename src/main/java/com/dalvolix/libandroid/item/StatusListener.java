package com.dalvolix.libandroid.item;

/**
 * Told that the screen of the pair info shown ends.
 */
public interface StatusListener {

	void onTerminated(String pairInfo);

}
