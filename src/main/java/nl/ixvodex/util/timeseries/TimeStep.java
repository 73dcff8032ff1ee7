/*
 * Gives the fixed distance between a series' values in milliseconds.
 */
package nl.ixvodex.util.timeseries;

public interface TimeStep
{
    long getStepMillis();
}
