/*
 * Builds Message values for elements. Each public create method picks one MessageType and passes
 * the element and its own parameters to build, which wraps them in a SimpleMessage. The values
 * become an Object array in parameter order, with primitives autoboxed, so whoever reads a message
 * must know that type's layout. The end variants put a Boolean success flag in front of the same
 * values as their running counterparts.
 */
package com.dalvolix.element;

/**
 * Utility methods that build {@link Message} instances for elements.
 */
public class MessageFactory {

    public static Message createActive(Element element) {
        return build(element, MessageType.ACTIVE);
    }

    public static Message createButton(Element element, int button) {
        return build(element, MessageType.BUTTON, button);
    }

    /**
     * Argument order is total, supply, consume, error; all four are stored boxed as Integer.
     */
    public static Message createStreaming(Element element, int total, int supply,
                                          int consume, int error) {
        return build(element, MessageType.STREAMING,
                total, supply, consume, error);
    }

    public static Message createProgress(Element element, int current, int total,
                                         String status) {
        return build(element, MessageType.PROGRESS,
                current, total, status);
    }

    /**
     * Varargs collects the trailing values into a new array, so a type with no values, such as
     * ACTIVE, gets an empty array rather than null; SimpleMessage keeps that array as given.
     */
    private static Message build(Element element, MessageType type, Object... args) {
        return new SimpleMessage(element, type, args);
    }

    public static Message createImport(Element element, boolean success) {
        return build(element, MessageType.IMPORT, success);
    }

    public static Message createStreamingEnd(Element element, boolean success,
                                             int total, int supply,
                                             int consume, int error) {
        return build(element, MessageType.STREAMING_END,
                success, total, supply, consume, error);
    }

    public static Message createProgressEnd(Element element, boolean success,
                                            int current, int total, String status) {
        // For example, createProgressEnd(e, true, 3, 10, "done") yields the arguments
        // {Boolean.TRUE, 3, 10, "done"}.
        return build(element, MessageType.PROGRESS_END,
                success, current, total, status);
    }

    public static Message createInactive(Element element) {
        return build(element, MessageType.INACTIVE);
    }

    public static Message createCounter(Element element, int value) {
        return build(element, MessageType.COUNTER, value);
    }

    public static Message createRecord(Element element, boolean success) {
        return build(element, MessageType.RECORD, success);
    }

    public static Message createVersionChanged(Element element) {
        return build(element, MessageType.VERCHANGED);
    }

    public static Message createUnauthorized(Element element) {
        return build(element, MessageType.UNAUTHORIZED);
    }

    public static Message createDisposed(Element element) {
        return build(element, MessageType.DISPOSED);
    }
}
