/*
 * Holds one name and its text value, and converts the text on each read.
 */
package nl.ixvodex.fews.pi.modelparameters;

/**
 * A named model parameter. Its value is kept as text and read as the type the model needs.
 */
public class PiModelParameter
{
    private final String name;
    private final String value;

    public PiModelParameter(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public double getDblValue()
    {
        // Throws a NumberFormatException on non-numeric text; "4" reads as 4.0.
        return Double.parseDouble(value);
    }

    public boolean getBoolValue()
    {
        // Only "true", in any case, gives true; any other text gives false without an error.
        return Boolean.parseBoolean(value);
    }

    public String getStringValue()
    {
        return value;
    }
}
