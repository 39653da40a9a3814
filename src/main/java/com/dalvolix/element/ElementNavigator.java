package com.dalvolix.element;

/**
 * Handed to observers through ElementObserver.onDeviceFound; current returns an Element.
 */
public interface ElementNavigator {

    public void onEnter();

    public void onExit();

    public Element current();
}
