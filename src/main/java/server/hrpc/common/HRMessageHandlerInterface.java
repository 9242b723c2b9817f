/*
 * Contract for a line-based endpoint: bind a transport, open it, send lines with dispatchMessage
 * and handle incoming lines with processMessage.
 */
package server.hrpc.common;

import java.io.IOException;

public interface HRMessageHandlerInterface
{
	public void setTransport(HRTransportInterface transport);
	public void open() throws IOException;
	public void close() throws IOException;
	public void dispatchMessage(String message);
	public boolean processMessage(String message);
}
