/*
 * Presents a ServiceStream whose reads go through a TimeoutInputStream, while output, close and
 * the open check still go to the wrapped stream, and records which CommandHandler created it.
 */
package com.dalvolix.command;

import com.dalvolix.service.ServiceStream;

import java.io.InputStream;
import java.io.OutputStream;

class OwnerStream implements ServiceStream
{
    private final TimeoutInputStream input;
    final CommandHandler owner;
    private final ServiceStream source;

    OwnerStream(CommandHandler owner, TimeoutInputStream input, ServiceStream serviceStream)
    {
        this.owner = owner;
        this.input = input;
        source = serviceStream;
    }

    @Override
    public void close()
    {
        source.close();
    }

    @Override
    public InputStream getInput()
    {
        return input;
    }

    @Override
    public OutputStream getOutput()
    {
        return source.getOutput();
    }

    @Override
    public boolean isOpen()
    {
        return source.isOpen();
    }
}
