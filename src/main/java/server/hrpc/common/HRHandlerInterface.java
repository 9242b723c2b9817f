/*
 * Line-processing callback bound to a message handler; returning false from processMessage ends
 * the receive loop.
 */
package server.hrpc.common;

public interface HRHandlerInterface
{
	public void setMessageHandler(HRMessageHandlerInterface handler);
	public void close();
	public boolean processMessage(String message);
}
