/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import hec.ras.io.KeyValueFile;

import java.io.PrintWriter;
import java.util.Arrays;

/**
 * The boundaries of an unsteady flow and its restart settings.
 */
public class UnsteadyFlowData
{
    protected String title;
    protected boolean useRestart;
    protected String restartFileName = "";
    private final RiverStationDataList<UnsteadyBC> bcList = new RiverStationDataList<UnsteadyBC>();

    /**
     * @return a copy: clearing the flow's list leaves it as it is
     */
    public RiverStationDataList<UnsteadyBC> getUnsteadyBCList()
    {
        RiverStationDataList<UnsteadyBC> copy = new RiverStationDataList<UnsteadyBC>();
        copy.addAll(bcList);
        return copy;
    }

    public String getRestartFileName()
    {
        return restartFileName;
    }

    public void setRestartFileName(String restartFileName)
    {
        this.restartFileName = restartFileName;
    }

    public void setUseRestart(boolean useRestart)
    {
        this.useRestart = useRestart;
    }

    public void clearBCList()
    {
        bcList.clear();
    }

    public void addBC(UnsteadyBC bc)
    {
        bcList.add(bc);
    }

    /**
     * Reads the settings and the boundaries, each boundary followed by its data lines.
     */
    protected void read(KeyValueFile file)
    {
        UnsteadyBC bc = null;
        TSGateOpenings gate = null;
        ElevControlledGate elevGate = null;
        String interval = null;
        for (String[] entry : file.entries)
        {
            String value = entry[1];
            switch (entry[0])
            {
                case "Flow Title":
                    title = value;
                    break;
                case "Use Restart":
                    useRestart = Boolean.parseBoolean(value);
                    break;
                case "Restart Filename":
                    restartFileName = value;
                    break;
                case "Boundary Location":
                    String[] parts = KeyValueFile.split(value);
                    bc = new UnsteadyBC(parts[4]);
                    bc.setLocation(parts);
                    bc.lowerRS = parts[3];
                    bcList.add(bc);
                    break;
                case "Interval":
                    interval = value;
                    break;
                case "Flow Hydrograph":
                case "Stage Hydrograph":
                    Hydrograph hydrograph = bc.getHydrograph();
                    hydrograph.timeInterval = interval;
                    hydrograph.setData(KeyValueFile.toDoubles(value));
                    break;
                case "Gate Name":
                    gate = new TSGateOpenings();
                    gate.name = value;
                    bc.gateOpeningList.add(gate);
                    break;
                case "Gate Openings":
                    gate.timeInterval = interval;
                    gate.openHeight = KeyValueFile.toDoubles(value);
                    gate.nPts = gate.openHeight.length;
                    break;
                case "Elev Controlled Gate":
                    elevGate = readElevControlledGate(KeyValueFile.split(value));
                    bc.addElevControlledGate(elevGate);
                    break;
                case "ReferenceWS":
                    elevGate.referenceWS.set(KeyValueFile.split(value));
                    break;
                case "StageDiffUS":
                    elevGate.stageDiffUS.set(KeyValueFile.split(value));
                    break;
                case "StageDiffDS":
                    elevGate.stageDiffDS.set(KeyValueFile.split(value));
                    break;
                default:
                    break;
            }
        }
    }

    private static ElevControlledGate readElevControlledGate(String[] parts)
    {
        ElevControlledGate gate = new ElevControlledGate();
        double[] values = Arrays.stream(parts, 1, parts.length).mapToDouble(Double::parseDouble).toArray();
        gate.name = parts[0];
        gate.rateOpen = values[0];
        gate.rateClose = values[1];
        gate.maxOpen = values[2];
        gate.minOpen = values[3];
        gate.initOpen = values[4];
        gate.zOpen = values[5];
        gate.zClose = values[6];
        gate.referenceWSOpen = values[7];
        gate.referenceWSClose = values[8];
        gate.stageDiffOpen = values[9];
        gate.stageDiffClose = values[10];
        return gate;
    }

    /**
     * Writes every boundary with its current data, as read.
     */
    public void writeBoundaries(PrintWriter out)
    {
        for (UnsteadyBC bc : bcList)
        {
            out.println("Boundary Location=" + bc.getLocation() + "," + bc.lowerRS + "," + bc.typeName);
            Hydrograph hydrograph = bc.getHydrograph();
            if (hydrograph != null && hydrograph.values.length > 0)
            {
                out.println("Interval=" + hydrograph.timeInterval);
                out.println((bc.flowHyd != null ? "Flow" : "Stage") + " Hydrograph=" + KeyValueFile.join(hydrograph.values));
            }
            for (TSGateOpenings gate : bc.gateOpeningList)
            {
                out.println("Gate Name=" + gate.name);
                out.println("Interval=" + gate.timeInterval);
                out.println("Gate Openings=" + KeyValueFile.join(Arrays.copyOf(gate.openHeight, gate.nPts)));
            }
            for (ElevControlledGate gate : bc.getElevControlledGateList())
            {
                out.println("Elev Controlled Gate=" + gate.name + "," + KeyValueFile.join(new double[]{gate.rateOpen,
                        gate.rateClose, gate.maxOpen, gate.minOpen, gate.initOpen, gate.zOpen, gate.zClose,
                        gate.referenceWSOpen, gate.referenceWSClose, gate.stageDiffOpen, gate.stageDiffClose}));
                gate.referenceWS.write(out, "ReferenceWS");
                gate.stageDiffUS.write(out, "StageDiffUS");
                gate.stageDiffDS.write(out, "StageDiffDS");
            }
        }
    }
}
