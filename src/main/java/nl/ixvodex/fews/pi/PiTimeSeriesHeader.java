package nl.ixvodex.fews.pi;

import nl.ixvodex.util.timeseries.DefaultTimeSeriesHeader;

/**
 * The header of a series exchanged with the forecasting system.
 */
public class PiTimeSeriesHeader extends DefaultTimeSeriesHeader
{
}
