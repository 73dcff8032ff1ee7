/*
 * Runs the stub RAS programs in stubs/ras/bin on the sample copy and checks the files and results
 * each step leaves. writeInput prepares a facade with three hourly input series, and the tests
 * then call the execute and result methods in run order. The remaining tests parse a prepared log
 * or pick among prepared restart files.
 */
package nl.ixvodex.fews.adapter.hec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import nl.ixvodex.util.timeseries.TimeSeriesArrays;

import org.junit.Test;

public class ModelRunTest extends SampleProjectTestCase
{
    private HecRasDataAccessFacadeImpl writeInput() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = open();
        // No trailing separator: the program must still be found in the folder.
        facade.setRasBinDirectoryPath(new File("stubs/ras/bin").getAbsolutePath());
        facade.setEnvironmentalVariables("PATH=" + System.getenv("PATH"));
        // Upstream flow, lateral inflow and downstream stage get three hourly values each, one per
        // hour of the two-hour period from 0h to 2h.
        facade.writeInputTimeSeries(new TimeSeriesArrays(
                series("Main River Main Reach/1000", "Flow Hydrograph", 60, 100, 150, 200),
                series("Main River Main Reach/750", "Lateral Inflow Hydrograph", 60, 5, 5, 10),
                series("Main River Main Reach/0", "Stage Hydrograph", 60, 2, 3, 2)));
        return facade;
    }

    @Test
    public void wholeRunDeliversResults() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = writeInput();
        facade.executeGeometryPreProcessorProgram();
        assertTrue(new File(folder, "model.c01").exists());
        // The preprocessor's temporary output must be gone once c01 exists.
        assertFalse(new File(folder, "model.c01.tmp").exists());
        facade.executeUnsteadyProgram();
        facade.executeDssWriteProgram();

        Collector flows = new Collector();
        facade.fillResultsTimeSeries("Flow|FLOW", flows, false);
        String text = flows.text.toString();
        // The flows at 500 equal upstream flow plus lateral inflow: 100 + 5 = 105, 150 + 5 = 155
        // and 200 + 10 = 210.
        assertTrue(text.contains("\nMAIN RIVER MAIN REACH/500 FLOW: 0h=105.0 1h=155.0 2h=210.0\n"));
        // The filter's two alternatives let both the upper-case and the mixed-case parameter
        // through.
        assertTrue(text.contains("\nMAIN RIVER MAIN REACH/500 Flow: 0h=105.0 1h=155.0 2h=210.0\n"));
        assertFalse(text.contains("W.S."));

        Collector dssOnly = new Collector();
        // "W.S." is a regular expression whose dots match any character; with skipBinaryOutput
        // true, only the DSS series W.S. ELEV at station 0 may come back.
        facade.fillResultsTimeSeries("W.S.", dssOnly, true);
        // Its values 2, 3 and 2 are the stage input at station 0.
        assertTrue(dssOnly.text.toString().endsWith("\nMAIN RIVER MAIN REACH/0 W.S. ELEV: 0h=2.0 1h=3.0 2h=2.0"));
        assertFalse(dssOnly.text.toString().contains("Elev:"));
    }

    @Test
    public void postProcessingRunsOverTheWindowsProfiles() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = writeInput();
        facade.updatePreProcessorInput();
        // One profile is written for each hour of the period, from 0000 to 0200.
        assertTrue(read("model.r01").contains("Profiles=01JAN2000 0000,01JAN2000 0100,01JAN2000 0200\n"));

        facade.executeSteadyProgram();
        assertTrue(read("model.comp_msg.txt").contains("3 profiles"));
    }

    @Test
    public void logLinesAreLoggedAtTheirLevel() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = open();
        // Each line tests one classification; the last line matches none and must not be logged.
        Files.writeString(new File(folder, "model.bco01").toPath(), "Computations were not performed\n"
                + "STAGE AT MINIMUM ERROR 1\nPercent Error 2\nan error\nrun failed\nfile already exists\n"
                + "Warning: 3\ncould not load 4\nall done\n");

        facade.parseLogFiles();

        // A word like "error" alone does not set the level: "STAGE AT MINIMUM ERROR" and "Percent
        // Error" are warnings, while "an error" is an error.
        assertTrue(logged.toString().contains("ERROR Computations were not performed\nWARN STAGE AT MINIMUM ERROR 1\n"
                + "WARN Percent Error 2\nERROR an error\nWARN run failed\nERROR file already exists\nWARN Warning: 3\n"
                + "WARN could not load 4\n"));
        assertFalse(logged.toString().contains("all done"));
    }

    @Test
    public void restartOutputIsTheNewestRestartFile() throws Exception
    {
        HecRasDataAccessFacadeImpl facade = open();
        assertNull(facade.getRestartOutputFile());

        for (String time : new String[]{"02JAN2000 0000", "01FEB2000 0000", "15JAN2000 0000"})
        {
            new File(folder, "model.p01." + time + ".rst").createNewFile();
        }
        // The choice follows the date in the name: "01FEB2000" is neither the alphabetically last
        // name nor the last file created, yet it is the latest date.
        assertEquals("model.p01.01FEB2000 0000.rst", facade.getRestartOutputFile().getName());
    }
}
