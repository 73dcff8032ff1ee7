/*
 * Part of the HEC-DSS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.hecmath;

import java.io.IOException;

public final class DSS
{
    private DSS()
    {
    }

    /**
     * @return the DSS file at the path, empty when there is no file yet
     */
    public static DSSFile open(String path) throws IOException
    {
        return new DSSFile(path);
    }
}
