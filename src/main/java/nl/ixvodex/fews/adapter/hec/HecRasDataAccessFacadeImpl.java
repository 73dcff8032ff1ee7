/*
 * Prepares and runs a HEC-RAS unsteady simulation and reads its results. open parses the project,
 * picks the current plan and caches its unsteady flow data and boundary-condition list.
 * writeInputTimeSeries, setGateParameters and setLeveeBreachParameters then edit those cached
 * model objects, and writeInputTimeSeries writes the boundary, run, plan and unsteady flow files.
 * The execute methods start the RAS programs from the bin directory inside the work directory;
 * fillResultsTimeSeries reads results back from the DSS file beside the project and, if asked,
 * from the binary output file. open must come first, and setSimulationPeriod must come before
 * writeInputTimeSeries or updatePreProcessorInput.
 */
package nl.ixvodex.fews.adapter.hec;

import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.ras.io.PlanFile;
import hec.ras.io.RasProjectFile;
import hec.ras.io.UnsteadyFlowFile;
import hec.ras.model.Breach;
import hec.ras.model.ElevControlledGate;
import hec.ras.model.FlowData;
import hec.ras.model.ManagerEntry;
import hec.ras.model.OP;
import hec.ras.model.OPVar;
import hec.ras.model.OPVarList;
import hec.ras.model.PlanData;
import hec.ras.model.PostProcessUnet;
import hec.ras.model.RiverStationData;
import hec.ras.model.RiverStationDataList;
import hec.ras.model.TSGateOpenings;
import hec.ras.model.UnsteadyBC;
import hec.ras.model.UnsteadyFlowData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.OperationNotSupportedException;

import nl.ixvodex.fews.pi.PiTimeSeriesHeader;
import nl.ixvodex.fews.pi.modelparameters.PiModelParameter;
import nl.ixvodex.fews.pi.modelparameters.PiModelParameterGroup;
import nl.ixvodex.util.FileUtils;
import nl.ixvodex.util.Period;
import nl.ixvodex.util.TextUtils;
import nl.ixvodex.util.TimeSpan;
import nl.ixvodex.util.process.NativeProcess;
import nl.ixvodex.util.process.ShowWindow;
import nl.ixvodex.util.timeseries.DefaultTimeSeriesHeader;
import nl.ixvodex.util.timeseries.ParameterType;
import nl.ixvodex.util.timeseries.SimpleEquidistantTimeStep;
import nl.ixvodex.util.timeseries.TimeSeriesArray;
import nl.ixvodex.util.timeseries.TimeSeriesArrays;
import nl.ixvodex.util.timeseries.TimeSeriesContentHandler;
import nl.ixvodex.util.timeseries.TimeSeriesHeader;
import nl.ixvodex.util.timeseries.TimeStep;

import org.apache.log4j.Logger;

/**
 * Keeps per-run state in fields: open fills the project, plan and boundary-condition fields that
 * the write, parameter and execute methods read later, so one instance serves one project run.
 */
public class HecRasDataAccessFacadeImpl implements HecRasDataAccessFacade
{
    private static final Logger log = Logger.getLogger(HecRasDataAccessFacadeImpl.class);

    /**
     * Parent directory of the canonical run file path. It is the working directory of every native
     * process and the directory where the boundary file is written.
     */
    private String workDirectoryPath;
    /**
     * Parsed project file, from which the current plan path and the plan manager entries are
     * taken.
     */
    private RasProjectFile project;
    /**
     * Project file path; the DSS file used for both input and output comes from it with its
     * extension swapped to "dss".
     */
    private File projectFile;

    /**
     * Plan chosen by setCurrentPlanFile; its geometry and flow paths give the names of the derived
     * model files.
     */
    private PlanData currentPlan;
    /**
     * Plan file taken from the plan object's own file name; the boundary, run, output, log and
     * restart file names are built from it.
     */
    private File currentPlanFile;
    /**
     * Unsteady flow data of the current plan; it is cast to UnsteadyFlowFile when it is written
     * back to disk.
     */
    private UnsteadyFlowData unsteadyFlowData;
    /**
     * Boundary conditions edited in place by setDynamicInput and setGateParameters, then added
     * back into unsteadyFlowData before the files are written.
     */
    RiverStationDataList<UnsteadyBC> unsteadyBcList;

    /**
     * Rebuilt on each writeInputTimeSeries call, so flags from an earlier call never carry over;
     * true marks a boundary condition that received a time series.
     */
    Map<UnsteadyBC, Boolean> isUnsteadyBcUpdated;

    private Date endTime;
    private Date startTime;
    /**
     * Computational time step in seconds; 0 keeps the compute interval already stored in the plan.
     */
    private int timeStep;

    private String hecRasBinDirectoryPath;

    /**
     * When false, "runnext=1" is added to every RAS program command line.
     */
    private boolean showRasWindows = false;

    /**
     * Passed as the only environment entry of started programs, and only on Unix.
     */
    private String environmentalVariables;

    @Override
    public void setShowRasWindows(boolean flag)
    {
        showRasWindows = flag;
    }

    @Override
    public File getPlanFile()
    {
        return currentPlanFile;
    }

    @Override
    public void setEnvironmentalVariables(String environmentalVariables)
    {
        this.environmentalVariables = environmentalVariables;
    }

    /**
     * Must run before every other method that touches the plan, because it sets workDirectoryPath,
     * currentPlan, unsteadyFlowData and unsteadyBcList.
     */
    @Override
    public void open(String projectFilePath) throws IOException
    {
        projectFile = new File(projectFilePath);
        project = new RasProjectFile(projectFilePath);
        // readProjectFile reports failure with false instead of throwing, so the result is turned
        // into an IOException here.
        if (!project.readProjectFile())
        {
            throw new IOException("Can't read project file: " + projectFilePath);
        }

        log.info("Reading project: " + project.getName());
        log.info("File: " + projectFilePath);
        // The work directory is derived from the run path, so without a run path nothing later
        // could be placed, and the run stops here.
        if (project.getCurrentRunPath() == null)
        {
            log.fatal("Run file is not defined in HEC-RAS project file, exiting");
            throw new IOException("Model data files are invalid");
        }
        // The path is made canonical first, so "." and ".." parts are resolved before the parent
        // directory is taken.
        workDirectoryPath = new File(project.getCurrentRunPath()).getCanonicalFile().getParent();
        // Selects the plan and fills currentPlan, unsteadyFlowData and unsteadyBcList, which the
        // logging loop below needs.
        setCurrentPlanFile(project.getCurrentPlanPath());
        log.info("Available BC parameter types:");
        for (String name : UnsteadyBC.types)
        {
            log.info("    " + name);
        }
        log.info("Found input at locations:");
        // Logs each boundary condition in the exact location id form that setDynamicInput matches:
        // river "Rhine", reach "Upper", station "100" and no lower station give "Rhine Upper/100";
        // with lower station "90" it becomes "Rhine Upper/100/90".
        for (UnsteadyBC bc : currentPlan.getUnsteadyFlow().getUnsteadyBCList())
        {
            String locationName = bc.stationName;
            if (bc.lowerRS.length() != 0)
            {
                locationName = locationName + "/" + bc.lowerRS;
            }
            log.info("    \"" + bc.riverName + " " + bc.reachName + "/" + locationName + "\", \"" + toHecBcTypeName(bc.bcType) + "\"");
        }
    }

    /**
     * Builds a new File from the project's current plan path on each call, so it can differ from
     * currentPlanFile, which comes from the plan object's own file name.
     */
    private File getCurrentPlanFile()
    {
        return new File(project.getCurrentPlanPath());
    }

    /**
     * Selects the plan whose manager entry matches the given path and caches its unsteady flow
     * data and boundary-condition list.
     */
    private void setCurrentPlanFile(String planFileName)
    {
        log.info("Available plan files:");
        List<ManagerEntry> availablePlanEntries = project.getManagerEntriesFor("plan");
        for (ManagerEntry managedEntry : availablePlanEntries)
        {
            log.info(managedEntry.toString());
        }
        // The loop does not stop at a match, so when several entries match, the last one wins.
        // endsWith lets a short name such as "model.p01" match a full path ending in it.
        for (ManagerEntry managedEntry : availablePlanEntries)
        {
            if (managedEntry.getPath().equals(planFileName) || managedEntry.getPath().endsWith(planFileName))
            {
                log.info("Reading plan: " + managedEntry.toString());
                currentPlan = project.getPlan(managedEntry);
                // Only unsteady plans are accepted, because every later step edits unsteady
                // boundary conditions.
                if (!currentPlan.isUnsteadyFlow())
                    throw new UnsupportedOperationException(
                            "Please configure unsteady in the current plan file of the project.");

                unsteadyFlowData = currentPlan.getUnsteadyFlow();
                unsteadyBcList = unsteadyFlowData.getUnsteadyBCList();
            }
        }
        // If no entry matched, currentPlan keeps its earlier value, which is null on the first
        // call from open. The cast needs getPlan to have returned a PlanFile.
        currentPlanFile = new File(((PlanFile)currentPlan).getFilename());

        log.info("Using plan: " + currentPlan.getTitle());
        log.info("Version: " + currentPlan.getVersion());
        log.info("Flow path: " + currentPlan.getFlowPath());
        log.info("Geometry path: " + currentPlan.getGeometryPath());
        log.info("Compute interval: " + currentPlan.getComputeInterval());
        log.info("Output interval: " + currentPlan.getOutputInterval());
    }

    /**
     * Only stores the times; they become HecTime values when the boundary file and the
     * post-process run file are written.
     */
    @Override
    public void setSimulationPeriod(Date startTime, Date endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void writeInputTimeSeries(TimeSeriesArrays timeSeriesArrays) throws IOException, OperationNotSupportedException
    {
        log.info("Writing time-dependent model input ...");
        isUnsteadyBcUpdated = new HashMap<UnsteadyBC, Boolean>();

        for (UnsteadyBC ubc : unsteadyBcList)
        {
            isUnsteadyBcUpdated.put(ubc, false);
        }

        // Each series is copied into a plain double array, and its step length is taken from the
        // header's time step, so the series is treated as equidistant.
        for (int i = 0; i < timeSeriesArrays.size(); i++)
        {
            TimeSeriesArray timeSeries = timeSeriesArrays.get(i);
            long timeStepMillis = timeSeries.getTimeStep().getStepMillis();
            double[] values = new double[timeSeries.size()];
            for (int j = 0; j < timeSeries.size(); j++)
            {
                values[j] = timeSeries.getValue(j);
            }
            // Headers must be PiTimeSeriesHeader; the parameter id selects the boundary-condition
            // type and the location id selects the location.
            PiTimeSeriesHeader piTimeSeriesHeader = (PiTimeSeriesHeader)timeSeries.getHeader();
            int bcType = toHecBcType(piTimeSeriesHeader.getParameterId());
            setDynamicInput(bcType, piTimeSeriesHeader.getLocationId(), timeStepMillis, values);
        }

        // Warns only about boundary conditions that carry a flow or stage hydrograph or gate
        // openings, since only those hold time series that would keep the values stored in the
        // model files.
        for (UnsteadyBC ubc : unsteadyBcList)
        {
            if (!isUnsteadyBcUpdated.get(ubc) &&
                    (ubc.flowHyd != null || ubc.stageHyd != null || (ubc.gateOpeningList != null && ubc.gateOpeningList.size() > 0)))
            {
                String locationName = ubc.stationName;
                if (ubc.lowerRS.length() != 0)
                {
                    locationName = locationName + "/" + ubc.lowerRS;
                }
                log.warn("Location, Parameter: \"" + ubc.riverName + " " + ubc.reachName + "/" + locationName + "\", \"" +
                        toHecBcTypeName(ubc.bcType) + "\" <== was not updated, model may crash!");
            }
        }

        // Writing happens only after every series has been assigned, so all updated boundary
        // conditions go into one boundary file.
        writeInputTimeSeriesIntoRasFile();
    }

    /**
     * Scans the boundary conditions for the first one with the same type and matching location id,
     * fills it and returns. One series therefore updates at most one boundary condition, and a
     * series with no match changes nothing and logs nothing.
     */
    private void setDynamicInput(int bcType, String locationId, long timeStepMillis, double[] values) throws
            IOException, OperationNotSupportedException
    {
        for (UnsteadyBC ubc : unsteadyBcList)
        {
            if (bcType == ubc.bcType)
            {
                String locationName = ubc.stationName;
                if (ubc.lowerRS.length() != 0)
                {
                    locationName = locationName + "/" + ubc.lowerRS;
                }
                // The comparison ignores case, so "RHINE UPPER/100" matches river "Rhine", reach
                // "Upper", station "100".
                if (!locationId.equalsIgnoreCase(ubc.riverName + " " + ubc.reachName + "/" + locationName))
                {
                    continue;
                }

                log.info("Setting data for: \"" + ubc.riverName + " " + ubc.reachName + "/" + locationName + "\", \"" +
                        toHecBcTypeName(ubc.bcType) + "\"");

                // Types beyond the name table are skipped and the scan goes on with the next
                // boundary condition.
                if (ubc.bcType >= UnsteadyBC.types.length)
                {
                    log.warn("Unsupported bc type found: " + bcType + ", skipping ...");
                    continue;
                }

                // Gate openings keep one time series per gate; only a single gate per location can
                // be filled, and more gates throw.
                if (ubc.bcType == UnsteadyBC.GATE_OPENINGS)
                {
                    if (ubc.getGateOpeningList().size() > 1)
                    {
                        throw new OperationNotSupportedException("More than 1 gate with a time series at the same " +
                                "location are not supported yet.");
                    }
                    TSGateOpenings gateOpening = ubc.gateOpeningList.get(0);
                    // The gate gets its own copy of the array, and nPts is set to the same length
                    // so the count and the data agree.
                    gateOpening.openHeight = values.clone();
                    gateOpening.nPts = values.length;
                    gateOpening.timeInterval = toHecTimeInterval(timeStepMillis);
                    isUnsteadyBcUpdated.put(ubc, true);
                    return;
                }
                else if (ubc.bcType == UnsteadyBC.FLOW_HYDROGRAPH)
                {
                    ubc.flowHyd.timeInterval = toHecTimeInterval(timeStepMillis);
                    ubc.flowHyd.setData(values);
                    isUnsteadyBcUpdated.put(ubc, true);
                    return;
                }
                else if (ubc.bcType == UnsteadyBC.STAGE_HYDROGRAPH)
                {
                    ubc.stageHyd.timeInterval = toHecTimeInterval(timeStepMillis);
                    ubc.stageHyd.setData(values);
                    isUnsteadyBcUpdated.put(ubc, true);
                    return;
                }
                else if (ubc.bcType == UnsteadyBC.LATERAL_HYDROGRAPH || ubc.bcType == UnsteadyBC.UNIFORM_LATERAL_HYDROGRAPH)
                {
                    ubc.flowHyd.timeInterval = toHecTimeInterval(timeStepMillis);
                    ubc.flowHyd.setData(values);
                    isUnsteadyBcUpdated.put(ubc, true);
                    return;
                }
                else if (ubc.bcType == UnsteadyBC.GROUNDWATER_INTERFLOW)
                {
                    ubc.stageHyd.timeInterval = toHecTimeInterval(timeStepMillis);
                    ubc.stageHyd.setData(values);
                    isUnsteadyBcUpdated.put(ubc, true);
                    return;
                }
                else
                {
                    // Other types only log a warning, and the scan goes on to later boundary
                    // conditions.
                    log.warn("Unsupported data type found: " + toHecBcTypeName(ubc.bcType));
                }
            }
        }
    }

    /**
     * Needs open first, because unsteadyFlowData is set there; it switches the run to start from
     * the named restart file.
     */
    @Override
    public void setRestartFilePath(String path)
    {
        unsteadyFlowData.setRestartFileName(path);
        unsteadyFlowData.setUseRestart(true);
    }

    /**
     * Writes the boundary file into the work directory, then the run file, the forecast plan file
     * and the unsteady flow file, all from the edited in-memory objects.
     */
    private void writeInputTimeSeriesIntoRasFile() throws IOException
    {
        String planFilePath = getCurrentPlanFile().getAbsolutePath();
        // For example plan "model.p01" gives boundary file name "model.b01".
        String bcFileName = getFileNameWithReplacedRasExtension(planFilePath, "b");

        // Rebuilds the flow data's boundary-condition list from the cached list, in its order, so
        // the written files contain the edited objects.
        unsteadyFlowData.clearBCList();
        for (UnsteadyBC bc : unsteadyBcList)
        {
            unsteadyFlowData.addBC(bc);
        }

        File bcFile = new File(workDirectoryPath, bcFileName);
        String bcFilePath = bcFile.getAbsolutePath();

        HecTime hecStartTime = new HecTime(startTime, 0);
        HecTime hecEndTime = new HecTime(endTime, 0);
        // The step is in seconds and is converted to milliseconds, so 900 becomes 900000 ms and
        // then "15MIN".
        if (timeStep != 0)
        {
            currentPlan.setComputeInterval(toHecTimeInterval(timeStep * 1000));
        }

        // Runs before writeUnsteadyBC overwrites the boundary file, so the restart setting of the
        // previous file is read while it still exists.
        fixRestartFile(bcFile);

        // Results go under DSS part F "results" and inputs under "fews input", both in the one DSS
        // file that getOutputDssFilePath returns later.
        String partFOutput = "results"; //Path in DSS
        String partFInput = "fews input";
        currentPlan.writeUnsteadyBC("fews",
                bcFilePath,
                getDssFile().getCanonicalPath(),
                partFInput,
                partFOutput,
                hecStartTime, hecEndTime, 0);

        log.info("Writing model input file: " + bcFilePath);

        // The run file is written from the flow path, and the plan file is rewritten for the
        // simulation period before the unsteady flow file is saved under its own name.
        currentPlan.writeRunFile(currentPlan.getFlowPath(), true);
        ((PlanFile)currentPlan).writeForecastPlanFile(currentPlanFile.getCanonicalPath(), hecStartTime, hecEndTime);

        UnsteadyFlowFile unsteadyFlowFile = (UnsteadyFlowFile)unsteadyFlowData;
        unsteadyFlowFile.writeFile(unsteadyFlowFile.getFilename());
    }

    /**
     * If the existing boundary file says a restart file is used, that is applied to the flow data
     * again, so the restart flag and file name survive the rewrite.
     */
    private void fixRestartFile(File bcFile)
    {
        try
        {
            String[] lines = FileUtils.readAllLines(bcFile);
            for (int i = 0; i < lines.length; i++)
            {
                if (lines[i].startsWith("Initial Conditions (use restart file?)"))
                {
                    // The value is on the line after the header; after trimming, a "t" in either
                    // case enables the restart.
                    if (lines[i + 1].toLowerCase().trim().equals("t"))
                    {
                        setRestartFilePath(unsteadyFlowData.getRestartFileName());
                    }
                }
            }
        }
        catch (IOException e)
        {
            log.error("Erro rwhile reading bc file: " + bcFile.getPath());
        }
    }

    @Override
    public String getWorkDirectoryPath()
    {
        return workDirectoryPath;
    }

    /**
     * Stores the step in seconds; it is applied to the plan when the input files are written.
     */
    @Override
    public void setConputationalTimeStep(int timeStep)
    {
        this.timeStep = timeStep;
    }

    /**
     * Reads DSS results first and then, unless skipBinaryOutput is set, the binary output file.
     * The filter is passed to the DSS parser and is also used as a regular expression for binary
     * variable names.
     */
    @Override
    public void fillResultsTimeSeries(String filter, TimeSeriesContentHandler contentHandler, boolean skipBinaryOutput) throws IOException
    {
        log.info("Retrieving time series from the model result files ...");

        log.debug("Trying to read results from the DSS file: " + getOutputDssFilePath());
        // The DSS file is opened only to log its name and period, and is closed again before
        // parsing.
        DSSFile dssFile = DSS.open(getOutputDssFilePath().getCanonicalPath());
        log.debug("filename: " + dssFile.getFilename());
        log.debug("start time: " + dssFile.getStartTime());
        log.debug("end time: " + dssFile.getEndTime());
        dssFile.close();
        log.debug("Available model output parameters (DSS output):");
        for (String parameter : HecDssTimeSeriesParser.getAvailableParameters(getOutputDssFilePath()))
        {
            log.debug("    " + parameter);
        }

        HecDssTimeSeriesParser parser = new HecDssTimeSeriesParser();
        parser.setParameterFilter(filter);
        parser.parse(getOutputDssFilePath(), contentHandler);

        if (!skipBinaryOutput)
        {
            // The binary output sits next to the plan: "model.p01" gives "model.O01".
            String binaryOutputFilePath = new File(currentPlanFile.getParentFile(),
                    getFileNameWithReplacedRasExtension(currentPlanFile.getCanonicalPath(), "O")).
                    getCanonicalPath();
            OP op = new OP(binaryOutputFilePath);
            // When the binary file cannot be read, only a warning is logged; DSS results already
            // passed to the handler are kept.
            if (!op.isFileOpened() || !op.getOPVarFileRead())
            {
                log.warn("unsteadyFlowCompute: Failed to read " + binaryOutputFilePath);
                log.warn("Binary output won't be generated");
                return;
            }

            List<String> profiles = new ArrayList<String>(Arrays.asList(op.getProfileNames()));
            List<OPVar> variables = new ArrayList<OPVar>();
            List<RiverStationData> locations = new ArrayList<RiverStationData>();

            OPVarList opVarList;
            try
            {
                // The variable list is only in a private field of OP, so it is read by reflection;
                // any failure prints the stack trace and skips binary output.
                Field opVarListField = OP.class.getDeclaredField("_opVarList");
                opVarListField.setAccessible(true);
                opVarList = (OPVarList)opVarListField.get(op);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            log.debug("Available model output parameters (binary output):");
            for (Object opVarObj : opVarList)
            {
                OPVar variable = (OPVar)opVarObj;
                log.debug("    " + variable.getParamName() + " - " + variable.getDescription() + ", " + variable.getUnits());
                variables.add(variable);
            }
            // Results are read for each river station the binary file lists.
            for (Object locationObj : op.getAllRiverStations())
            {
                locations.add((RiverStationData)locationObj);
            }

            convertBinaryModelResults(op, profiles, locations, variables, filter, contentHandler);
        }
    }

    /**
     * Sends one time series per matching variable and location to the handler. Only profiles whose
     * names parse as times give values, and their times come from those names.
     */
    private void convertBinaryModelResults(OP op, List<String> profiles, List<RiverStationData> locations, List<OPVar>
            variables, String filter, TimeSeriesContentHandler contentHandler)
    {
        List<Date> times = new ArrayList<Date>();
        List<Boolean> profileIsTime = new ArrayList<Boolean>();
        // profileIsTime runs parallel to profiles, so a profile index still addresses the binary
        // file while times holds only the parsed times. For profiles ["Max WS", time A, time B] it
        // holds [false, true, true] and times holds [A, B].
        for (String profile : profiles)
        {
            HecTime time = new HecTime(profile);
            if (time.isDefined())
            {
                profileIsTime.add(true);
                times.add(new Date(time.getTimeInMillis()));
            }
            else
            {
                profileIsTime.add(false);
            }
        }

        // find matches anywhere in the name, so filter "Flow" also selects "Flow Total"; the
        // variable "Profile" is always skipped.
        Pattern pattern = Pattern.compile(filter);
        for (OPVar variable : variables)
        {
            String variableName = variable.getParamName();
            Matcher matcher = pattern.matcher(variableName);
            if (variableName.equals("Profile") || !matcher.find()) // skip unrequested parameter
                continue;

            log.debug("Importing parameter: " + variableName + " ...");
            for (RiverStationData location : locations)
            {
                String locationId = location.riverName + " " + location.reachName + "/" + location.stationName;
                // Result location ids are upper case and have no lower station part, unlike the
                // ids matched on input.
                locationId = locationId.toUpperCase();
                // The step is the gap between the first two times, so at least two time profiles
                // are needed and the series is taken as equidistant; times one hour apart give a
                // one-hour step.
                TimeSpan timeSpan = new TimeSpan(times.get(1).getTime() - times.get(0).getTime());
                TimeStep timeStep = SimpleEquidistantTimeStep.getInstance(timeSpan.getMillis());
                TimeSeriesHeader header = createTimeSeriesHeader(locationId, variableName, timeStep, variable.getUnits());

                // The handler gets the period from the first to the last time profile before the
                // header.
                Period timePeriod = new Period(times.get(0), times.get(times.size() - 1));
                contentHandler.setEstimatedPeriod(timePeriod);
                contentHandler.setNewTimeSeriesHeader(header);

                // timeIndex counts only time profiles, so it stays aligned with times while
                // non-time profiles are skipped.
                int timeIndex = 0;

                for (int profileIndex = 0; profileIndex < profiles.size(); profileIndex++)
                {
                    if (profileIsTime.get(profileIndex))
                    {
                        try
                        {
                            float value = op.getParamValue(variable, location.riverName, location.reachName,
                                    location.stationName, profileIndex);
                            contentHandler.setTime(times.get(timeIndex).getTime());
                            contentHandler.setValue(value);
                            contentHandler.applyCurrentFields();
                            timeIndex++;
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            if (profileIndex == 0)
                                log.debug("Skipping variable " + variableName + ", bug in RAS binary IO java code");
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Every result series is marked instantaneous and carries the units of the variable.
     */
    private static TimeSeriesHeader createTimeSeriesHeader(String locationId, String parameterId, TimeStep timeStep,
                                                    String units)
    {
        DefaultTimeSeriesHeader res = new DefaultTimeSeriesHeader();

        res.setLocationId(locationId);
        res.setParameterId(parameterId);
        res.setTimeStep(timeStep);
        res.setParameterType(ParameterType.INSTANTANEOUS);
        res.setUnit(units);

        return res;
    }

    private int toHecBcType(String parameterId)
    {
        return UnsteadyBC.determineType(parameterId);
    }

    /**
     * Indices past the end of the name table give "<unsupported>" instead of an exception.
     */
    private String toHecBcTypeName(int bcType)
    {
        if (bcType >= UnsteadyBC.types.length)
        {
            return "<unsupported>";
        }
        return UnsteadyBC.types[bcType];
    }

    /**
     * Chooses the largest unit whose value is still above 30 of the smaller one, with truncating
     * division: 15000 ms gives "15SEC", 600000 ms gives "10MIN", 3600000 ms gives "1HOUR", and
     * 5400000 ms (90 min) also gives "1HOUR".
     */
    private String toHecTimeInterval(long timeStepMillis)
    {
        long sec = timeStepMillis / 1000;
        if (sec <= 30)
        {
            return sec + "SEC";
        }

        long min = sec / 60;
        if (min <= 30)
        {
            return min + "MIN";
        }

        long hour = min / 60;
        return hour + "HOUR";
    }

    @Override
    public void updatePreProcessorInput() throws IOException
    {
        // Runs only when the plan requests post-processing. The short id "results" matches the DSS
        // part F used for output in writeInputTimeSeriesIntoRasFile.
        if (currentPlan.isRunPostProcess())
        {
            // The plan is marked as a post-process run before the setup, and its short id is set
            // before it is passed on.
            currentPlan.setIsAPostProcessRun(true);
            PostProcessUnet pp = new PostProcessUnet();
            HecTime hecStartTime = new HecTime(startTime, 0);
            HecTime hecEndTime = new HecTime(endTime, 0);
            String currentPlanExtension = FileUtils.getFileExt(currentPlanFile);
            String dssFileName = getDssFile().getCanonicalPath();
            currentPlan.setShortID("results");
            FlowData flow = pp.setupPostProcess(currentPlan, currentPlan.getGeometry(),
                    dssFileName, currentPlan.getShortID(), hecStartTime, hecEndTime);

            String userName = "dummy";
            String forecastDir = "dummy";
            // Turns the plan extension into a run file extension, "p01" into "r01"; replace
            // changes every "p" in the extension.
            String runFileExtension = currentPlanExtension.replace("p", "r");
            String runFileName = FileUtils.getFileWithOtherExtension(currentPlanFile, runFileExtension).getCanonicalPath();

            // Writes a steady run file for the post-process flow, which executeSteadyProgram later
            // runs through the "r" file name.
            currentPlan.writeSteadyRunFile(userName, flow, forecastDir, runFileName);
        }
    }

    /**
     * The DSS file sits beside the project file, with the project's base name and extension "dss".
     */
    private File getDssFile() throws IOException
    {
        return FileUtils.getFileWithOtherExtension(projectFile, "dss");
    }

    /**
     * Logs the elevation-controlled gates, warns for each parameter group that has no matching
     * gate, then copies the group's parameters onto the matching gates. A group matches when its
     * id equals the gate name and its location id equals "river reach/station", both compared with
     * case.
     */
    @Override
    public void setGateParameters(List<PiModelParameterGroup> parameterGroups)
    {
        log.debug("The following elevation-controlled gates are available:");
        for (UnsteadyBC ubc : unsteadyBcList)
        {
            if (ubc.bcType == UnsteadyBC.ELEV_CONTROLLED_GATE)
            {
                List<ElevControlledGate> gates = ubc.getElevControlledGateList();
                for (ElevControlledGate gate : gates)
                {
                    log.debug("    " + gate.name);
                }
            }
        }

        for (PiModelParameterGroup parameterGroup : parameterGroups)
        {
            boolean found = false;
            for (UnsteadyBC ubc : unsteadyBcList)
            {
                if (ubc.bcType == UnsteadyBC.ELEV_CONTROLLED_GATE)
                {
                    List<ElevControlledGate> gates = ubc.getElevControlledGateList();
                    for (ElevControlledGate gate : gates)
                    {
                        if (parameterGroup.getId().equals(gate.name))
                        {
                            // The location has no lower station part here and the comparison keeps
                            // case, unlike the input time series matching.
                            if (parameterGroup.getLocationId().equals(ubc.riverName + " " + ubc.reachName +
                                    "/" + ubc.stationName))
                            {
                                found = true;
                            }
                        }
                    }
                }
            }
            // A group without a gate only causes a warning; processing goes on.
            if (!found)
            {
                log.warn("Gate is not found for gate parameters group: " + parameterGroup.getId() + " " + 
                        (parameterGroup.isModified() ? "modified" : "unmodified"));
            }
        }

        for (PiModelParameterGroup parameterGroup : parameterGroups)
        {
            for (UnsteadyBC ubc : unsteadyBcList)
            {
                if (ubc.bcType == UnsteadyBC.ELEV_CONTROLLED_GATE)
                {
                    List<ElevControlledGate> gates = ubc.getElevControlledGateList();
                    for (ElevControlledGate gate : gates)
                    {
                        if (parameterGroup.getId().equals(gate.name))
                        {
                            if (parameterGroup.getLocationId().equals(ubc.riverName + " " + ubc.reachName +
                                    "/" + ubc.stationName))
                            {
                                // Parameter names ignore case; each known name sets one gate field
                                // and unknown names are ignored.
                                for (PiModelParameter parameter : parameterGroup.getParameters().toList())
                                {
                                    if (parameter.getName().equalsIgnoreCase("RateOpen"))
                                    {
                                        gate.rateOpen = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("RateClose"))
                                    {
                                        gate.rateClose = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("MaxOpen"))
                                    {
                                        gate.maxOpen = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("MinOpen"))
                                    {
                                        gate.minOpen = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("InitOpen"))
                                    {
                                        gate.initOpen = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("ZOpen"))
                                    {
                                        gate.zOpen = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("ZClose"))
                                    {
                                        gate.zClose = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("ReferenceWSType"))
                                    {
                                        // The type parameter picks which reference is used, and
                                        // the name comes from the "ReferenceWS" parameter of the
                                        // same group. Type values keep case: "Reach",
                                        // "RiverStation" or "StorageArea". Only the chosen flag is
                                        // set true; other flags keep their values, and nothing
                                        // changes without a "ReferenceWS" parameter.
                                        for (PiModelParameter parameter2 : parameterGroup.getParameters().toList())
                                        {
                                            if (parameter2.getName().equalsIgnoreCase("ReferenceWS"))
                                            {
                                                String value = parameter2.getStringValue();
                                                if (parameter.getStringValue().equals("Reach"))
                                                {
                                                    gate.referenceWS.isReach = true;
                                                    gate.referenceWS.reachName = value;
                                                }
                                                if (parameter.getStringValue().equals("RiverStation"))
                                                {
                                                    gate.referenceWS.isNode = true;
                                                    gate.referenceWS.rsName = value;
                                                }
                                                if (parameter.getStringValue().equals("StorageArea"))
                                                {
                                                    gate.referenceWS.isStorageArea = true;
                                                    gate.referenceWS.storageAreaName = value;
                                                }

                                            }
                                        }
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("referenceWSOpen"))
                                    {
                                        gate.referenceWSOpen = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("referenceWSClose"))
                                    {
                                        gate.referenceWSClose = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("stageDiffUSType"))
                                    {
                                        // Same scheme as the reference water surface: the type
                                        // picks the flag and the "stageDiffUS" parameter supplies
                                        // the name.
                                        for (PiModelParameter parameter2 : parameterGroup.getParameters().toList())
                                        {
                                            if (parameter2.getName().equalsIgnoreCase("stageDiffUS"))
                                            {
                                                String value = parameter2.getStringValue();
                                                if (parameter.getStringValue().equals("Reach"))
                                                {
                                                    gate.stageDiffUS.isReach = true;
                                                    gate.stageDiffUS.reachName = value;
                                                }
                                                if (parameter.getStringValue().equals("RiverStation"))
                                                {
                                                    gate.stageDiffUS.isNode = true;
                                                    gate.stageDiffUS.rsName = value;
                                                }
                                                if (parameter.getStringValue().equals("StorageArea"))
                                                {
                                                    gate.stageDiffUS.isStorageArea = true;
                                                    gate.stageDiffUS.storageAreaName = value;
                                                }

                                            }
                                        }
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("stageDiffDSType"))
                                    {
                                        // Same scheme for the downstream stage: the type picks the
                                        // flag and "stageDiffDS" supplies the name.
                                        for (PiModelParameter parameter2 : parameterGroup.getParameters().toList())
                                        {
                                            if (parameter2.getName().equalsIgnoreCase("stageDiffDS"))
                                            {
                                                String value = parameter2.getStringValue();
                                                if (parameter.getStringValue().equals("Reach"))
                                                {
                                                    gate.stageDiffDS.isReach = true;
                                                    gate.stageDiffDS.reachName = value;
                                                }
                                                if (parameter.getStringValue().equals("RiverStation"))
                                                {
                                                    gate.stageDiffDS.isNode = true;
                                                    gate.stageDiffDS.rsName = value;
                                                }
                                                if (parameter.getStringValue().equals("StorageArea"))
                                                {
                                                    gate.stageDiffDS.isStorageArea = true;
                                                    gate.stageDiffDS.storageAreaName = value;
                                                }

                                            }
                                        }
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("stageDiffOpen"))
                                    {
                                        gate.stageDiffOpen = parameter.getDblValue();
                                    }
                                    else if (parameter.getName().equalsIgnoreCase("stageDiffClose"))
                                    {
                                        gate.stageDiffClose = parameter.getDblValue();
                                    }
                                }
                            }
                        }
                    }
                    // The gate list of each elevation-controlled boundary condition is cleared and
                    // filled again from the gates just processed, for every group, matched or not.
                    ubc.clearElevControlledGateList();
                    for (ElevControlledGate gate : gates)
                    {
                        ubc.addElevControlledGate(gate);
                    }
                }
            }
        }
    }

    @Override
    public String getRasBinDirectoryPath()
    {
        return hecRasBinDirectoryPath;
    }

    /**
     * Keeps every extension character after the first and puts the new suffix in front of them,
     * returning only the file name. "C:/m/model.p01" with "b" gives "model.b01"; with "bco" it
     * gives "model.bco01".
     */
    private String getFileNameWithReplacedRasExtension(String filePath, String newRasFileSuffix)
    {
        return FileUtils.getFileWithOtherExtension(new File(filePath),
                newRasFileSuffix + FileUtils.getFileExt(filePath).substring(1)).getName();
    }

    @Override
    public void setNavigationDamParameters(List<PiModelParameterGroup> parameterGroups)
    {
    }

    @Override
    public void setPumpParameters(PiModelParameterGroup parameterGroup)
    {
    }

    /**
     * For each group, finds breaches whose "river reach/station" equals the group's location id,
     * with case. Parameter names ignore case, and a group with no matching breach changes nothing.
     */
    @Override
    public void setLeveeBreachParameters(List<PiModelParameterGroup> parameterGroups)
    {
        for (PiModelParameterGroup parameterGroup : parameterGroups)
        {
            RiverStationDataList<Breach> leveeBreaches = currentPlan.getBreachList();
            for (Breach leveeBreach : leveeBreaches)
            {
                if (parameterGroup.getLocationId().equals(leveeBreach.riverName + " " + leveeBreach.reachName +
                        "/" + leveeBreach.stationName))
                {
                    for (PiModelParameter parameter : parameterGroup.getParameters().toList())
                    {
                        if (parameter.getName().equalsIgnoreCase("IsActive"))
                        {
                            leveeBreach.isBreach = parameter.getBoolValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("IsWSStart"))
                        {
                            leveeBreach.isWSStart = parameter.getBoolValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("ThresholdWS"))
                        {
                            leveeBreach.thresholdWS = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("ThresholdDuration"))
                        {
                            leveeBreach.thresholdDuration = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("StartDate"))
                        {
                            // Start date and time are stored as the strings given, without
                            // parsing.
                            leveeBreach.startDate = parameter.getStringValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("StartTime"))
                        {
                            leveeBreach.startTime = parameter.getStringValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("CenterStation"))
                        {
                            leveeBreach.breachGeom.centerStation = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("BottomWidth"))
                        {
                            leveeBreach.breachGeom.bottomWidth = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("BottomElevation"))
                        {
                            leveeBreach.breachGeom.bottomElev = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("LeftSideSlope"))
                        {
                            leveeBreach.breachGeom.ssL = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("RightSideSlope"))
                        {
                            leveeBreach.breachGeom.ssR = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("BreachTime"))
                        {
                            leveeBreach.breachGeom.breachTime = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("WeirCoef"))
                        {
                            leveeBreach.breachGeom.weirCoef = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("IsPipe"))
                        {
                            leveeBreach.breachGeom.isPipe = parameter.getBoolValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("PipingCoefficient"))
                        {
                            leveeBreach.breachGeom.coefPipe = parameter.getDblValue();
                        }
                        else if (parameter.getName().equalsIgnoreCase("InitialPipingElevation"))
                        {
                            leveeBreach.breachGeom.startingEl = parameter.getDblValue();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setRasBinDirectoryPath(String path)
    {
        hecRasBinDirectoryPath = path;
    }

    /**
     * Runs the steady program on the run file name, for example "model.r01" for plan "model.p01".
     */
    @Override
    public void executeSteadyProgram() throws IOException, InterruptedException, OperationNotSupportedException
    {
        log.info("Running Steady  ...");

        String[] args = new String[]{getFileNameBasedOnCurrentPlanFile("r")};

        if (isUnix())
        {
            executeRasProgram("steady", args);
        }
        else
        {
            executeRasProgram("Steady.exe", args);
        }
    }

    @Override
    public void executeUnsteadyProgram() throws IOException, InterruptedException, OperationNotSupportedException
    {
        log.info("Running Unsteady ...");
        // The unsteady program gets the binary geometry file name and the boundary file extension,
        // such as "model.c01" and "b01".
        String[] args = {getFileNameBasedOnCurrentPlanFile("c"),
                FileUtils.getFileExt(getFileNameBasedOnCurrentPlanFile("b"))};

        if (isUnix())
        {
            executeRasProgram("unsteady", args);
        }
        else
        {
            executeRasProgram("Unsteady.exe", args);
        }
    }

    /**
     * Checks os.name: "Linux" contains "nux" and gives true, while a name without "nix" or "nux"
     * gives false, and then the ".exe" program names are used.
     */
    public static boolean isUnix()
    {

        String os = System.getProperty("os.name").toLowerCase();
        return (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0);
    }

    @Override
    public void executeDssWriteProgram() throws IOException, InterruptedException, OperationNotSupportedException
    {
        log.info("Writing model results to DSS  ...");
        // The DSS writer gets the binary geometry file name and the plan extension, such as
        // "model.c01" and "p01".
        String[] args = {getFileNameBasedOnCurrentPlanFile("c"),
                FileUtils.getFileExt(getFileNameBasedOnCurrentPlanFile("p"))};

        if (isUnix())
        {
            executeRasProgram("dss_writer", args);
        }
        else
        {
            executeRasProgram("DSSWriter.exe", args);
        }
    }

    @Override
    public void executeGeometryPreProcessorProgram() throws
            IOException, InterruptedException, OperationNotSupportedException
    {
        log.info("Running GeometryPreprocessor ...");
        // The preprocessor gets the geometry file name with an "x" extension. Its output has the
        // ".tmp" suffix, so it is renamed afterwards for the later programs to find.
        String[] args = {getFileNameBasedOnCurrentPlanFile("x")};
        if (isUnix())
        {
            executeRasProgram("geo_pre", args);
        }
        else
        {
            executeRasProgram("GeomPreprocessor.exe", args);
        }
        renameTempGeometryBinaryFile();
    }

    /**
    * Moves the temporary binary geometry file (e.g. .c01.tmp) to its final name (e.g. .c01).
    * @throws java.io.IOException
    */
    public void renameTempGeometryBinaryFile() throws IOException
    {
        String geometryFileName = getBinaryGeometryFileName();
        String geometryFileNameTemp = geometryFileName + ".tmp";
        FileUtils.move(geometryFileNameTemp, geometryFileName);
    }

    private String getBinaryGeometryFileName() throws IOException
    {
        // Unlike the other derived names this keeps the directory: geometry "/m/model.g01" gives
        // "/m/model.c01".
        String ext = FileUtils.getFileExt(currentPlan.getGeometryPath());
        return FileUtils.getPathWithoutExt(currentPlan.getGeometryPath()) + ".c" + ext.substring(1);
    }

    /**
     * "b" and "r" names come from the plan file, "c" and "x" names come from the geometry path,
     * and "p" returns the plan file name unchanged. Any other letter throws. Geometry "model.g02"
     * gives "model.c02" and "model.x02".
     */
    private String getFileNameBasedOnCurrentPlanFile(String extensionsChar) throws OperationNotSupportedException
    {
        if (extensionsChar.equals("b"))
        {
            return getFileNameWithReplacedRasExtension(currentPlanFile.getName(), "b");
        }
        else if (extensionsChar.equals("c"))
        {
            return getFileNameWithReplacedRasExtension(currentPlan.getGeometryPath(), "c");
        }
        else if (extensionsChar.equals("x"))
        {
            return getFileNameWithReplacedRasExtension(currentPlan.getGeometryPath(), "x");
        }
        else if (extensionsChar.equals("r") )
        {
            return getFileNameWithReplacedRasExtension(currentPlanFile.getName(), "r");
        }
        else if (extensionsChar.equals("p"))
        {
            return currentPlanFile.getName();
        }
        else
        {
            throw new OperationNotSupportedException("Can't find file for an extension: " + extensionsChar);
        }
    }

    private void executeRasProgram(String command, String[] args) throws IOException, InterruptedException
    {
        // The program is a file in the bin directory, so "/opt/ras" and "/opt/ras/" both give
        // "/opt/ras/unsteady".
        File cmd = new File(hecRasBinDirectoryPath, command.trim());
        log.debug("Running program: " + cmd + " " + TextUtils.join(args, ' ') + " ...");

        List<String> argsList = new ArrayList<String>();
        Collections.addAll(argsList, args);
        // "runnext=1" is added only when windows are not shown.
        if (!showRasWindows)
        {
            argsList.add("runnext=1");
        }

        // On Unix the environment is the one configured string; elsewhere null is passed.
        String[] env = null;
        if (isUnix())
        {
            env = new String[]{environmentalVariables};
        }

        // The program runs in the work directory, so the bare file names in the arguments resolve
        // there, with its window hidden.
        NativeProcess process = NativeProcess.exec(cmd, argsList.toArray(new String[0]), env, new File(workDirectoryPath), ShowWindow.HIDE);
        process.waitFor(1000000L);
    }

    /**
     * Parses up to three logs in the plan's directory: the flow file's "bco" log, the plan's "bco"
     * log and the plan's "comp_msg.txt" file.
     */
    @Override
    public void parseLogFiles() throws Exception
    {
        log.info("Parsing HEC-RAS log files  ...");

        // For example plan "model.p01" gives "model.bco01" and "model.comp_msg.txt", all in the
        // plan's directory.
        File logFile = new File(currentPlanFile.getParent(), getFileNameWithReplacedRasExtension(currentPlan.getFlowPath(), "bco"));
        parseLogFile(logFile);

        logFile = new File(currentPlanFile.getParent(), getFileNameWithReplacedRasExtension(currentPlanFile.getName(), "bco"));
        parseLogFile(logFile);

        logFile = new File(currentPlanFile.getParent(), FileUtils.getFileWithOtherExtension(currentPlanFile, "comp_msg.txt").getName());
        parseLogFile(logFile);
    }

    /**
     * Picks the restart file with the latest time among files named "<plan file name>.<time>.rst"
     * in the plan's directory; if none is found, it returns null.
     */
    @Override
    public File getRestartOutputFile()
    {
        File[] files = FileUtils.getFiles(currentPlanFile.getParentFile());
        SortedMap<Long, File> rstFilesByTime = new TreeMap<Long, File>();
        for (File file : files)
        {
            String fileName = file.getName();
            if (fileName.startsWith(currentPlanFile.getName()) && fileName.endsWith(".rst"))
            {
                // beginIndex skips the plan file name and the separator after it, and endIndex
                // drops ".rst", so only the time text is parsed.
                int beginIndex = currentPlanFile.getName().length() + 1;
                int endIndex = fileName.length() - 4;
                if (beginIndex < endIndex)
                {
                    String timeString = fileName.substring(beginIndex, endIndex);
                    HecTime hecTime = new HecTime(timeString);
                    // Names whose time does not parse are ignored; two files with the same time
                    // keep the one met last.
                    if (hecTime.isDefined())
                    {
                        rstFilesByTime.put(hecTime.getTimeInMillis(), file);
                    }
                }
            }
        }
        if (rstFilesByTime.size() == 0)
        {
            return null;
        }
        else
        {
            return rstFilesByTime.get(rstFilesByTime.lastKey());
        }
    }

    /**
     * Results are read from the same DSS file the input was written to.
     */
    @Override
    public File getOutputDssFilePath() throws IOException
    {
        return getDssFile();
    }

    /**
     * A missing log file is skipped without error. Each line goes to the first category whose text
     * it contains, ignoring case, and lines in no category are not logged.
     */
    private void parseLogFile(File logFile) throws Exception
    {
        if (!logFile.exists())
            return;

        log.debug("Parsing log file: " + logFile);
        BufferedReader reader = new BufferedReader(new FileReader(logFile));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // The specific messages are tested before the general "error" test, so "STAGE AT
                // MINIMUM ERROR" and "Percent Error" lines are logged as warnings, not errors.
                if (TextUtils.containsIgnoreCase(line, "Computations were not performed"))
                {
                    log.error(line);
                }
                else if (TextUtils.containsIgnoreCase(line, "STAGE AT MINIMUM ERROR"))
                {
                    log.warn(line);
                }
                else if (TextUtils.containsIgnoreCase(line, "Percent Error"))
                {
                    log.warn(line);
                }
                else if (TextUtils.containsIgnoreCase(line, "error"))
                {
                    log.error(line);
                }
                else if (TextUtils.containsIgnoreCase(line, "failed"))
                {
                    log.warn(line);
                }
                else if (TextUtils.containsIgnoreCase(line, "already exists"))
                {
                    log.error(line);
                }
                else if (TextUtils.containsIgnoreCase(line, "warn"))
                {
                    log.warn(line);
                }
                else if (TextUtils.containsIgnoreCase(line, "could not load"))
                {
                    log.warn(line);
                }
            }
        } finally
        {
            // Runs in finally, so the reader is closed even when reading fails.
            reader.close();
        }
    }
}
