package com.dalvolix.element;

/**
 * Strategy used by elements to bind to a concrete {@link DeviceControl}.
 */
public interface ControlAttacher {

    /**
     * Element.attach and attachDelayed take this strategy rather than a control directly.
     */
    public void bind(DeviceControl control);
}
