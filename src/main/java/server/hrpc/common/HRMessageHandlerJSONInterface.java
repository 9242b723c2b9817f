/*
 * Contract for a JSON message endpoint, with separate dispatch methods for outgoing request lines
 * and outgoing response lines.
 */
package server.hrpc.common;

import java.io.IOException;

public interface HRMessageHandlerJSONInterface
{
	public void open() throws IOException;
	public void close() throws IOException;
	public void dispatchJSONRequestMessage(String message);
	public void dispatchJSONResponseMessage(String message);
	public boolean processMessage(String message);
}
