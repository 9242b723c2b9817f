package server.log.common;

/**
 * Basic log methods writing to standard error.
 */
public class BasicLogger
{
    /**
     * Both methods write to standard error, which keeps log lines out of System.out.
     */
    public static void notifyPrintln(String message) {
        System.err.println(message);
    }


    public static void errorPrintln(String message) {
        System.err.println(message);
    }
}
