package com.dalvolix.element;

/**
 * Callback receiving {@link Message} instances.
 */
public interface MessageListener {

    /**
     * Message declares no accessors, so implementations can only inspect what they receive by its
     * type.
     */
    public void dispatch(Message message);
}
