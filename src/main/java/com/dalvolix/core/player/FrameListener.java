package com.dalvolix.core.player;

/**
 * Told every frame read; data is null when the stream ended on an error.
 */
public interface FrameListener {

	void onFrame(int type, byte[] data);
}
