/*
 * Gives read access to a series' location, parameter, step and unit.
 */
package nl.ixvodex.util.timeseries;

public interface TimeSeriesHeader
{
    String getLocationId();

    String getParameterId();

    TimeStep getTimeStep();

    String getUnit();
}
