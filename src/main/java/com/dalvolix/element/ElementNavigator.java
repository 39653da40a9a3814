package com.dalvolix.element;

/**
 * Handed to observers through ElementObserver.onDeviceFound; current returns an Element.
 */
public interface ElementNavigator {

    public void accept();

    public void decline();

    public Element current();
}
