package com.dalvolix.audio;

/**
 * Audio exception.
 */
public class AudioException extends Exception {

    /**
     * Construct with exception message.
     *
     * @param message
     */
    public AudioException(String message) {
        // The message becomes the exception's detail message.
        super(message);
    }
}
