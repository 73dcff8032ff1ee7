/*
 * Starts an external program with ProcessBuilder and waits for it with a timeout. exec builds the
 * command line, working folder and environment and returns a handle. The caller then calls waitFor
 * on that handle, which reports timeouts and non-zero exit codes only through the log.
 */
package nl.ixvodex.util.process;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * A program started as a separate process, with its output passed on to this process's output.
 */
public class NativeProcess
{
    private static final Logger log = Logger.getLogger(NativeProcess.class);

    private final Process process;

    private NativeProcess(Process process)
    {
        this.process = process;
    }

    /**
     * @param env the whole environment as "NAME=value" entries, or null to inherit this process's
     * @param showWindow not used: programs started here have no window of their own
     */
    public static NativeProcess exec(File program, String[] args, String[] env, File workDir, ShowWindow showWindow)
            throws IOException
    {
        // The program path comes first, followed by the arguments unchanged.
        String[] command = new String[args.length + 1];
        command[0] = program.getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        ProcessBuilder builder = new ProcessBuilder(command).directory(workDir).inheritIO();
        if (env != null)
        {
            // Clearing first makes the given entries the whole environment, so anything missing
            // from them, such as PATH, is absent.
            builder.environment().clear();
            for (String entry : env)
            {
                // Each entry is split at its first '=', so "A=b=c" sets A to "b=c"; an entry
                // without '=' throws a StringIndexOutOfBoundsException.
                int index = entry.indexOf('=');
                builder.environment().put(entry.substring(0, index), entry.substring(index + 1));
            }
        }
        return new NativeProcess(builder.start());
    }

    /**
     * Waits for the program to end, and stops it when it runs longer than the timeout.
     */
    public void waitFor(long timeoutMillis) throws InterruptedException
    {
        if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS))
        {
            log.error("Program did not end within " + timeoutMillis + " ms, stopping it");
            process.destroy();
            // After a timeout the method returns normally, so the caller learns of it only through
            // the log.
            return;
        }
        if (process.exitValue() != 0)
        {
            // A non-zero exit code is only logged; no exception reaches the caller.
            log.warn("Program ended with exit code " + process.exitValue());
        }
    }
}
