/*
 * Filters log calls by a numeric level and writes the ones that pass to standard error through
 * BasicLogger. Each such line is prefixed with a severity word and the owning class name. clone()
 * carries the level over to a new logger for another class, so one configured logger can be passed
 * down and re-tagged for each class.
 */
package server.log.common;

/**
 * Cascading logger and methods to tag output with class and severity.
 */
// Log levels:
// 0 - Always show notifications
// 1 - Also show errors
// 2 - Also show warnings
// 3 - Also show info
// 4 - Also show debug
public class SimpleLogger implements CascadingLoggerInterface
{
    /**
     * Holds the class name followed by a colon and a newline, so the message starts on its own
     * line; for example, error("boom") from server.Foo prints "Error: server.Foo:" and then
     * "boom".
     */
    private String fClassName = "";
    private int fLogLevel = 0;


    public SimpleLogger(Class<?> className, int log_level) {
        fClassName = className.getName() + ":\n";
        fLogLevel = log_level;
    }


    //---------------------------------------------
    // Clone Methods
    //---------------------------------------------
    public CascadingLoggerInterface clone(Class<?> child_class) {
        return new SimpleLogger(child_class, fLogLevel);
    }


    //---------------------------------------------
    // Print notifications.
    //---------------------------------------------
    public void notify(String message) {
        // This method ignores fLogLevel and adds neither a severity word nor the class tag, so
        // notifications print at every level, including 0 and negative levels.
        BasicLogger.errorPrintln(message);
    }


    //---------------------------------------------
    // Print errors.
    //---------------------------------------------
    public void error(String message)
    {
        if (fLogLevel >= 1) {
            println("Error", fClassName + message);
        }
    }

    public void error(Exception e)
    {
        if (fLogLevel >= 1) {
            println("Error", fClassName + e.toString());
        }
    }


    //---------------------------------------------
    // Print warning.
    //---------------------------------------------
    public void warn(String message)
    {
        if (fLogLevel >= 2) {
            println("Warn", fClassName + message);
        }
    }

    public void warn(Exception e)
    {
        if (fLogLevel >= 2) {
            println("Warn", fClassName + e.toString());
        }
    }


    //---------------------------------------------
    // Print info.
    //---------------------------------------------
    public void info(String message)
    {
        if (fLogLevel >= 3) {
            println("Info", fClassName + message);
        }
    }

    public void info(Exception e)
    {
        if (fLogLevel >= 3) {
            println("Info", fClassName + e.toString());
        }
    }


    //---------------------------------------------
    // Print debugging.
    //---------------------------------------------
    public void debug(String message)
    {
        // Debug tests for equality rather than >=, so a level of 5 or more turns debug output off
        // while errors, warnings and info still print.
        if (fLogLevel == 4)
        {
            println("Debug", fClassName + message);
        }
    }

    public void debug(Exception e)
    {
        if (fLogLevel == 4)
        {
            println("Debug", fClassName + e.toString());
        }
    }


    //---------------------------------------------
    // Basic print.
    //---------------------------------------------
    private void println(String type, String message) {
        BasicLogger.errorPrintln(type + ": " + message);
    }
}
