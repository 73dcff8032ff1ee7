/*
 * Stand-in for the HEC-RAS programs geo_pre, unsteady, steady and dss_writer, written for this project's
 * tests and example; it is not HEC's code and no hydraulic model. The wrappers in stubs/ras/bin start it
 * with their own name and their arguments, in the work folder.
 */
package hec.ras;

import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.ras.io.KeyValueFile;
import hec.ras.io.UnsteadyFlowFile;
import hec.ras.model.Hydrograph;
import hec.ras.model.OP;
import hec.ras.model.OPVar;
import hec.ras.model.RiverStationData;
import hec.ras.model.UnsteadyBC;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class Programs
{
    private static final String[] VARIABLES = {"Flow,Flow,m3/s", "W.S. Elev,Water surface elevation,m"};

    private Programs()
    {
    }

    /**
     * @param args the program's name, then its arguments; "runnext=1" is ignored
     */
    public static void main(String[] args) throws IOException
    {
        File file = new File(args[1]).getAbsoluteFile();
        switch (args[0])
        {
            case "geo_pre":
                preprocessGeometry(file);
                break;
            case "unsteady":
                computeUnsteadyFlow(file, args[2].substring(1));
                break;
            case "steady":
                postProcess(file);
                break;
            case "dss_writer":
                writeDss(file, args[2].substring(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown program: " + args[0]);
        }
    }

    /**
     * Copies the cross sections of the run file's geometry to the temporary binary geometry file.
     */
    private static void preprocessGeometry(File runFile) throws IOException
    {
        String geometryExt = new KeyValueFile(runFile).get("Geom File");
        File geometryFile = KeyValueFile.sibling(runFile, geometryExt);
        // Only the cross-section names go into this file, whereas HEC-RAS's geometry preprocessor
        // writes the hydraulic property tables it computes for each cross section there.
        try (PrintWriter out = new PrintWriter(KeyValueFile.sibling(runFile, "c" + geometryExt.substring(1) + ".tmp")))
        {
            for (RiverStationData crossSection : new KeyValueFile(geometryFile).getCrossSections())
            {
                out.println("Cross Section=" + crossSection.getLocation());
            }
        }
    }

    /**
     * At each output time, the flow at a cross section is the sum of the flow boundaries of its river
     * and reach, and its water level the stage boundary's. Writes the binary output, the restart file
     * and the log.
     */
    private static void computeUnsteadyFlow(File geometryFile, String number) throws IOException
    {
        List<RiverStationData> crossSections = new KeyValueFile(geometryFile).getCrossSections();
        File runFile = KeyValueFile.sibling(geometryFile, "b" + number);
        KeyValueFile run = new KeyValueFile(runFile);
        List<UnsteadyBC> boundaries = new UnsteadyFlowFile(runFile.getPath()).getUnsteadyBCList();
        String[] window = KeyValueFile.split(run.get("Simulation Date"));
        long start = new HecTime(window[0]).getTimeInMillis();
        long step = KeyValueFile.toMillis(run.get("Output Interval"));
        int count = (int)((new HecTime(window[1]).getTimeInMillis() - start) / step) + 1;

        List<String> profiles = new ArrayList<String>();
        profiles.add("Max WS");
        // values[crossSection][variable][profile], profile 0 holding the maximum
        double[][][] values = new double[crossSections.size()][VARIABLES.length][count + 1];
        for (int profile = 1; profile <= count; profile++)
        {
            long offset = (profile - 1) * step;
            profiles.add(new HecTime(new Date(start + offset), 0).toString());
            for (int i = 0; i < crossSections.size(); i++)
            {
                for (UnsteadyBC boundary : boundaries)
                {
                    if (boundary.riverName.equals(crossSections.get(i).riverName)
                            && boundary.reachName.equals(crossSections.get(i).reachName))
                    {
                        if (boundary.flowHyd != null)
                        {
                            values[i][0][profile] += valueAt(boundary.flowHyd, offset);
                        }
                        else if (boundary.bcType == UnsteadyBC.STAGE_HYDROGRAPH)
                        {
                            values[i][1][profile] = valueAt(boundary.stageHyd, offset);
                        }
                    }
                }
            }
        }

        try (PrintWriter out = new PrintWriter(KeyValueFile.sibling(geometryFile, "O" + number));
             PrintWriter restart = new PrintWriter(KeyValueFile.sibling(geometryFile, "p" + number + "."
                     + profiles.get(count) + ".rst")))
        {
            out.println("Profiles=" + String.join(",", profiles));
            for (String variable : VARIABLES)
            {
                out.println("Variable=" + variable);
            }
            for (int i = 0; i < crossSections.size(); i++)
            {
                out.println("Cross Section=" + crossSections.get(i).getLocation());
                restart.println("Cross Section=" + crossSections.get(i).getLocation());
                for (double[] variableValues : values[i])
                {
                    variableValues[0] = Arrays.stream(variableValues, 1, count + 1).max().getAsDouble();
                    out.println("Values=" + KeyValueFile.join(variableValues));
                    restart.println("Values=" + variableValues[count]);
                }
            }
        }

        try (PrintWriter log = new PrintWriter(KeyValueFile.sibling(geometryFile, "bco" + number)))
        {
            for (UnsteadyBC boundary : boundaries)
            {
                Hydrograph hydrograph = boundary.getHydrograph();
                if (hydrograph != null && hydrograph.values.length == 0
                        || boundary.gateOpeningList.stream().anyMatch(gate -> gate.nPts == 0))
                {
                    log.println("Warning: no data for boundary " + boundary.getLocation() + "," + boundary.typeName);
                }
            }
            if (crossSections.isEmpty())
            {
                log.println("Computations were not performed: the geometry has no cross sections");
            }
        }
    }

    /**
     * @return the boundary value that holds at the offset from the start; the last one holds after
     */
    private static double valueAt(Hydrograph hydrograph, long offset)
    {
        int count = hydrograph.values.length;
        return count == 0 ? 0 : hydrograph.values[(int)Math.min(offset / KeyValueFile.toMillis(hydrograph.timeInterval), count - 1)];
    }

    private static void postProcess(File runFile) throws IOException
    {
        String[] profiles = KeyValueFile.split(new KeyValueFile(runFile).get("Profiles"));
        // This only appends one line with the profile count to comp_msg.txt and computes nothing,
        // whereas HEC-RAS's post-processor computes the detailed hydraulic output for the
        // profiles.
        try (PrintWriter out = new PrintWriter(new FileWriter(KeyValueFile.sibling(runFile, "comp_msg.txt"), true)))
        {
            out.println("Post-processing: " + profiles.length + " profiles computed");
        }
    }

    /**
     * Writes a DSS record for each variable and cross section of the binary output over its time profiles.
     */
    private static void writeDss(File geometryFile, String number) throws IOException
    {
        OP op = new OP(KeyValueFile.sibling(geometryFile, "O" + number).getPath());
        KeyValueFile run = new KeyValueFile(KeyValueFile.sibling(geometryFile, "b" + number));
        DSSFile dss = DSS.open(new File(geometryFile.getParentFile(), run.get("DSS File")).getPath());
        String[] profiles = op.getProfileNames();
        for (OPVar variable : op.getVariables())
        {
            for (RiverStationData crossSection : op.getAllRiverStations())
            {
                List<Long> times = new ArrayList<Long>();
                List<Double> values = new ArrayList<Double>();
                for (int profile = 0; profile < profiles.length; profile++)
                {
                    HecTime time = new HecTime(profiles[profile]);
                    if (time.isDefined())
                    {
                        times.add(time.getTimeInMillis());
                        values.add((double)op.getParamValue(variable, crossSection.riverName, crossSection.reachName,
                                crossSection.stationName, profile));
                    }
                }
                String pathname = "/" + crossSection.riverName + " " + crossSection.reachName + "/"
                        + crossSection.stationName + "/" + variable.getParamName() + "//" + run.get("Output Interval")
                        + "/" + run.get("DSS Output Part F") + "/";
                dss.write(pathname.toUpperCase(), variable.getUnits(), times, values);
            }
        }
        dss.close();
    }
}
