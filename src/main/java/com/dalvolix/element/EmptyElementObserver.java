package com.dalvolix.element;

import java.util.List;

/**
 * Base class for {@link ElementObserver} implementations that wish to override
 * only a subset of callbacks. All methods are empty.
 */
public class EmptyElementObserver implements ElementObserver {

    /**
     * Every callback is a no-op, so a subclass that overrides only onChange, for example, ignores
     * all other events.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onUpdateAll(List elements) {
    }

    @Override
    public void onAdd(Element element) {
    }

    @Override
    public void onNavigate(ElementNavigator navigator) {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onRemoveAll(List elements) {
    }

    @Override
    public void onRemove(Element element) {
    }

    @Override
    public void onChange(Element element) {
    }
}
