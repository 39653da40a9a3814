package com.dalvolix.libandroid.item;

import com.dalvolix.element.ElementObserver;

class ListenersNotifyTask implements Runnable {
    final LupiBinder scanner;

    ListenersNotifyTask(LupiBinder scanner) {
        this.scanner = scanner;
    }

    /**
     * Calls onMgrDisposed on every registered listener while holding the listeners lock, so no
     * listener can be added or dropped mid-loop.
     */
    @Override
    public void run() {
        synchronized (scanner.listeners) {
            for (ElementObserver observer : scanner.listeners) {
                observer.onMgrDisposed();
            }
        }
    }
}
