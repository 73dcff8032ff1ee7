/*
 * Builds input series from the command line, drives one HEC-RAS run through the facade, and prints
 * every result value and the restart file. The arguments after the first four come in groups of
 * four, and each group becomes one TimeSeriesArray. The facade is then configured, opened and
 * called in a fixed order: write input, geometry preprocessor, unsteady, preprocessor input
 * update, steady, DSS write, then results, logs and the restart file.
 */
package nl.ixvodex.fews.adapter.hec.example;

import java.io.File;
import java.time.Instant;
import java.util.Date;

import nl.ixvodex.fews.adapter.hec.HecRasDataAccessFacade;
import nl.ixvodex.fews.adapter.hec.HecRasDataAccessFacadeImpl;
import nl.ixvodex.fews.pi.PiTimeSeriesHeader;
import nl.ixvodex.util.Period;
import nl.ixvodex.util.timeseries.SimpleEquidistantTimeStep;
import nl.ixvodex.util.timeseries.TimeSeriesArray;
import nl.ixvodex.util.timeseries.TimeSeriesArrays;
import nl.ixvodex.util.timeseries.TimeSeriesContentHandler;
import nl.ixvodex.util.timeseries.TimeSeriesHeader;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Does a forecasting system's part in one model run and prints the results.
 * Arguments: the project file, the RAS bin folder, the start and end (such as 2000-01-01T00:00:00Z),
 * then for each input series its location, parameter, time step in minutes and comma-separated values.
 */
public class RunModel
{
    public static void main(String[] args) throws Exception
    {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);

        // Integer division drops a trailing group of fewer than four arguments; with 10 arguments,
        // (10 - 4) / 4 = 1 series, and arguments 8 and 9 are ignored.
        TimeSeriesArray[] series = new TimeSeriesArray[(args.length - 4) / 4];
        for (int i = 0; i < series.length; i++)
        {
            PiTimeSeriesHeader header = new PiTimeSeriesHeader();
            header.setLocationId(args[4 + 4 * i]);
            header.setParameterId(args[5 + 4 * i]);
            // The step is given in minutes and stored in milliseconds, so 15 becomes 15 * 60000 =
            // 900000.
            header.setTimeStep(SimpleEquidistantTimeStep.getInstance(Long.parseLong(args[6 + 4 * i]) * 60000L));
            String[] texts = args[7 + 4 * i].split(",");
            float[] values = new float[texts.length];
            for (int j = 0; j < texts.length; j++)
            {
                // Text that is not a number stops the run with a NumberFormatException before the
                // model is touched.
                values[j] = Float.parseFloat(texts[j]);
            }
            series[i] = new TimeSeriesArray(header, values);
        }

        HecRasDataAccessFacade facade = new HecRasDataAccessFacadeImpl();
        // The programs are started in the project's folder, so the bin folder must not be relative.
        facade.setRasBinDirectoryPath(new File(args[1]).getAbsolutePath());
        // Only PATH is passed, because on Unix this entry makes up the programs' whole
        // environment.
        facade.setEnvironmentalVariables("PATH=" + System.getenv("PATH"));
        facade.open(args[0]);
        // Instant.parse throws a DateTimeParseException on any text that is not an ISO-8601
        // instant.
        facade.setSimulationPeriod(Date.from(Instant.parse(args[2])), Date.from(Instant.parse(args[3])));
        facade.writeInputTimeSeries(new TimeSeriesArrays(series));
        facade.executeGeometryPreProcessorProgram();
        facade.executeUnsteadyProgram();
        facade.updatePreProcessorInput();
        facade.executeSteadyProgram();
        facade.executeDssWriteProgram();
        // The ".*" filter finds every parameter, and false keeps the binary output among the
        // sources.
        facade.fillResultsTimeSeries(".*", new TimeSeriesContentHandler()
        {
            // The handler keeps the latest header, time and value here, because each arrives in
            // its own call and applyCurrentFields prints them together.
            private TimeSeriesHeader header;
            private long time;
            private float value;

            // Printing does not need the estimated period.
            @Override
            public void setEstimatedPeriod(Period period)
            {
            }

            @Override
            public void setNewTimeSeriesHeader(TimeSeriesHeader header)
            {
                this.header = header;
            }

            @Override
            public void setTime(long time)
            {
                this.time = time;
            }

            @Override
            public void setValue(float value)
            {
                this.value = value;
            }

            @Override
            public void applyCurrentFields()
            {
                // The time prints as an ISO-8601 UTC instant, and the unit prints as null for any
                // header without one.
                System.out.println(header.getLocationId() + "  " + header.getParameterId() + "  "
                        + Instant.ofEpochMilli(time) + "  " + value + " " + header.getUnit());
            }
        }, false);
        facade.parseLogFiles();
        // Prints "null" when the run left no restart file.
        System.out.println("Restart file: " + facade.getRestartOutputFile());
    }
}
