/*
 * Lists window modes, of which HIDE is the only one.
 */
package nl.ixvodex.util.process;

/**
 * How a started program shows its window, on systems where programs have one.
 */
public enum ShowWindow
{
    HIDE
}
