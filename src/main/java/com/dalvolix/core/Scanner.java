package com.dalvolix.core;

import com.dalvolix.service.EventCallback;
import com.dalvolix.service.EventService;
import com.dalvolix.service.ServiceType;

/**
 * The DISCOVERY service. The base scan finds no device of its own: it reports event 0 (done)
 * from its own thread, so that subclasses may block there to continue with their own search.
 */
public class Scanner implements EventService {

    private Thread worker;

    public void reset() {
    }

    /**
     * @param request the request ID.
     * @param callback gets the found devices and the final event.
     * @return true if the scan was started.
     */
    public synchronized boolean scan(int request, final EventCallback callback) {
        worker = new Thread("Scanner") {
            @Override
            public void run() {
                callback.onEvent(0);
            }
        };
        worker.start();
        return true;
    }

    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    @Override
    public boolean subscribe(int filter, EventCallback callback) {
        return scan(filter, callback);
    }

    @Override
    public void unsubscribe() {
        stop();
    }

    @Override
    public void dispose() {
        reset();
    }

    @Override
    public ServiceType getType() {
        return ServiceType.DISCOVERY_SERVICE;
    }
}
