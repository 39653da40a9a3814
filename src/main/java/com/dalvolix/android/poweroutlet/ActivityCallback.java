/*
 * Callback contract with a single method that hands an Element to its implementer.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.Element;

public interface ActivityCallback {
    void onElement(Element element);
}
