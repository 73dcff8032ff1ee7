/*
 * HecDssTimeSeriesParser calls setEstimatedPeriod before each header, then setTime, setValue and
 * applyCurrentFields for each value.
 */
package nl.ixvodex.util.timeseries;

import nl.ixvodex.util.Period;

/**
 * Receives time series one by one: a header, then for each value its time and the value, applied together.
 */
public interface TimeSeriesContentHandler
{
    void setEstimatedPeriod(Period period);

    void setNewTimeSeriesHeader(TimeSeriesHeader header);

    void setTime(long time);

    void setValue(float value);

    void applyCurrentFields();
}
