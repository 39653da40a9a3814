/*
 * Runnable that registers an observer with the scanner. A new observer first gets the current keys
 * through onAddToMgr, so it starts from the existing set.
 */
package com.dalvolix.libandroid.item;

import com.dalvolix.element.ElementObserver;

import java.util.ArrayList;

class ListenerRegistrar implements Runnable {
    final LupiBinder scanner;
    private final ElementObserver listener;

    ListenerRegistrar(LupiBinder scanner, ElementObserver listener) {
        this.scanner = scanner;
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<String> keys = null;
        // The keys are copied under the devices lock, and that lock is released before the
        // listeners lock is taken.
        synchronized (this.scanner.devices) {
            keys = new ArrayList<String>(this.scanner.devices.keySet());
        }
        synchronized (this.scanner.listeners) {
            // An observer already registered is skipped, so repeated registration neither
            // duplicates it nor replays the keys.
            if (!this.scanner.listeners.contains(this.listener)) {
                this.listener.onAddToMgr(keys);
                this.scanner.listeners.add(this.listener);
            }
        }
    }
}
