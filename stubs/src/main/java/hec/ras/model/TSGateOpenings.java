/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

/**
 * The opening heights of one gate, the first nPts of openHeight holding.
 */
public class TSGateOpenings
{
    public String name;
    public String timeInterval;
    public double[] openHeight = new double[0];
    public int nPts;
}
