/*
 * Holds the start and end of a span, such as a series' first and last time.
 */
package nl.ixvodex.util;

import java.util.Date;

public class Period
{
    private final Date startDate;
    private final Date endDate;

    public Period(Date startDate, Date endDate)
    {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
