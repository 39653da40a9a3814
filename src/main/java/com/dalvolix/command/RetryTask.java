package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.connection.Endpoint;

/**
 * Relays the result of a RetryingCommand's retry, with the owner's mapping of failures.
 */
class RetryTask extends ReceiveTask
{
    RetryTask(RetryingCommand owner, Endpoint endpoint, Channel channel)
    {
        super(owner, endpoint, channel);
    }

    @Override
    Object receive(Endpoint e) throws Throwable
    {
        return ((RetryingCommand) owner).invoke(e, -1);
    }
}
