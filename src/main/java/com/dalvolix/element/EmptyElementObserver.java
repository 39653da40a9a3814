package com.dalvolix.element;

import java.util.List;

/**
 * Base class for {@link ElementObserver} implementations that wish to override
 * only a subset of callbacks. All methods are empty.
 */
public class EmptyElementObserver implements ElementObserver {

    /**
     * Every callback is a no-op, so a subclass that overrides only onItemRemoved, for example,
     * ignores all other events.
     */
    @Override
    public void onMgrDisposed() {
    }

    @Override
    public void onAddToMgr(List elements) {
    }

    @Override
    public void onItemUpdated(Element element) {
    }

    @Override
    public void onDeviceFound(ElementNavigator navigator) {
    }

    @Override
    public void onScanCompleted() {
    }

    @Override
    public void onListUpdated(List elements) {
    }

    @Override
    public void onItemAdded(Element element) {
    }

    @Override
    public void onItemRemoved(Element element) {
    }
}
