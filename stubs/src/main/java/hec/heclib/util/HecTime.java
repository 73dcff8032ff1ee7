/*
 * Stand-in for HEC-DSS's time class, written for this project's tests and example; it is not HEC's code.
 * A time is a UTC minute, written as "ddMMMyyyy HHmm" ("01JAN2000 0000").
 */
package hec.heclib.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HecTime
{
    private final Date date;

    /**
     * @param mode not used by the stand-in
     */
    public HecTime(Date date, int mode)
    {
        this.date = date;
    }

    /**
     * @param text a time as "ddMMMyyyy HHmm"; any other text gives an undefined time
     */
    public HecTime(String text)
    {
        ParsePosition position = new ParsePosition(0);
        Date parsed = format().parse(text, position);
        date = position.getIndex() == text.length() ? parsed : null;
    }

    public boolean isDefined()
    {
        return date != null;
    }

    public long getTimeInMillis()
    {
        return date.getTime();
    }

    @Override
    public String toString()
    {
        return isDefined() ? format().format(date).toUpperCase() : "undefined";
    }

    private static SimpleDateFormat format()
    {
        SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Strict parsing rejects hour 24, so "01JAN2000 2400" is undefined here, unlike HEC's
        // HecTime, which reads it as that day's end.
        format.setLenient(false);
        return format;
    }
}
