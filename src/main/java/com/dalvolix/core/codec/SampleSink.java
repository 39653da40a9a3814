/*
 * Declares a sink that takes audio samples one at a time and can flush them.
 */
package com.dalvolix.core.codec;

import java.io.IOException;

public interface SampleSink {

	void writeSample(int sample) throws IOException;

	void flush() throws IOException;

}
