/*
 * Callbacks for container events: items added, removed or updated, list changes, device discovery
 * through an ElementNavigator, scan completion and disposal.
 */
package com.dalvolix.element;

import java.util.List;

/**
 * Observes lifecycle transitions associated with an {@link ElementContainer}.
 */
public interface ElementObserver {

    public void onMgrDisposed();

    public void onAddToMgr(List elements);

    public void onItemUpdated(Element element);

    public void onDeviceFound(ElementNavigator navigator);

    public void onScanCompleted();

    public void onListUpdated(List elements);

    public void onItemAdded(Element element);

    public void onItemRemoved(Element element);
}
