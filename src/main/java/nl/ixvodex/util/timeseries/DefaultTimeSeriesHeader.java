/*
 * Keeps a series header in mutable fields filled by setters; the parser, the example and the tests
 * set location, parameter, step and unit before handing it on. Any field left unset stays null.
 */
package nl.ixvodex.util.timeseries;

public class DefaultTimeSeriesHeader implements TimeSeriesHeader
{
    private String locationId;
    private String parameterId;
    private TimeStep timeStep;
    private ParameterType parameterType;
    private String unit;

    @Override
    public String getLocationId()
    {
        return locationId;
    }

    public void setLocationId(String locationId)
    {
        this.locationId = locationId;
    }

    @Override
    public String getParameterId()
    {
        return parameterId;
    }

    public void setParameterId(String parameterId)
    {
        this.parameterId = parameterId;
    }

    @Override
    public TimeStep getTimeStep()
    {
        return timeStep;
    }

    public void setTimeStep(TimeStep timeStep)
    {
        this.timeStep = timeStep;
    }

    public void setParameterType(ParameterType parameterType)
    {
        this.parameterType = parameterType;
    }

    @Override
    public String getUnit()
    {
        return unit;
    }

    /**
     * Headers built in RunModel and the tests never set a unit, so theirs stays null.
     */
    public void setUnit(String unit)
    {
        this.unit = unit;
    }
}
