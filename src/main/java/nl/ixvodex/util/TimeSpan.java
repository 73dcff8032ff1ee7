/*
 * Wraps a length of time in milliseconds.
 */
package nl.ixvodex.util;

public class TimeSpan
{
    private final long millis;

    public TimeSpan(long millis)
    {
        this.millis = millis;
    }

    public long getMillis()
    {
        return millis;
    }
}
