/*
 * Delegates both directions to ODataDateParser, so DateTime fields in Gson models are read and
 * written in the OData form.
 */
package com.obdefen.support.webservices.odata;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obdefen.support.webservices.odata.exceptions.ODataErrorParsingException;

import org.joda.time.DateTime;

import java.lang.reflect.Type;

/**
 * Gson adapter between OData v2 date strings and Joda DateTime.
 */
public class GsonODataDateAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime>
{
    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        if (json == null || json.isJsonNull())
        {
            return null;
        }
        try
        {
            return ODataDateParser.parse(json.getAsString());
        }
        catch (ODataErrorParsingException e)
        {
            // Wrapping it in Gson's unchecked JsonParseException lets the failure leave fromJson,
            // with the ODataErrorParsingException as the cause.
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context)
    {
        // The output carries only milliseconds: a value read from /Date(1000+0130)/ is written
        // back as /Date(1000)/, the same instant without the offset.
        return new JsonPrimitive(ODataDateParser.format(src));
    }
}
