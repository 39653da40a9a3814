package com.dalvolix.libandroid.item;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementNavigator;

class ItemReadyCallback implements ElementNavigator {
    /**
     * Set by whichever of accept or decline runs first, so each check posts at most one follow-up
     * task.
     */
    boolean done;
    final ItemChecker parent;
    private final Element item;
    private final String name;

    ItemReadyCallback(ItemChecker parent, Element item, String name) {
        this.parent = parent;
        this.item = item;
        this.name = name;
    }

    @Override
    public void accept() {
        if (!this.done) {
            this.done = true;
            // The lookup runs 200 ms later on scanHandler.
            this.parent.task.scanner.scanHandler.postDelayed(new ItemLookupTask(this, this.name), 200);
        }
    }

    @Override
    public void decline() {
        if (!this.done) {
            this.done = true;
            this.parent.task.scanner.scanHandler.post(new ItemRegisterTask(this, this.item));
        }
    }

    @Override
    public Element current() {
        return this.item;
    }
}
