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
    private final int statusCode;
    private final String code;
    private final String message;

    private ErrorResponse(int statusCode, String code, String message)
    {
        this.statusCode = statusCode;
        this.code = code;
        this.message = message;
    }

    /**
     * Throws ODataErrorParsingException when the body holds no error message.
     */
    public static ErrorResponse parse(String response, int statusCode) throws ODataErrorParsingException
    {
        try
        {
            JsonObject error = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("error");
            JsonElement message = error.get("message");
            if (message != null && message.isJsonObject())
            {
                message = message.getAsJsonObject().get("value");
            }
            if (message == null || message.isJsonNull())
            {
                throw new ODataErrorParsingException("No error message in: " + response);
            }
            JsonElement code = error.get("code");
            return new ErrorResponse(statusCode, code == null || code.isJsonNull() ? null : code.getAsString(),
                    message.getAsString());
        }
        catch (JsonParseException | IllegalStateException | NullPointerException | UnsupportedOperationException e)
        {
            throw new ODataErrorParsingException("Not an error body: " + response);
        }
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }
}
