/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.io;

import hec.heclib.util.HecTime;
import hec.ras.model.Breach;
import hec.ras.model.PlanData;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A plan file, such as "model.p01", with its unsteady flow file when it has one.
 */
public class PlanFile extends PlanData
{
    public PlanFile(String path) throws IOException
    {
        file = new File(path);
        Breach breach = null;
        for (String[] entry : new KeyValueFile(file).entries)
        {
            String[] parts = KeyValueFile.split(entry[1]);
            switch (entry[0])
            {
                case "Plan Title":
                    title = entry[1];
                    break;
                case "Program Version":
                    version = entry[1];
                    break;
                case "Short Identifier":
                    shortId = entry[1];
                    break;
                case "Geom File":
                    geometryExt = entry[1];
                    break;
                case "Flow File":
                    flowExt = entry[1];
                    break;
                case "Computation Interval":
                    computeInterval = entry[1];
                    break;
                case "Output Interval":
                    outputInterval = entry[1];
                    break;
                case "Run PostProcess":
                    runPostProcess = Boolean.parseBoolean(entry[1]);
                    break;
                case "Breach Loc":
                    breach = new Breach();
                    breach.setLocation(parts);
                    breach.isBreach = Boolean.parseBoolean(parts[3]);
                    breachList.add(breach);
                    break;
                case "Breach Start":
                    breach.isWSStart = Boolean.parseBoolean(parts[0]);
                    breach.thresholdWS = Double.parseDouble(parts[1]);
                    breach.thresholdDuration = Double.parseDouble(parts[2]);
                    breach.startDate = parts[3];
                    breach.startTime = parts[4];
                    break;
                case "Breach Geom":
                    Breach.BreachGeometry geometry = breach.breachGeom;
                    geometry.centerStation = Double.parseDouble(parts[0]);
                    geometry.bottomWidth = Double.parseDouble(parts[1]);
                    geometry.bottomElev = Double.parseDouble(parts[2]);
                    geometry.ssL = Double.parseDouble(parts[3]);
                    geometry.ssR = Double.parseDouble(parts[4]);
                    geometry.breachTime = Double.parseDouble(parts[5]);
                    geometry.weirCoef = Double.parseDouble(parts[6]);
                    geometry.isPipe = Boolean.parseBoolean(parts[7]);
                    geometry.coefPipe = Double.parseDouble(parts[8]);
                    geometry.startingEl = Double.parseDouble(parts[9]);
                    break;
                default:
                    break;
            }
        }
        if (isUnsteadyFlow())
        {
            unsteadyFlow = new UnsteadyFlowFile(getFlowPath());
        }
    }

    public String getFilename()
    {
        return file.getPath();
    }

    /**
     * Writes the plan back with the window, the compute interval and the breaches as they now are.
     */
    public void writeForecastPlanFile(String path, HecTime start, HecTime end) throws IOException
    {
        try (PrintWriter out = new PrintWriter(path))
        {
            out.println("Plan Title=" + title);
            out.println("Program Version=" + version);
            out.println("Short Identifier=" + shortId);
            out.println("Geom File=" + geometryExt);
            out.println("Flow File=" + flowExt);
            out.println("Computation Interval=" + computeInterval);
            out.println("Output Interval=" + outputInterval);
            out.println("Run PostProcess=" + KeyValueFile.toText(runPostProcess));
            out.println("Simulation Date=" + start + "," + end);
            for (Breach breach : breachList)
            {
                Breach.BreachGeometry geometry = breach.breachGeom;
                out.println("Breach Loc=" + breach.getLocation() + "," + KeyValueFile.toText(breach.isBreach));
                out.println("Breach Start=" + KeyValueFile.toText(breach.isWSStart) + "," + breach.thresholdWS + ","
                        + breach.thresholdDuration + "," + breach.startDate + "," + breach.startTime);
                out.println("Breach Geom=" + KeyValueFile.join(new double[]{geometry.centerStation, geometry.bottomWidth,
                        geometry.bottomElev, geometry.ssL, geometry.ssR, geometry.breachTime, geometry.weirCoef})
                        + "," + KeyValueFile.toText(geometry.isPipe) + "," + geometry.coefPipe + "," + geometry.startingEl);
            }
        }
    }
}
