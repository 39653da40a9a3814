package com.dalvolix.core.player;

/**
 * A source of audio frames for the device.
 */
public interface AudioSource {

	boolean isActive();

	byte[] readFrame();

	StreamHeader getStreamHeader();

	boolean play();
}
