package com.dalvolix.element;

import java.util.List;

/**
 * Observes lifecycle transitions associated with an {@link ElementContainer}.
 */
public interface ElementObserver {

    public void onStart();

    /**
     * The list parameters are raw, so implementers must cast each entry themselves.
     */
    public void onUpdateAll(List elements);

    public void onAdd(Element element);

    public void onNavigate(ElementNavigator navigator);

    public void onEnd();

    public void onRemoveAll(List elements);

    public void onRemove(Element element);

    public void onChange(Element element);
}
