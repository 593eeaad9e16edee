/*
 * Extends IOException, so a catch of IOException around a request also catches it; create()
 * supplies the fixed offline message.
 */
package com.obdefen.support.webservices;

import java.io.IOException;

/**
 * A request that was not sent because the app runs offline (or in demo mode).
 */
public class OfflineModeException extends IOException
{
    public OfflineModeException(String message)
    {
        super(message);
    }

    public static OfflineModeException create()
    {
        return new OfflineModeException("Offline mode: no data for this request");
    }
}
