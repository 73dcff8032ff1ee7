/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.io;

import hec.ras.model.UnsteadyFlowData;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The unsteady flow file of a plan, such as "model.u01".
 */
public class UnsteadyFlowFile extends UnsteadyFlowData
{
    private final String filename;

    public UnsteadyFlowFile(String filename) throws IOException
    {
        this.filename = filename;
        read(new KeyValueFile(new File(filename)));
    }

    public String getFilename()
    {
        return filename;
    }

    public void writeFile(String path) throws IOException
    {
        try (PrintWriter out = new PrintWriter(path))
        {
            out.println("Flow Title=" + title);
            out.println("Use Restart=" + KeyValueFile.toText(useRestart));
            out.println("Restart Filename=" + restartFileName);
            writeBoundaries(out);
        }
    }
}
