/*
 * Contract for a two-way text channel: open it, read lines from its reader, write to its print
 * stream, then close it.
 */
package server.hrpc.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;

public interface HRTransportInterface
{
	public BufferedReader getStdin();
	public PrintStream getStdout();
	public void open() throws IOException;
	public void close() throws IOException;
}
