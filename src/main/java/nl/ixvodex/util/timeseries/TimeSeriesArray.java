/*
 * Pairs a header with its values; the time step is read from the header rather than stored here.
 */
package nl.ixvodex.util.timeseries;

/**
 * The values of one equidistant series, at the time step of its header.
 */
public class TimeSeriesArray
{
    private final TimeSeriesHeader header;
    private final float[] values;

    public TimeSeriesArray(TimeSeriesHeader header, float[] values)
    {
        this.header = header;
        // The values array is kept as passed, not copied.
        this.values = values;
    }

    public TimeSeriesHeader getHeader()
    {
        return header;
    }

    public TimeStep getTimeStep()
    {
        return header.getTimeStep();
    }

    public int size()
    {
        return values.length;
    }

    public float getValue(int index)
    {
        // An index outside 0 to size() - 1 throws an ArrayIndexOutOfBoundsException.
        return values[index];
    }
}
