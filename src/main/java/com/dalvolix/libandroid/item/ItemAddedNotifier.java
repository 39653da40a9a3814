/*
 * Runnable that stores an element under its description, if that key is absent, and tells every
 * registered observer it was added.
 */
package com.dalvolix.libandroid.item;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementObserver;

class ItemAddedNotifier implements Runnable {
    final LupiBinder scanner;
    private final Element item;

    ItemAddedNotifier(LupiBinder scanner, Element item) {
        this.scanner = scanner;
        this.item = item;
    }

    @Override
    public void run() {
        // The devices lock is held while the listeners lock is taken, the same order ItemLoader
        // uses. A duplicate description is neither stored nor announced.
        synchronized (scanner.devices) {
            if (!scanner.devices.containsKey(item.getDescription())) {
                this.scanner.devices.put(this.item.getDescription(), this.item);
                synchronized (this.scanner.listeners) {
                    for (ElementObserver elementObserver : this.scanner.listeners) {
                        elementObserver.onItemAdded(this.item);
                    }
                }
            }
        }
    }
}
