/*
 * Runnable that creates and stores the element for a name when the scanner holds nothing under
 * that name yet, then announces it to every observer.
 */
package com.dalvolix.libandroid.item;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementObserver;

class ItemLoader implements Runnable {
    final LupiBinder scanner;
    private final String itemName;

    ItemLoader(LupiBinder scanner, String itemName) {
        this.scanner = scanner;
        this.itemName = itemName;
    }

    @Override
    public void run() {
        synchronized (this.scanner.devices) {
            if (!this.scanner.devices.containsKey(this.itemName)) {
                // createDevice can return null (DeviceScanner does so for a name the service
                // rejects or when creation throws). Then nothing is stored or announced, and a
                // later run tries again.
                Element deviceItem = this.scanner.createDevice(this.itemName);
                boolean newDeviceFound = false;
                if (deviceItem != null) {
                    // Keyed by the requested name, while ItemAddedNotifier keys by the element's
                    // description.
                    this.scanner.devices.put(this.itemName, deviceItem);
                    newDeviceFound = true;
                }
                if (newDeviceFound) {
                    synchronized (this.scanner.listeners) {
                        for (ElementObserver elementObserver : this.scanner.listeners) {
                            elementObserver.onItemAdded(deviceItem);
                        }
                    }
                }
            }
        }
    }
}
