package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.connection.Endpoint;

/**
 * Relays the result of the command that an AreaDataCommand handed its work to.
 */
class DispatchTask extends ReceiveTask
{
    DispatchTask(AreaDataCommand owner, Endpoint endpoint, Channel channel)
    {
        super(owner, endpoint, channel);
    }
}
