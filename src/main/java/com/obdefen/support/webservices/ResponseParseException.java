/*
 * Checked, so every caller of ResponseParser.parse must catch or declare it.
 */
package com.obdefen.support.webservices;

/**
 * An answer that does not have the expected form.
 */
public class ResponseParseException extends Exception
{
    public ResponseParseException(String message)
    {
        super(message);
    }
}
