/*
 * Output filter that passes on every byte except the first one ever written, which it keeps in
 * firstByte. StreamInTask and StreamOutTask use it to drop the leading byte of a device reply. The
 * written count includes that dropped byte.
 */
package com.dalvolix.service;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class FirstByteSkippingStream extends FilterOutputStream {

    //- Declared -----------------------------------------------------
    final DeviceClient owner;
    private long    written;
    private byte    firstByte;

    public FirstByteSkippingStream(DeviceClient deviceclient, OutputStream out) {
        super(out);
        owner = deviceclient;
    }//end FirstByteSkippingStream()

    @Override
    public void write(int b) throws IOException {
        // The post-increment makes this test see 0 only on the very first call.
        if (written++ > 0) {
            out.write(b);
        } else {
            this.firstByte = (byte) b;
        }
    }//end write()

    @Override
    public void write(byte[] data) throws IOException {
        if (written > 0) {
            out.write(data);
            written += data.length;
        } else {
            // On the first write data[0] is read, so an empty array throws
            // ArrayIndexOutOfBoundsException; writing {9, 1, 2} forwards {1, 2} and stores 9.
            firstByte = data[0];
            out.write(data, 1, data.length - 1);
            written += data.length;
        }
    }//end write()

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        if (written > 0) {
            out.write(data, off, len);
            written += len;
        } else {
            firstByte = data[0];
            out.write(data, off + 1, len - 1);
            written += len;
        }
    }//end write()

}//end FirstByteSkippingStream
