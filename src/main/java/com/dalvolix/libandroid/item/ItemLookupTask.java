/*
 * Runnable that creates the element for a name through the scanner and passes the result to the
 * scanner's notifyDeviceAdded. The result can be null when creation fails.
 */
package com.dalvolix.libandroid.item;

class ItemLookupTask implements Runnable {
    final ItemReadyCallback callback;
    private final String name;

    ItemLookupTask(ItemReadyCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void run() {
        this.callback.parent.task.scanner.notifyDeviceAdded(this.callback.parent.task.scanner.createDevice(this.name));
    }
}
