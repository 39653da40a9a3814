package com.dalvolix.libandroid.item;

import com.dalvolix.element.Element;

class ItemRegisterTask implements Runnable {
    final ItemReadyCallback callback;
    private final Element item;

    ItemRegisterTask(ItemReadyCallback callback, Element item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {
        // Disposes the element and removes its record with the service.
        this.callback.parent.task.scanner.destroyItem(this.item);
    }
}
