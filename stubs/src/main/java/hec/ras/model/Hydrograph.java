/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

/**
 * Equidistant boundary values from the start of the simulation.
 */
public class Hydrograph
{
    public String timeInterval;
    public double[] values = new double[0];

    public void setData(double[] values)
    {
        this.values = values.clone();
    }
}
