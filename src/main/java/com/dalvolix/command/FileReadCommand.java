package com.dalvolix.command;

/**
 * Reads a whole file of the device: GETFILE 0x01 for the device's own files, GETUSRFILE 0x05 for
 * the files stored by a user. Posts the temp File, or null.
 */
public final class FileReadCommand extends RetryingCommand
{
    public FileReadCommand(byte cmdcode, int fileId)
    {
        super(fileId, cmdcode);
    }

    @Override
    protected RetryingCommand copy()
    {
        return new FileReadCommand(packet[0], timeout);
    }
}
