package com.dalvolix.service;

/**
 * Gets numeric progress, plus generic events carrying their source and values.
 */
public interface ProgressListener {

	public void onProgress(int progress);

	public void onEvent(Object source, Object[] values);

}
