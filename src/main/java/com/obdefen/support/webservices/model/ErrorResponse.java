/*
 * Extracts the readable message from an error body and keeps only that text; a body of any other
 * shape becomes ODataErrorParsingException.
 */
package com.obdefen.support.webservices.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.obdefen.support.webservices.odata.exceptions.ODataErrorParsingException;

/**
 * The backend's OData error body: {"error":{"code":"...","message":{"lang":"..","value":"..."}}}.
 */
public class ErrorResponse
{
    private final String message;

    private ErrorResponse(String message)
    {
        this.message = message;
    }

    /**
     * Throws ODataErrorParsingException when the body holds no error message.
     */
    public static ErrorResponse parse(String response, int statusCode) throws ODataErrorParsingException
    {
        try
        {
            // A root that is not an object throws IllegalStateException, and a missing error
            // member gives null and then NullPointerException; the catch below turns both into the
            // parse exception.
            JsonObject error = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("error");
            JsonElement message = error.get("message");
            if (message != null && message.isJsonObject())
            {
                // The message may be plain text or an object whose value member holds the text.
                message = message.getAsJsonObject().get("value");
            }
            if (message == null || message.isJsonNull())
            {
                // Thrown inside the try but not caught below, so this more specific message
                // reaches the caller.
                throw new ODataErrorParsingException("No error message in: " + response);
            }
            return new ErrorResponse(message.getAsString());
        }
        catch (JsonParseException | IllegalStateException | NullPointerException | UnsupportedOperationException e)
        {
            throw new ODataErrorParsingException("Not an error body: " + response);
        }
    }

    public String getMessage()
    {
        return message;
    }
}
