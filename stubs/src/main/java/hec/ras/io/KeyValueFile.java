/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 * The stand-in's model files are plain text, one "Key=Value" per line, lists comma-separated.
 */
package hec.ras.io;

import hec.ras.model.RiverStationData;
import hec.ras.model.RiverStationDataList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class KeyValueFile
{
    /**
     * Key and value of each line in order; a line without "=" is a key with an empty value.
     */
    public final List<String[]> entries = new ArrayList<String[]>();

    public KeyValueFile(File file) throws IOException
    {
        for (String line : Files.readAllLines(file.toPath()))
        {
            int index = line.indexOf('=');
            entries.add(index < 0 ? new String[]{line, ""} : new String[]{line.substring(0, index), line.substring(index + 1)});
        }
    }

    /**
     * @return the value of the first line with the key, or null without one
     */
    public String get(String key)
    {
        for (String[] entry : entries)
        {
            if (entry[0].equals(key))
            {
                return entry[1];
            }
        }
        return null;
    }

    public RiverStationDataList<RiverStationData> getCrossSections()
    {
        RiverStationDataList<RiverStationData> crossSections = new RiverStationDataList<RiverStationData>();
        for (String[] entry : entries)
        {
            if (entry[0].equals("Cross Section"))
            {
                RiverStationData crossSection = new RiverStationData();
                crossSection.setLocation(split(entry[1]));
                crossSections.add(crossSection);
            }
        }
        return crossSections;
    }

    public static String[] split(String value)
    {
        return value.split(",", -1);
    }

    public static double[] toDoubles(String value)
    {
        return value.isEmpty() ? new double[0] : Arrays.stream(split(value)).mapToDouble(Double::parseDouble).toArray();
    }

    public static String join(double[] values)
    {
        return Arrays.stream(values).mapToObj(Double::toString).collect(Collectors.joining(","));
    }

    public static String toText(boolean value)
    {
        return value ? "True" : "False";
    }

    /**
     * @return the file of the project with the same base name and the extension, such as "u01"
     */
    public static File sibling(File file, String ext)
    {
        String name = file.getName();
        return new File(file.getAbsoluteFile().getParentFile(), name.substring(0, name.lastIndexOf('.') + 1) + ext);
    }

    /**
     * @return the length of an interval such as "15MIN", "1HOUR" or "30SEC"
     */
    public static long toMillis(String interval)
    {
        String unit = interval.replaceAll("[0-9]", "");
        long count = Long.parseLong(interval.substring(0, interval.length() - unit.length()));
        switch (unit)
        {
            case "SEC":
                return count * 1000L;
            case "MIN":
                return count * 60000L;
            case "HOUR":
                return count * 3600000L;
            default:
                return count * 86400000L;
        }
    }
}
