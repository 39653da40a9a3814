package com.dalvolix.audio;

/**
 * {@code AudioEncoding} specifies the type of encoding used for the sound's data.
 * This class provides two predefined encodings: PCM_SIGNED and PCM_UNSIGNED.
 */
public class AudioEncoding {
    /**
     * Encodings are identified by name; toString returns that name.
     */
    public static final AudioEncoding PCM_UNSIGNED = new AudioEncoding("PCM_UNSIGNED");
    public static final AudioEncoding PCM_SIGNED = new AudioEncoding("PCM_SIGNED");
    private final String name;

    /**
     * Create an encoding with the specified name.
     */
    public AudioEncoding(String name) {
        // The name is stored as given and returned by toString.
        this.name = name;
    }

    @Override
    public boolean equals(Object enc) {
        return enc instanceof AudioEncoding && name.equals(((AudioEncoding) enc).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
