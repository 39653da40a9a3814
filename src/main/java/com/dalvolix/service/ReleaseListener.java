package com.dalvolix.service;

/**
 * AbstractMediaStore.release notifies each registered listener at most once, then drops it.
 */
public interface ReleaseListener {

	/**
	 * Notifies the listener of a release.
	 */
	void onRelease();

}
