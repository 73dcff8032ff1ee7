/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

/**
 * A levee breach of the plan, at the station where the levee fails.
 */
public class Breach extends RiverStationData
{
    public boolean isBreach;
    public boolean isWSStart;
    public double thresholdWS;
    public double thresholdDuration;
    public String startDate;
    public String startTime;
    public final BreachGeometry breachGeom = new BreachGeometry();

    public static class BreachGeometry
    {
        public double centerStation;
        public double bottomWidth;
        public double bottomElev;
        public double ssL;
        public double ssR;
        public double breachTime;
        public double weirCoef;
        public boolean isPipe;
        public double coefPipe;
        public double startingEl;
    }
}
