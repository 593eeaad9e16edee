/*
 * Each constant parses an answer's text itself; JSON returns Gson's JsonElement tree.
 */
package com.obdefen.support.webservices;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Answer formats that can be read as a tree.
 */
public enum ResponseFormat implements ResponseParser
{
    JSON
    {
        @Override
        public Object parse(String response) throws ResponseParseException
        {
            try
            {
                return JsonParser.parseString(response);
            }
            catch (JsonParseException e)
            {
                // Only Gson's message is kept; the original exception is not attached as the
                // cause.
                throw new ResponseParseException("Not JSON: " + e.getMessage());
            }
        }
    }
}
