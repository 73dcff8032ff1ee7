/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import java.io.PrintWriter;

public class ElevControlledGate
{
    public String name;
    public double rateOpen;
    public double rateClose;
    public double maxOpen;
    public double minOpen;
    public double initOpen;
    public double zOpen;
    public double zClose;
    public double referenceWSOpen;
    public double referenceWSClose;
    public double stageDiffOpen;
    public double stageDiffClose;
    public final Reference referenceWS = new Reference();
    public final Reference stageDiffUS = new Reference();
    public final Reference stageDiffDS = new Reference();

    /**
     * Where the gate reads a water level: a reach, a river station or a storage area.
     */
    public static class Reference
    {
        public boolean isReach;
        public String reachName;
        public boolean isNode;
        public String rsName;
        public boolean isStorageArea;
        public String storageAreaName;

        void set(String[] kindAndName)
        {
            if (kindAndName[0].equals("Reach"))
            {
                isReach = true;
                reachName = kindAndName[1];
            }
            else if (kindAndName[0].equals("RiverStation"))
            {
                isNode = true;
                rsName = kindAndName[1];
            }
            else
            {
                isStorageArea = true;
                storageAreaName = kindAndName[1];
            }
        }

        void write(PrintWriter out, String key)
        {
            if (isReach)
            {
                out.println(key + "=Reach," + reachName);
            }
            if (isNode)
            {
                out.println(key + "=RiverStation," + rsName);
            }
            if (isStorageArea)
            {
                out.println(key + "=StorageArea," + storageAreaName);
            }
        }
    }
}
