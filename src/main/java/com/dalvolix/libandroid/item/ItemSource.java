package com.dalvolix.libandroid.item;

import com.dalvolix.element.ElementContainer;

/**
 * Supplies an element view and a scan start on top of what ConnectionOwner requires.
 */
public interface ItemSource extends ConnectionOwner {

	ElementContainer getView();

	boolean startScan();

}
