/*
 * Gives each test a fresh copy of the sample project in a temporary folder, a captured log, and
 * helpers to open the project, read its files and build input series. A facade from open() always
 * spans the two hours from START. Collector turns the results it receives into text that tests can
 * search.
 */
package nl.ixvodex.fews.adapter.hec;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Date;

import nl.ixvodex.fews.pi.PiTimeSeriesHeader;
import nl.ixvodex.util.Period;
import nl.ixvodex.util.timeseries.SimpleEquidistantTimeStep;
import nl.ixvodex.util.timeseries.TimeSeriesArray;
import nl.ixvodex.util.timeseries.TimeSeriesContentHandler;
import nl.ixvodex.util.timeseries.TimeSeriesHeader;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each test on a copy of stubs/ras/sample, with what the facade logs kept as "LEVEL message" lines.
 */
public abstract class SampleProjectTestCase
{
    /**
     * The simulation start used by open() and the zero hour of Collector's output.
     */
    static final long START = 946684800000L;

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    File folder;
    final StringWriter logged = new StringWriter();
    /**
     * "%p %m%n" writes each message as "LEVEL message" plus a newline, the form the log assertions
     * search for.
     */
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), logged);

    @Before
    public void copySample() throws IOException
    {
        // The canonical form drops symbolic links and relative parts from the temporary folder's
        // path.
        folder = temporaryFolder.getRoot().getCanonicalFile();
        for (File file : new File("stubs/ras/sample").listFiles())
        {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        // The appender is added for each test and removed after it, so each test's log holds only
        // its own messages and the root logger gains no extra appenders.
        Logger.getRootLogger().addAppender(appender);
    }

    @After
    public void removeAppender()
    {
        Logger.getRootLogger().removeAppender(appender);
    }

    HecRasDataAccessFacadeImpl open() throws IOException
    {
        HecRasDataAccessFacadeImpl facade = new HecRasDataAccessFacadeImpl();
        facade.open(new File(folder, "model.prj").getPath());
        // 2 * 3600000 ms is two hours, and the long START keeps the sum in long arithmetic.
        facade.setSimulationPeriod(new Date(START), new Date(START + 2 * 3600000L));
        return facade;
    }

    String read(String name) throws IOException
    {
        return Files.readString(new File(folder, name).toPath());
    }

    static TimeSeriesArray series(String locationId, String parameterId, int stepMinutes, float... values)
    {
        PiTimeSeriesHeader header = new PiTimeSeriesHeader();
        header.setLocationId(locationId);
        header.setParameterId(parameterId);
        // Multiplying by 60000L widens stepMinutes to long, so 60 gives 3600000 ms.
        header.setTimeStep(SimpleEquidistantTimeStep.getInstance(stepMinutes * 60000L));
        return new TimeSeriesArray(header, values);
    }

    /**
     * Writes each series as a line "location parameter: 0h=value 1h=value ...", hours from START.
     */
    static class Collector implements TimeSeriesContentHandler
    {
        final StringBuilder text = new StringBuilder();
        private long time;
        private float value;

        @Override
        public void setEstimatedPeriod(Period period)
        {
        }

        @Override
        public void setNewTimeSeriesHeader(TimeSeriesHeader header)
        {
            // Each header starts a new line, so the text begins with a newline and tests can
            // anchor whole lines with "\n".
            text.append('\n').append(header.getLocationId()).append(' ').append(header.getParameterId()).append(':');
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
            // Integer division gives whole hours, so START + 3600000 prints as "1h".
            text.append(' ').append((time - START) / 3600000L).append("h=").append(value);
        }
    }
}
