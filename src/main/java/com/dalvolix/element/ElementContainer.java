/*
 * Holds Elements looked up by string key and removed by identifier, runs a scan that can be polled
 * or cancelled, and accepts ElementObservers.
 */
package com.dalvolix.element;

/**
 * Holds elements and accepts {@link ElementObserver}s.
 */
public interface ElementContainer {

    public void addObserver(ElementObserver observer);

    public void removeObserver(ElementObserver observer);

    public void delete(String identifier);

    public boolean isScanning();

    public Element findElement(String key);

    public void cancelScan();

    public void startScan();
}
