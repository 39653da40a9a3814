package com.dalvolix.core;

import com.dalvolix.service.FileService;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.service.ServiceType;

import java.io.IOException;

/**
 * The PAIRCONNECTION service: opens the stream to a paired device. The base knows no transport,
 * so every pair info it is given is refused; subclasses open their own links.
 */
public class Connector implements FileService {

    /**
     * Delay setting; subclasses keep their own.
     */
    public void setTimeout(long timeoutMs) {
    }

    /**
     * Nothing is held by the base.
     */
    public void reset() {
    }

    /**
     * @param target the pair info.
     * @param elapsedMs milliseconds since the last attempt.
     * @return the open stream.
     * @throws IOException always in the base: no transport for this pair info.
     */
    public ServiceStream openPairConnection(Object target, long elapsedMs) throws IOException {
        throw new IOException("No transport for " + target);
    }

    @Override
    public ServiceStream openStream(Object target, long elapsedMs) throws IOException {
        return openPairConnection(target, elapsedMs);
    }

    @Override
    public void setLimit(long limit) {
        setTimeout(limit);
    }

    @Override
    public void dispose() {
        reset();
    }

    @Override
    public ServiceType getType() {
        return ServiceType.PAIRCONNECTION_SERVICE;
    }
}
