/*
 * Turns an answer's text into an object; EMPTY ignores the text and returns null even when a body
 * arrives.
 */
package com.obdefen.support.webservices;

/**
 * How a request's answer is read: EMPTY expects no body.
 */
public interface ResponseParser
{
    ResponseParser EMPTY = new ResponseParser()
    {
        @Override
        public Object parse(String response) throws ResponseParseException
        {
            return null;
        }
    };

    Object parse(String response) throws ResponseParseException;
}
