package server.support.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Puts an exception's stack trace into a String, for log messages.
 */
public class StackTrace
{
	public static String stackToString(Exception e)
	{
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
