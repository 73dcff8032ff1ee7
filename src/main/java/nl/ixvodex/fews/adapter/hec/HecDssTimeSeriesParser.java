/*
 * Reads every time series record of a DSS file through the HEC DSS library and hands it to a
 * TimeSeriesContentHandler as one header followed by its values. parse applies the parameter
 * filter to part C of each pathname. It builds the header from the pathname, the first two times
 * and the record's units. getAvailableParameters lists part C without reading any values.
 */
package nl.ixvodex.fews.adapter.hec;

import hec.hecmath.DSS;
import hec.hecmath.DSSFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import nl.ixvodex.util.Period;
import nl.ixvodex.util.timeseries.DefaultTimeSeriesHeader;
import nl.ixvodex.util.timeseries.ParameterType;
import nl.ixvodex.util.timeseries.SimpleEquidistantTimeStep;
import nl.ixvodex.util.timeseries.TimeSeriesContentHandler;

/**
 * Hands the time series records of a DSS file to a content handler. A record's pathname
 * "/A/B/C/D/E/F/" gives the location "A/B" and the parameter C.
 */
public class HecDssTimeSeriesParser
{
    /**
     * The empty pattern is found in every string, so all records are parsed until
     * setParameterFilter is called.
     */
    private Pattern parameterFilter = Pattern.compile("");

    /**
     * @return the parameters (pathname part C) of the records, each once
     */
    public static Set<String> getAvailableParameters(File dssFile) throws IOException
    {
        // LinkedHashSet drops repeated parameters but keeps the order in which they first appear.
        Set<String> parameters = new LinkedHashSet<String>();
        DSSFile dss = DSS.open(dssFile.getPath());
        for (String pathname : dss.getPathnameList())
        {
            // Splitting "/A/B/C/D/E/F/" gives "", A, B, C, D, E and F, so index 3 is part C.
            parameters.add(pathname.split("/")[3]);
        }
        dss.close();
        return parameters;
    }

    /**
     * @param regex a record is parsed when this is found in its parameter
     */
    public void setParameterFilter(String regex)
    {
        parameterFilter = Pattern.compile(regex);
    }

    public void parse(File dssFile, TimeSeriesContentHandler contentHandler) throws IOException
    {
        DSSFile dss = DSS.open(dssFile.getPath());
        for (String pathname : dss.getPathnameList())
        {
            String[] parts = pathname.split("/");
            // find looks for the pattern anywhere in the parameter, so "Flow" passes "Flow
            // Hydrograph"; the dots in "W.S." match any character.
            if (!parameterFilter.matcher(parts[3]).find())
            {
                continue;
            }
            List<Long> times = dss.getTimes(pathname);
            List<Double> values = dss.getValues(pathname);

            DefaultTimeSeriesHeader header = new DefaultTimeSeriesHeader();
            header.setLocationId(parts[1] + "/" + parts[2]);
            header.setParameterId(parts[3]);
            // The step is the gap between the first two times, so each record is taken as
            // equidistant; times 0 and 3600000 give a one-hour step, and a one-value record gets
            // step 0.
            header.setTimeStep(SimpleEquidistantTimeStep.getInstance(times.size() > 1 ? times.get(1) - times.get(0) : 0));
            header.setParameterType(ParameterType.INSTANTANEOUS);
            header.setUnit(dss.getUnits(pathname));

            // Times go straight into Date, so they are epoch milliseconds; the period runs from
            // the first time to the last.
            contentHandler.setEstimatedPeriod(new Period(new Date(times.get(0)), new Date(times.get(times.size() - 1))));
            contentHandler.setNewTimeSeriesHeader(header);
            for (int i = 0; i < times.size(); i++)
            {
                contentHandler.setTime(times.get(i));
                contentHandler.setValue(values.get(i).floatValue());
                contentHandler.applyCurrentFields();
            }
        }
        dss.close();
    }
}
