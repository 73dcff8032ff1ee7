/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.io;

import hec.ras.model.ManagerEntry;
import hec.ras.model.PlanData;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A project file, such as "model.prj": its title, its plans and the current one.
 */
public class RasProjectFile
{
    private final File file;
    private String name;
    private String currentPlanExt;
    private final List<ManagerEntry> planEntries = new ArrayList<ManagerEntry>();

    public RasProjectFile(String path)
    {
        file = new File(path);
    }

    /**
     * @return false when the file can't be read
     */
    public boolean readProjectFile()
    {
        KeyValueFile projectFile;
        try
        {
            projectFile = new KeyValueFile(file);
        }
        catch (IOException e)
        {
            return false;
        }
        name = projectFile.get("Proj Title");
        currentPlanExt = projectFile.get("Current Plan");
        for (String[] entry : projectFile.entries)
        {
            if (entry[0].equals("Plan File"))
            {
                planEntries.add(new ManagerEntry(KeyValueFile.sibling(file, entry[1]).getPath()));
            }
        }
        return true;
    }

    public String getName()
    {
        return name;
    }

    /**
     * @return the current plan's boundary run file ("p01" gives "model.b01"), or null without a current plan
     */
    public String getCurrentRunPath()
    {
        return currentPlanExt == null ? null : KeyValueFile.sibling(file, "b" + currentPlanExt.substring(1)).getPath();
    }

    public String getCurrentPlanPath()
    {
        return currentPlanExt == null ? null : KeyValueFile.sibling(file, currentPlanExt).getPath();
    }

    /**
     * @param type only "plan": the stand-in's project lists plans alone
     */
    public List<ManagerEntry> getManagerEntriesFor(String type)
    {
        return planEntries;
    }

    public PlanData getPlan(ManagerEntry entry)
    {
        try
        {
            return new PlanFile(entry.getPath());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
