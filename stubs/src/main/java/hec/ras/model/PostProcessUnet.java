/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import hec.heclib.util.HecTime;
import hec.ras.io.KeyValueFile;

import java.util.Date;

/**
 * Sets up the post-processing of an unsteady run: a steady run of one profile a time of the window.
 */
public class PostProcessUnet
{
    /**
     * @param geometry not used by the stand-in
     * @param dssFile not used by the stand-in
     * @param shortId not used by the stand-in
     */
    public FlowData setupPostProcess(PlanData plan, RiverStationDataList<RiverStationData> geometry, String dssFile,
                                     String shortId, HecTime start, HecTime end)
    {
        FlowData flow = new FlowData();
        long step = KeyValueFile.toMillis(plan.getOutputInterval());
        for (long time = start.getTimeInMillis(); time <= end.getTimeInMillis(); time += step)
        {
            flow.profileNames.add(new HecTime(new Date(time), 0).toString());
        }
        return flow;
    }
}
