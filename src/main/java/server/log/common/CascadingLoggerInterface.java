package server.log.common;

// Logger that can be cloned for another class; each clone tags its output
// with the name of the class it was created for.
// See implementation in SimpleLogger to see how it works.
public interface CascadingLoggerInterface
{
    // Create a logger for the given class, keeping this logger's settings.
    public CascadingLoggerInterface clone(Class<?> logName);

    /**
     * Notifications take only text. The paired overloads below accept an exception in place of a
     * message.
     */
    public void notify(String message);

    public void error(String message);
    /**
     * The exception form leaves the formatting of the exception to the implementation.
     */
    public void error(Exception e);

    public void warn(String message);
    public void warn(Exception e);

    public void info(String message);
    public void info(Exception e);

    public void debug(String message);
    public void debug(Exception e);
}
