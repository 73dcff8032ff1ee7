/*
 * Wraps an array of series; built with no arguments it holds none, which the tests use to write no
 * input series.
 */
package nl.ixvodex.util.timeseries;

public class TimeSeriesArrays
{
    private final TimeSeriesArray[] arrays;

    public TimeSeriesArrays(TimeSeriesArray... arrays)
    {
        this.arrays = arrays;
    }

    public int size()
    {
        return arrays.length;
    }

    public TimeSeriesArray get(int index)
    {
        return arrays[index];
    }
}
