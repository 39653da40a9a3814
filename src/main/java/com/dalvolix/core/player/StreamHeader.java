package com.dalvolix.core.player;

/**
 * The header values at the start of a frame stream.
 */
public class StreamHeader {

	public int length;

	public short sampleRate;

	public byte format;

	public byte insertPoint;

	public byte ackMode;

	public byte channelCount;
}
