/*
 * Contract for the sending side: dispatches request lines and handles response lines through the
 * bound JSON message handler.
 */
package server.hrpc.common;

public interface HRSenderHandlerJSONInterface
{
	public void setMessageHandler(HRMessageHandlerJSONInterface handler);
	public void close();
	public boolean processResponseMessage(String responseMessage);
	public void dispatchRequestMessage(String requestMessage);
}
