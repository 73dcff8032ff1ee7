/*
 * Groups the named parameters of one model element at a location, with a flag for whether they
 * were modified; the facade's gate, dam, pump and breach setters take these groups.
 */
package nl.ixvodex.fews.pi.modelparameters;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * The parameters of one model element, such as a gate, at a location.
 */
public class PiModelParameterGroup
{
    private final String id;
    private final String locationId;
    private final boolean modified;
    private final PiModelParameter[] parameters;

    public PiModelParameterGroup(String id, String locationId, boolean modified, PiModelParameter... parameters)
    {
        this.id = id;
        this.locationId = locationId;
        this.modified = modified;
        // The array is kept as passed, so later changes to the caller's array show through.
        this.parameters = parameters;
    }

    public String getId()
    {
        return id;
    }

    public String getLocationId()
    {
        return locationId;
    }

    public boolean isModified()
    {
        return modified;
    }

    public Stream<PiModelParameter> getParameters()
    {
        // Each call returns a new stream, so callers can read the parameters more than once.
        return Arrays.stream(parameters);
    }
}
