/*
 * Checked; ErrorResponse.parse passes it on, and GsonODataDateAdapter rewraps it as
 * JsonParseException.
 */
package com.obdefen.support.webservices.odata.exceptions;

/**
 * An OData value (error body or date) that cannot be read.
 */
public class ODataErrorParsingException extends Exception
{
    public ODataErrorParsingException(String message)
    {
        super(message);
    }
}
