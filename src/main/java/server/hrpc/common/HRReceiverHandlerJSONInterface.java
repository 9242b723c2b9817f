/*
 * Contract for the receiving side: takes a raw incoming request line and sends JSON responses back
 * through the bound message handler.
 */
package server.hrpc.common;

public interface HRReceiverHandlerJSONInterface
{
	public void setMessageHandler(HRMessageHandlerJSONInterface handler);
	
	public boolean processRequestMessage(String requestMessage);
	public void dispatchResponseMessage(String responseMessage);
}
