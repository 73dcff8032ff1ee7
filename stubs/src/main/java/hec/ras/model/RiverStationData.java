/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

public class RiverStationData
{
    public String riverName;
    public String reachName;
    public String stationName;

    /**
     * @param parts river, reach and station, then anything else
     */
    public void setLocation(String[] parts)
    {
        riverName = parts[0];
        reachName = parts[1];
        stationName = parts[2];
    }

    public String getLocation()
    {
        return riverName + "," + reachName + "," + stationName;
    }
}
