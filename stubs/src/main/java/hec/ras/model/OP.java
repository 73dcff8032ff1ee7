/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import hec.ras.io.KeyValueFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The binary output of an unsteady run: for each variable and cross section a value a profile. The
 * file names the profiles and the variables, then each cross section with a "Values" line a variable.
 */
public class OP
{
    private final OPVarList _opVarList = new OPVarList();
    private String[] profileNames = new String[0];
    private RiverStationDataList<RiverStationData> riverStations = new RiverStationDataList<RiverStationData>();
    private final List<double[]> values = new ArrayList<double[]>();
    private boolean fileOpened;

    public OP(String path)
    {
        KeyValueFile file;
        try
        {
            file = new KeyValueFile(new File(path));
        }
        catch (IOException e)
        {
            return;
        }
        fileOpened = true;
        for (String[] entry : file.entries)
        {
            if (entry[0].equals("Profiles"))
            {
                profileNames = KeyValueFile.split(entry[1]);
            }
            else if (entry[0].equals("Variable"))
            {
                String[] parts = KeyValueFile.split(entry[1]);
                _opVarList.add(new OPVar(parts[0], parts[1], parts[2]));
            }
            else if (entry[0].equals("Values"))
            {
                values.add(KeyValueFile.toDoubles(entry[1]));
            }
        }
        riverStations = file.getCrossSections();
    }

    public boolean isFileOpened()
    {
        return fileOpened;
    }

    public boolean getOPVarFileRead()
    {
        return !_opVarList.isEmpty();
    }

    public String[] getProfileNames()
    {
        return profileNames;
    }

    public OPVarList getVariables()
    {
        return _opVarList;
    }

    public RiverStationDataList<RiverStationData> getAllRiverStations()
    {
        return riverStations;
    }

    public float getParamValue(OPVar variable, String river, String reach, String station, int profileIndex)
    {
        for (int i = 0; i < riverStations.size(); i++)
        {
            if (riverStations.get(i).getLocation().equals(river + "," + reach + "," + station))
            {
                return (float)values.get(i * _opVarList.size() + _opVarList.indexOf(variable))[profileIndex];
            }
        }
        throw new IllegalArgumentException("No cross section " + river + "," + reach + "," + station);
    }
}
