/*
 * Checks what writeInputTimeSeries puts into the sample project's files: boundary series, the
 * compute interval, the restart file, gate parameters and levee breach parameters. Each test opens
 * a fresh copy of the sample, then searches the written files or the captured log as plain text.
 */
package nl.ixvodex.fews.adapter.hec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import nl.ixvodex.fews.pi.modelparameters.PiModelParameter;
import nl.ixvodex.fews.pi.modelparameters.PiModelParameterGroup;
import nl.ixvodex.util.timeseries.TimeSeriesArrays;

import org.junit.Test;

public class ModelInputTest extends SampleProjectTestCase
{
    /**
     * The flow boundary line at river station 1000; each boundary check expects the new interval
     * and values to follow it directly.
     */
    private static final String FLOW = "Boundary Location=Main River,Main Reach,1000,,Flow Hydrograph\n";

    @Test
    public void inputSeriesReachTheirBoundaries() throws Exception
    {
        // The first location differs in case from the boundary, yet the test expects it to be
        // written; Gate Openings and Normal Depth cover a gate and an unsupported boundary type.
        open().writeInputTimeSeries(new TimeSeriesArrays(
                series("MAIN RIVER main reach/1000", "Flow Hydrograph", 15, 1, 2, 3),
                series("Main River Main Reach/1000", "Stage Hydrograph", 60, 7),
                series("Main River Main Reach/0", "Stage Hydrograph", 60, 4, 5),
                series("Main River Main Reach/600", "Gate Openings", 60, 0.5f),
                series("Main River Main Reach/200", "Normal Depth", 60, 9)));

        // The b01 and u01 files must both carry the same boundary text.
        for (String file : new String[]{"model.b01", "model.u01"})
        {
            String text = read(file);
            // A 15-minute step is written as "15MIN" and a 60-minute step as "1HOUR", and values
            // appear as floats, so 1 becomes 1.0.
            assertTrue(text.contains(FLOW + "Interval=15MIN\nFlow Hydrograph=1.0,2.0,3.0\n"));
            assertTrue(text.contains(",0,,Stage Hydrograph\nInterval=1HOUR\nStage Hydrograph=4.0,5.0\n"));
            assertTrue(text.contains("Gate Name=Gate 1\nInterval=1HOUR\nGate Openings=0.5\n"));
            // The Normal Depth boundary must be followed straight by the next boundary, with no
            // interval or values of its own.
            assertTrue(text.contains(",200,,Normal Depth\nBoundary Location="));
        }
        String log = logged.toString();
        // The sample's lateral inflow at 750 gets no series, so a warning names it; the flow at
        // 1000 did get one and must not be named.
        assertTrue(log.contains("WARN Location, Parameter: \"Main River Main Reach/750\", \"Lateral Inflow Hydrograph\" <== was not updated"));
        assertFalse(log.contains("\"Main River Main Reach/1000\", \"Flow Hydrograph\" <== was not updated"));
        assertTrue(log.contains("WARN Unsupported bc type found"));
        // The plan file must point at the g01 geometry and the u01 flow file.
        assertTrue(read("model.x01").contains("Geom File=g01\nFlow File=u01\n"));
    }

    @Test
    public void computeIntervalReplacesPlansOwnUnlessZero() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = open();
        facade.writeInputTimeSeries(new TimeSeriesArrays());
        // Without setConputationalTimeStep, the plan's own one-minute interval is kept.
        assertTrue(read("model.b01").contains("Computation Interval=1MIN\n"));

        // 300 seconds is five minutes, so "5MIN" must appear in both the b01 and the p01 file.
        facade.setConputationalTimeStep(300);
        facade.writeInputTimeSeries(new TimeSeriesArrays());
        assertTrue(read("model.b01").contains("Computation Interval=5MIN\n"));
        assertTrue(read("model.p01").contains("Computation Interval=5MIN\n"));
    }

    @Test
    public void restartFileStaysInUse() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = open();
        facade.setRestartFilePath("model.p01.01JAN2000 0000.rst");
        facade.writeInputTimeSeries(new TimeSeriesArrays());
        assertTrue(read("model.u01").contains("Use Restart=True\nRestart Filename=model.p01.01JAN2000 0000.rst\n"));

        // A second facade, never given a restart path, must still write the path from the earlier
        // write into b01.
        open().writeInputTimeSeries(new TimeSeriesArrays());
        assertTrue(read("model.b01").contains("(use restart file?)\nT\nRestart Filename=model.p01.01JAN2000 0000.rst\n"));
    }

    @Test
    public void gateParametersSetTheMatchingGateOnly() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = open();
        // Both groups point at the same location; Weir 1 is modified and must be written, while
        // Weir 2 is expected to be reported as not found.
        facade.setGateParameters(List.of(
                new PiModelParameterGroup("Weir 1", "Main River Main Reach/400", true, parameter("RateOpen", "0.2"),
                        parameter("RateClose", "0.3"), parameter("MaxOpen", "4"), parameter("MinOpen", "0.5"),
                        parameter("InitOpen", "2"), parameter("ZOpen", "11"), parameter("ZClose", "9"),
                        parameter("referenceWSOpen", "1.1"), parameter("referenceWSClose", "1.2"),
                        parameter("stageDiffOpen", "1.3"), parameter("stageDiffClose", "1.4"),
                        parameter("ReferenceWSType", "Reach"), parameter("ReferenceWS", "Main Reach"),
                        parameter("stageDiffUSType", "RiverStation"), parameter("stageDiffUS", "600"),
                        parameter("stageDiffDSType", "StorageArea"), parameter("stageDiffDS", "Pond")),
                new PiModelParameterGroup("Weir 2", "Main River Main Reach/400", false, parameter("RateOpen", "9"))));
        facade.writeInputTimeSeries(new TimeSeriesArrays());

        // Numbers are written as doubles in parameter order from RateOpen to stageDiffClose, so
        // MaxOpen "4" becomes 4.0; each type and name pair gets a line of its own.
        assertTrue(read("model.u01").contains("Elev Controlled Gate=Weir 1,0.2,0.3,4.0,0.5,2.0,11.0,9.0,1.1,1.2,1.3,1.4\n"
                + "ReferenceWS=Reach,Main Reach\nReferenceWS=RiverStation,500\nStageDiffUS=RiverStation,600\n"
                + "StageDiffDS=StorageArea,Pond\n"));
        assertTrue(logged.toString().contains("WARN Gate is not found for gate parameters group: Weir 2 unmodified\n"));
    }

    @Test
    public void leveeBreachParametersReachThePlan() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = open();
        facade.setLeveeBreachParameters(List.of(new PiModelParameterGroup("Breach", "Main River Main Reach/500", true,
                parameter("IsActive", "true"), parameter("IsWSStart", "false"), parameter("ThresholdWS", "13"),
                parameter("ThresholdDuration", "2"), parameter("StartDate", "02JAN2000"), parameter("StartTime", "0600"),
                parameter("CenterStation", "460"), parameter("BottomWidth", "35"), parameter("BottomElevation", "4"),
                parameter("LeftSideSlope", "1.5"), parameter("RightSideSlope", "2.5"), parameter("BreachTime", "0.5"),
                parameter("WeirCoef", "2.8"), parameter("IsPipe", "true"), parameter("PipingCoefficient", "0.6"),
                parameter("InitialPipingElevation", "5.5"))));
        facade.writeInputTimeSeries(new TimeSeriesArrays());

        // Simulation Date matches the two-hour period from open(); IsActive and IsPipe appear as
        // True, IsWSStart as False, and ThresholdWS 13 as 13.0.
        assertTrue(read("model.p01").contains("Simulation Date=01JAN2000 0000,01JAN2000 0200\n"
                + "Breach Loc=Main River,Main Reach,500,True\nBreach Start=False,13.0,2.0,02JAN2000,0600\n"
                + "Breach Geom=460.0,35.0,4.0,1.5,2.5,0.5,2.8,True,0.6,5.5\n"));
    }

    /**
     * Shortens the long parameter lists above.
     */
    private static PiModelParameter parameter(String name, String value)
    {
        return new PiModelParameter(name, value);
    }
}
