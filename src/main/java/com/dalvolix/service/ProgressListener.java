package com.dalvolix.service;

/**
 * Told of the end of a search, with its event code, and of each device found, with its pair info
 * and what it told.
 */
public interface ProgressListener {

	public void onSearchCompleted(int code);

	public void onDeviceFound(Object pairInfo, Object[] told);

}
