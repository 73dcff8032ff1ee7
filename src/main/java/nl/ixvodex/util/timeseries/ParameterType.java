/*
 * Names how values relate to their times; INSTANTANEOUS is the only kind.
 */
package nl.ixvodex.util.timeseries;

public enum ParameterType
{
    INSTANTANEOUS
}
