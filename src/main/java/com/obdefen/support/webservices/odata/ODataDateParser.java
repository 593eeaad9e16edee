/*
 * Turns an OData date text into a Joda DateTime. The /Date(...)/ form is matched first; any other
 * text is trimmed and handed to Joda's ISO parsing. format writes the milliseconds form back.
 */
package com.obdefen.support.webservices.odata;

import com.obdefen.support.webservices.odata.exceptions.ODataErrorParsingException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads OData v2 dates: "/Date(<ms since epoch>[+-hhmm])/", or an ISO-8601 text.
 */
public class ODataDateParser
{
    private static final Pattern ODATA_DATE = Pattern.compile("/Date\\((-?\\d+)(?:([+-])(\\d{2})(\\d{2}))?\\)/");

    public static DateTime parse(String value) throws ODataErrorParsingException
    {
        if (value == null)
        {
            return null;
        }
        Matcher matcher = ODATA_DATE.matcher(value.trim());
        if (matcher.matches())
        {
            // The number is the instant itself, and an offset only picks the zone for display:
            // /Date(1000+0130)/ is 1000 ms after the epoch, shown at +01:30.
            long millis = Long.parseLong(matcher.group(1));
            DateTimeZone zone = DateTimeZone.UTC;
            if (matcher.group(2) != null)
            {
                int sign = "-".equals(matcher.group(2)) ? -1 : 1;
                zone = DateTimeZone.forOffsetHoursMinutes(sign * Integer.parseInt(matcher.group(3)),
                        sign * Integer.parseInt(matcher.group(4)));
            }
            return new DateTime(millis, zone);
        }
        try
        {
            // Joda's Object constructor parses ISO-8601 strings and throws
            // IllegalArgumentException for anything else.
            return new DateTime(value.trim());
        }
        catch (IllegalArgumentException e)
        {
            throw new ODataErrorParsingException("Not an OData date: " + value);
        }
    }

    public static String format(DateTime dateTime)
    {
        return "/Date(" + dateTime.getMillis() + ")/";
    }
}
