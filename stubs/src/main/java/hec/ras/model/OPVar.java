/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

/**
 * A variable of the binary output.
 */
public class OPVar
{
    private final String paramName;
    private final String description;
    private final String units;

    public OPVar(String paramName, String description, String units)
    {
        this.paramName = paramName;
        this.description = description;
        this.units = units;
    }

    public String getParamName()
    {
        return paramName;
    }

    public String getDescription()
    {
        return description;
    }

    public String getUnits()
    {
        return units;
    }
}
