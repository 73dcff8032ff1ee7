/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A boundary of the unsteady flow data: its location, its type and its data.
 */
public class UnsteadyBC extends RiverStationData
{
    public static final String[] types = {"Flow Hydrograph", "Stage Hydrograph", "Lateral Inflow Hydrograph",
            "Uniform Lateral Inflow Hydrograph", "Groundwater Interflow", "Gate Openings", "Elevation Controlled Gates"};
    public static final int FLOW_HYDROGRAPH = 0;
    public static final int STAGE_HYDROGRAPH = 1;
    public static final int LATERAL_HYDROGRAPH = 2;
    public static final int UNIFORM_LATERAL_HYDROGRAPH = 3;
    public static final int GROUNDWATER_INTERFLOW = 4;
    public static final int GATE_OPENINGS = 5;
    public static final int ELEV_CONTROLLED_GATE = 6;

    public String lowerRS = "";
    /**
     * An index in types, or types.length for a type that the stand-in does not support.
     */
    public int bcType;
    /**
     * The type as the file names it, kept for a type that the stand-in does not support.
     */
    public final String typeName;
    public Hydrograph flowHyd;
    public Hydrograph stageHyd;
    public List<TSGateOpenings> gateOpeningList = new ArrayList<TSGateOpenings>();
    private final List<ElevControlledGate> elevControlledGateList = new ArrayList<ElevControlledGate>();

    public UnsteadyBC(String typeName)
    {
        this.typeName = typeName;
        bcType = determineType(typeName);
        if (bcType == FLOW_HYDROGRAPH || bcType == LATERAL_HYDROGRAPH || bcType == UNIFORM_LATERAL_HYDROGRAPH)
        {
            flowHyd = new Hydrograph();
        }
        else if (bcType == STAGE_HYDROGRAPH || bcType == GROUNDWATER_INTERFLOW)
        {
            stageHyd = new Hydrograph();
        }
    }

    public static int determineType(String typeName)
    {
        for (int i = 0; i < types.length; i++)
        {
            if (types[i].equalsIgnoreCase(typeName))
            {
                return i;
            }
        }
        return types.length;
    }

    /**
     * @return the flow or the stage hydrograph, or null for a boundary with neither
     */
    public Hydrograph getHydrograph()
    {
        return flowHyd != null ? flowHyd : stageHyd;
    }

    public List<TSGateOpenings> getGateOpeningList()
    {
        return gateOpeningList;
    }

    /**
     * @return a copy: clearing the boundary's list leaves it as it is
     */
    public List<ElevControlledGate> getElevControlledGateList()
    {
        return new ArrayList<ElevControlledGate>(elevControlledGateList);
    }

    public void clearElevControlledGateList()
    {
        elevControlledGateList.clear();
    }

    public void addElevControlledGate(ElevControlledGate gate)
    {
        elevControlledGateList.add(gate);
    }
}
