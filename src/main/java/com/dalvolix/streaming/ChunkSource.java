package com.dalvolix.streaming;

import com.dalvolix.protocol.core.HandlerException;
import com.dalvolix.protocol.core.ProtocolException;

import java.io.ByteArrayOutputStream;

/**
 * Where a streamer reads the encoded audio from, e.g. the outlet's user area.
 */
public interface ChunkSource {

    /**
     * Appends len bytes from offset to out.
     *
     * @return false when the read failed.
     */
    boolean read(int offset, int len, ByteArrayOutputStream out) throws ProtocolException, HandlerException;
}
