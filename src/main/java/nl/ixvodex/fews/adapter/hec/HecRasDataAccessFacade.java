/*
 * Declares the operations through which the example and the tests drive one model run. A caller
 * sets the RAS bin folder and the environment, opens a project, and sets the simulation period and
 * any parameter groups. It then writes the input series and runs the programs in order: geometry
 * preprocessor, unsteady, preprocessor input update, steady, DSS write. Finally it reads the
 * results, parses the logs and looks up the restart output.
 */
package nl.ixvodex.fews.adapter.hec;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.naming.OperationNotSupportedException;

import nl.ixvodex.fews.pi.modelparameters.PiModelParameterGroup;
import nl.ixvodex.util.timeseries.TimeSeriesArrays;
import nl.ixvodex.util.timeseries.TimeSeriesContentHandler;

/**
 * What a forecasting system does with a HEC-RAS unsteady-flow model: open it, write its input,
 * run its programs and read its results back.
 */
public interface HecRasDataAccessFacade
{
    void setShowRasWindows(boolean flag);

    File getPlanFile();

    /**
     * @param environmentalVariables one "NAME=value" entry, the whole environment of the RAS programs on Unix
     */
    void setEnvironmentalVariables(String environmentalVariables);

    void open(String projectFilePath) throws IOException;

    void setSimulationPeriod(Date startTime, Date endTime);

    /**
     * The tests check that this also writes the period, compute interval, restart file and
     * parameter groups set before it into the plan and boundary files.
     */
    void writeInputTimeSeries(TimeSeriesArrays timeSeriesArrays) throws IOException, OperationNotSupportedException;

    void setRestartFilePath(String path);

    String getWorkDirectoryPath();

    /**
     * @param timeStep the compute interval in seconds, or 0 to keep the plan's own
     */
    void setConputationalTimeStep(int timeStep);

    /**
     * The tests pass the filter as a regular expression over parameters, such as "Flow|FLOW"; with
     * skipBinaryOutput true, only the DSS series come back.
     */
    void fillResultsTimeSeries(String filter, TimeSeriesContentHandler contentHandler, boolean skipBinaryOutput)
            throws IOException;

    void updatePreProcessorInput() throws IOException;

    void setGateParameters(List<PiModelParameterGroup> parameterGroups);

    void setNavigationDamParameters(List<PiModelParameterGroup> parameterGroups);

    void setPumpParameters(PiModelParameterGroup parameterGroup);

    void setLeveeBreachParameters(List<PiModelParameterGroup> parameterGroups);

    String getRasBinDirectoryPath();

    void setRasBinDirectoryPath(String path);

    void executeGeometryPreProcessorProgram() throws IOException, InterruptedException, OperationNotSupportedException;

    void executeUnsteadyProgram() throws IOException, InterruptedException, OperationNotSupportedException;

    void executeSteadyProgram() throws IOException, InterruptedException, OperationNotSupportedException;

    void executeDssWriteProgram() throws IOException, InterruptedException, OperationNotSupportedException;

    void parseLogFiles() throws Exception;

    /**
     * Returns null when the folder holds no restart file; otherwise it returns the file whose name
     * carries the latest date, as the run test checks.
     */
    File getRestartOutputFile();

    File getOutputDssFilePath() throws IOException;
}
