package com.dalvolix.libandroid.item;

import com.dalvolix.element.Element;

class ItemLookupTask implements Runnable {
    final ItemReadyCallback callback;
    private final String name;

    ItemLookupTask(ItemReadyCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void run() {
        // createDevice returns null when the name is unavailable or construction fails, and that
        // result is forwarded unchanged.
        Element deviceItem = this.callback.parent.task.scanner.createDevice(this.name);
        this.callback.parent.task.scanner.notifyDeviceAdded(deviceItem);
    }
}
