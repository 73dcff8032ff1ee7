/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import hec.heclib.util.HecTime;
import hec.ras.io.KeyValueFile;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A plan: which geometry and flow it computes, how, and the run files it writes for the RAS programs.
 * Files of the project are named by their extension, such as "g01", and lie beside the plan file.
 */
public class PlanData
{
    protected File file;
    protected String title;
    protected String version;
    protected String shortId;
    protected String geometryExt;
    protected String flowExt;
    protected String computeInterval;
    protected String outputInterval;
    protected boolean runPostProcess;
    protected boolean postProcessRun;
    protected UnsteadyFlowData unsteadyFlow;
    protected final RiverStationDataList<Breach> breachList = new RiverStationDataList<Breach>();

    public boolean isUnsteadyFlow()
    {
        return flowExt.startsWith("u");
    }

    public UnsteadyFlowData getUnsteadyFlow()
    {
        return unsteadyFlow;
    }

    public String getTitle()
    {
        return title;
    }

    public String getVersion()
    {
        return version;
    }

    public String getFlowPath()
    {
        return KeyValueFile.sibling(file, flowExt).getPath();
    }

    public String getGeometryPath()
    {
        return KeyValueFile.sibling(file, geometryExt).getPath();
    }

    public String getComputeInterval()
    {
        return computeInterval;
    }

    public void setComputeInterval(String computeInterval)
    {
        this.computeInterval = computeInterval;
    }

    public String getOutputInterval()
    {
        return outputInterval;
    }

    public boolean isRunPostProcess()
    {
        return runPostProcess;
    }

    public void setIsAPostProcessRun(boolean postProcessRun)
    {
        this.postProcessRun = postProcessRun;
    }

    public String getShortID()
    {
        return shortId;
    }

    public void setShortID(String shortId)
    {
        this.shortId = shortId;
    }

    public RiverStationDataList<Breach> getBreachList()
    {
        return breachList;
    }

    /**
     * @return the cross sections of the plan's geometry
     */
    public RiverStationDataList<RiverStationData> getGeometry() throws IOException
    {
        return new KeyValueFile(KeyValueFile.sibling(file, geometryExt)).getCrossSections();
    }

    /**
     * Writes the boundary run file of the unsteady program: the window, the settings and every boundary.
     * @param user not used by the stand-in
     * @param mode not used by the stand-in
     */
    public void writeUnsteadyBC(String user, String bcFile, String dssFile, String partFInput, String partFOutput,
                                HecTime start, HecTime end, int mode) throws IOException
    {
        try (PrintWriter out = new PrintWriter(bcFile))
        {
            out.println("Plan Title=" + title);
            out.println("Simulation Date=" + start + "," + end);
            out.println("Computation Interval=" + computeInterval);
            out.println("Output Interval=" + outputInterval);
            out.println("DSS File=" + new File(dssFile).getName());
            out.println("DSS Input Part F=" + partFInput);
            out.println("DSS Output Part F=" + partFOutput);
            out.println("Initial Conditions (use restart file?)");
            out.println(unsteadyFlow.useRestart ? "T" : "F");
            out.println("Restart Filename=" + unsteadyFlow.restartFileName);
            unsteadyFlow.writeBoundaries(out);
        }
    }

    /**
     * Writes the geometry preprocessor's run file, named after the geometry ("g01" gives "x01").
     * @param forecast not used by the stand-in
     */
    public void writeRunFile(String flowPath, boolean forecast) throws IOException
    {
        try (PrintWriter out = new PrintWriter(KeyValueFile.sibling(file, "x" + geometryExt.substring(1))))
        {
            out.println("Geom File=" + geometryExt);
            out.println("Flow File=" + flowPath.substring(flowPath.lastIndexOf('.') + 1));
        }
    }

    /**
     * Writes the post-processing run file with the profiles of the flow.
     * @param user not used by the stand-in
     * @param forecastDir not used by the stand-in
     */
    public void writeSteadyRunFile(String user, FlowData flow, String forecastDir, String runFile) throws IOException
    {
        try (PrintWriter out = new PrintWriter(runFile))
        {
            out.println("Plan Title=" + title);
            out.println("Geom File=" + geometryExt);
            out.println("Short Identifier=" + shortId);
            out.println("Post Process Run=" + KeyValueFile.toText(postProcessRun));
            out.println("Profiles=" + String.join(",", flow.profileNames));
        }
    }
}
