/*
 * Holds a fixed step in milliseconds.
 */
package nl.ixvodex.util.timeseries;

public final class SimpleEquidistantTimeStep implements TimeStep
{
    private final long stepMillis;

    private SimpleEquidistantTimeStep(long stepMillis)
    {
        this.stepMillis = stepMillis;
    }

    public static SimpleEquidistantTimeStep getInstance(long stepMillis)
    {
        // Each call makes a new object and equals is not overridden, so compare steps by
        // getStepMillis rather than by equals.
        return new SimpleEquidistantTimeStep(stepMillis);
    }

    @Override
    public long getStepMillis()
    {
        return stepMillis;
    }
}
