/*
 * Handles an incoming command: handle checks the session and access rights, answers with a
 * one-byte status, reads the rest of the command packet and then calls the subclass's process. The
 * flags bits choose the path. Async skips every check and goes to processUnhandled, no-action
 * sends no status, and grant-always sends 0 without reserving the session. When the session is
 * reserved, the finally block releases it on every exit, including exceptions.
 */
package com.dalvolix.command;

import com.dalvolix.connection.ChainHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.protocol.core.AccessControl;
import com.dalvolix.protocol.core.Session;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Receiver extends ProtocolBase implements ChainHandler
{
    protected Receiver()
    {
        super(0);
    }

    private String tag;

    /**
     * Bit 0x01 authenticated, 0x02 no action, 0x04 async, 0x08 grant always; the bits are tested
     * independently and can be combined.
     */
    private int flags;

    private AccessControl accessControl;

    private boolean isAuthenticated()
    {
        return ((flags & 0x01) != 0);
    }

    private boolean isNoAction()
    {
        return ((flags & 0x02) != 0);
    }

    private boolean isAsync()
    {
        return ((flags & 0x04) != 0);
    }

    private boolean isGrantAlways()
    {
        return ((flags & 0x08) != 0);
    }


    @Override
    public final boolean handle(Channel connection, ServiceStream serviceStream) throws IOException
    {
        boolean r = false;
        boolean busy = false;
        try
        {
            // Without an AccessControl or a session, nothing is written and false is returned.
            if (getSession() == null)
            {
                return r;
            }
            Log2.log(tag, "Receiver Begin " + getSession().getId() + ", " + busy);
            if (isAsync())
            {
                r = processUnhandled(connection, serviceStream.getInput(), serviceStream.getOutput());

            }
            else
            {
                if (isAllowed())
                {
                    if (!isNoAction())
                    {
                        if (isGrantAlways())
                        {
                            serviceStream.getOutput().write(0);
                            serviceStream.getOutput().flush();

                        }
                        else
                        {
                            if (!getSession().isAvailable())
                            {
                                // Session not available: write -2, whose low byte is the value
                                // CommandHandler.dispatch maps to BusyException, and return true
                                // without reading the packet.
                                serviceStream.getOutput().write(-2);
                                serviceStream.getOutput().flush();
                                return true;

                            }
                            else
                            {
                                Log2.log(tag, "GrantBusy " + getSession().getId());
                                serviceStream.getOutput().write(0);
                                serviceStream.getOutput().flush();
                                // Marks the session as reserved so finally releases it after
                                // process or after an exception.
                                busy = true;
                            }
                        }
                    }
                }
                else
                {
                    // A disallowed request with no-action still reads the packet and runs process,
                    // only logging a warning.
                    if (isNoAction())
                    {
                        Log2.log(tag, "Warning: unauth but no act");

                    }
                    else
                    {
                        // Denied: writes the byte CommandHandler.dispatch maps to
                        // NotAuthorizedException and stops before the packet is read.
                        serviceStream.getOutput().write(-1);
                        return true;
                    }
                }
                // Fills packet from index 1 with the command's remaining bytes; a negative result
                // from readRange returns false without calling process.
                if (packet.length > 1)
                {
                    if (readRange(serviceStream.getInput(), packet, 1, packet.length - 1) < 0)
                    {
                        return r;
                    }
                }

                r = process(connection, serviceStream.getInput(), serviceStream.getOutput());
            }
        }
        catch (Exception e)
        {
            Log2.log(tag, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
            Log2.logException(tag, e);
            Log2.log(tag, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
            // The original exception is only logged; callers get a new IOException with no
            // message, and finally still runs.
            throw new IOException();

        }
        finally
        {
            if (busy)
            {
                getSession().release();
            }
            if (getSession() != null)
            {
                Log2.log(tag, "Receiver End " + getSession().getId());
            }
        }
        return r;
    }

    protected abstract boolean process(Channel connection, InputStream in, OutputStream out);

    protected boolean processUnhandled(Channel connection, InputStream in, OutputStream out)
    {
        return false;
    }

    protected final Session getSession()
    {
        Session session = null;
        if (accessControl != null)
        {
            session = accessControl.getSession();

        }
        return session;
    }

    protected final boolean isAllowed()
    {
        // The authenticated flag grants access without consulting accessControl; otherwise access
        // needs a non-null accessControl that allows it.
        return isAuthenticated() ? true : (accessControl != null) ? accessControl.isAllowed() : false;
    }
}
