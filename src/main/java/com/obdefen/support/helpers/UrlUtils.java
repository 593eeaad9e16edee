/*
 * Builds query strings by percent-encoding each key and value as UTF-8.
 */
package com.obdefen.support.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL building helpers.
 */
public class UrlUtils
{
    /**
     * Appends the params as an encoded query ("?a=1&b=2", or "&..." when the URL already has a
     * query). Null or empty params leave the URL as it is; a null value is sent as an empty one.
     */
    public static String appendParams(String url, Map<String, String> params)
    {
        if (params == null || params.isEmpty())
        {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Checks only whether a '?' appears anywhere in the URL. If one does, the first parameter
        // continues the existing query; every later parameter is joined with '&'.
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            builder.append(separator);
            builder.append(encode(entry.getKey()));
            builder.append('=');
            builder.append(encode(entry.getValue() == null ? "" : entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    public static String encode(String value)
    {
        try
        {
            // URLEncoder writes spaces as '+' and encodes a literal '+' as %2B, so only spaces
            // change here: a b+c becomes a%20b%2Bc.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
