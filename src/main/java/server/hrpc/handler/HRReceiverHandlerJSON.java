/*
 * Entry point for incoming request lines: splits each into a handler name and JSON request text
 * and passes both to the router, whose boolean decides whether the receive loop continues.
 * Responses from routed handlers come back through dispatchResponseMessage to the bound message
 * handler.
 */
package server.hrpc.handler;

import server.hrpc.common.HRMessageHandlerJSONInterface;
import server.hrpc.common.HRPCConstants;
import server.hrpc.common.HRReceiverHandlerJSONInterface;
import server.hrpc.common.HRReceiverRouterHandlerJSONInterface;
import server.log.common.CascadingLoggerInterface;

public class HRReceiverHandlerJSON implements HRReceiverHandlerJSONInterface
{
	private CascadingLoggerInterface log;
	private HRMessageHandlerJSONInterface fMessageHandler;
	HRReceiverRouterHandlerJSONInterface fReceiverHandlerRouter;

	public HRReceiverHandlerJSON(HRReceiverRouterHandlerJSONInterface receiverHandlerRouter, CascadingLoggerInterface log)
	{
		this.log = log.clone(HRReceiverHandlerJSON.class);
		fReceiverHandlerRouter = receiverHandlerRouter;

		// Registers itself with the router so routed handlers can send responses;
		// setMessageHandler must be called before any response goes out, or
		// dispatchResponseMessage has no handler.
		fReceiverHandlerRouter.setReceiverHandler(this); 
	}

	
	public void setMessageHandler(HRMessageHandlerJSONInterface handler)
	{
		fMessageHandler = handler; 
	}
	

	public boolean processRequestMessage(String requestMessage)
	{
		// Message is "<handler name>;<JSON request>"
		String[] toks = requestMessage.split(HRPCConstants.HPR_MESSAGE_SEP,2);
		// Limit 2 keeps any later separators inside the JSON: "calc;{"a":";"}" gives "calc" and
		// "{"a":";"}". A line with no separator gives one token, so toks[1] throws
		// ArrayIndexOutOfBoundsException, which the JSON message handler catches and answers with
		// an internal error.
		String handlerName = toks[0];
		String jsonRequestString = toks[1];
		return fReceiverHandlerRouter.routeHandlers(handlerName, jsonRequestString);
	}
	
	public void dispatchResponseMessage(String responseMessage)
	{
		// Responses are written straight to the transport by the bound handler, not queued here.
		fMessageHandler.dispatchJSONResponseMessage(responseMessage);
	}

}
