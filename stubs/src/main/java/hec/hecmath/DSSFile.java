/*
 * Part of the HEC-DSS stand-in, written for this project's tests and example; it is not HEC's code.
 * The stand-in's DSS file is plain text: a "Record" line with the pathname "/A/B/C/D/E/F/", its
 * "Units", then a "Value" line of time and value for each point.
 */
package hec.hecmath;

import hec.heclib.util.HecTime;
import hec.ras.io.KeyValueFile;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DSSFile
{
    private final String filename;
    private final Map<String, Record> records = new LinkedHashMap<String, Record>();
    private boolean written;

    private static class Record
    {
        private String units;
        private final List<Long> times = new ArrayList<Long>();
        private final List<Double> values = new ArrayList<Double>();
    }

    DSSFile(String filename) throws IOException
    {
        this.filename = filename;
        if (!new File(filename).exists())
        {
            return;
        }
        Record record = null;
        for (String[] entry : new KeyValueFile(new File(filename)).entries)
        {
            if (entry[0].equals("Record"))
            {
                record = new Record();
                records.put(entry[1], record);
            }
            else if (entry[0].equals("Units"))
            {
                record.units = entry[1];
            }
            else if (entry[0].equals("Value"))
            {
                String[] parts = KeyValueFile.split(entry[1]);
                record.times.add(new HecTime(parts[0]).getTimeInMillis());
                record.values.add(Double.parseDouble(parts[1]));
            }
        }
    }

    public String getFilename()
    {
        return filename;
    }

    /**
     * @return the first time of all records, or null without records
     */
    public HecTime getStartTime()
    {
        return records.values().stream().flatMap(record -> record.times.stream()).min(Long::compare)
                .map(time -> new HecTime(new Date(time), 0)).orElse(null);
    }

    /**
     * @return the last time of all records, or null without records
     */
    public HecTime getEndTime()
    {
        return records.values().stream().flatMap(record -> record.times.stream()).max(Long::compare)
                .map(time -> new HecTime(new Date(time), 0)).orElse(null);
    }

    public List<String> getPathnameList()
    {
        return new ArrayList<String>(records.keySet());
    }

    public String getUnits(String pathname)
    {
        return records.get(pathname).units;
    }

    public List<Long> getTimes(String pathname)
    {
        return records.get(pathname).times;
    }

    public List<Double> getValues(String pathname)
    {
        return records.get(pathname).values;
    }

    /**
     * Puts the record in place of any record with the same pathname; close saves it.
     */
    public void write(String pathname, String units, List<Long> times, List<Double> values)
    {
        Record record = new Record();
        record.units = units;
        record.times.addAll(times);
        record.values.addAll(values);
        records.put(pathname, record);
        written = true;
    }

    public void close() throws IOException
    {
        if (!written)
        {
            return;
        }
        try (PrintWriter out = new PrintWriter(filename))
        {
            for (Map.Entry<String, Record> entry : records.entrySet())
            {
                out.println("Record=" + entry.getKey());
                out.println("Units=" + entry.getValue().units);
                for (int i = 0; i < entry.getValue().times.size(); i++)
                {
                    out.println("Value=" + new HecTime(new Date(entry.getValue().times.get(i)), 0) + ","
                            + entry.getValue().values.get(i));
                }
            }
        }
    }
}
