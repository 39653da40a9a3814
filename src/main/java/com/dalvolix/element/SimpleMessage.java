package com.dalvolix.element;

/**
 * Lightweight {@link Message} implementation that captures the element,
 * the message type and its arguments.
 */
class SimpleMessage implements Message {

    private final Element target;
    private final MessageType type;
    private final Object[] args;

    /**
     * Keeps the array by reference, so later changes to it are visible through this message.
     */
    SimpleMessage(Element element, MessageType messageType, Object[] arguments) {
        target = element;
        type = messageType;
        args = arguments;
    }
}
