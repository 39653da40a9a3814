package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.connection.Endpoint;

/**
 * Waits for the result of a command that was issued again in place of the owner, and replies it
 * on the owner's channel, so that the owner's caller gets it. An exception is replied as well.
 */
class ReceiveTask implements Runnable
{
    final ProtocolBase owner;
    private final Endpoint endpoint;
    private final Channel channel;

    ReceiveTask(ProtocolBase owner, Endpoint endpoint, Channel channel)
    {
        this.owner = owner;
        this.endpoint = endpoint;
        this.channel = channel;
    }

    Object receive(Endpoint e) throws Throwable
    {
        return e.receive(-1);
    }

    @Override
    public void run()
    {
        Object result;
        try
        {
            result = receive(endpoint);
        }
        catch (Throwable t)
        {
            result = t;
        }
        channel.reply(result);
    }
}
