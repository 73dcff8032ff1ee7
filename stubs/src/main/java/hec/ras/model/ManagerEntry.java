/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

/**
 * A file that the project file lists, such as a plan.
 */
public class ManagerEntry
{
    private final String path;

    public ManagerEntry(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public String toString()
    {
        return path;
    }
}
