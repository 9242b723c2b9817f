/*
 * Server-side JSON-RPC endpoint that only answers requests. Incoming lines go to the receiver
 * handler, and the responses that routed handlers produce come back through
 * dispatchJSONResponseMessage onto the transport. The transport is passed to the constructor, so
 * open() can be called directly without setTransport. Sending requests is not supported and only
 * logs an error. processMessage returns the receiver's result, or true after an exception, so the
 * loop stops only when the router returns false or the stream ends.
 */
package server.hrpc.handler;

import java.io.IOException;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import server.hrpc.common.HRMessageHandlerInterface;
import server.hrpc.common.HRMessageHandlerJSONInterface;
import server.hrpc.common.HRReceiverHandlerJSONInterface;
import server.hrpc.common.HRSenderHandlerJSONInterface;
import server.hrpc.common.HRTransportInterface;
import server.log.common.CascadingLoggerInterface;
import server.support.utilities.StackTrace;

public class HRMessageHandlerServerJSONProtocolUnidirectional extends HRMessageHandlerBase implements HRMessageHandlerJSONInterface, HRMessageHandlerInterface
{
	private HRSenderHandlerJSONInterface   fSenderHandlerJSON;
	private HRReceiverHandlerJSONInterface fReceiverHandlerJSON;
	
	public HRMessageHandlerServerJSONProtocolUnidirectional(
			HRTransportInterface transport,
			HRSenderHandlerJSONInterface senderHandler, 
			HRReceiverHandlerJSONInterface receiverHandler,
			CascadingLoggerInterface log
			) 
					throws IOException
					{
		super();
		this.log = log.clone(HRMessageHandlerServerJSONProtocolUnidirectional.class);
		
		fTransport = transport;
		
		fSenderHandlerJSON = senderHandler;
		// The sender handler is optional; when present it is bound to this endpoint like the
		// receiver.
		if (fSenderHandlerJSON != null)
			fSenderHandlerJSON.setMessageHandler(this); 
		
		fReceiverHandlerJSON = receiverHandler;
		if (fReceiverHandlerJSON != null)
			fReceiverHandlerJSON.setMessageHandler(this); // Now receiver can call back methods of message handler, overcoming circular dependency
	}
	
	public void close() throws IOException // override
	{
		closeTransport();
	}
		
	public void dispatchJSONRequestMessage(String requestMessage) // implements HRMessageHandlerJSONInterface
	{
		log.error("Error in dispatchJSONRequestMessage method : Not applicable to server");
	}
	
	public void dispatchJSONResponseMessage(String responseMessage) // implements HRMessageHandlerJSONInterface
	{
		// Goes through the synchronized dispatchMessage, so responses from several threads are
		// written as whole lines.
		dispatchMessage(responseMessage);
	}
	
	@Override
	public boolean processMessage(String message)
	{
	    try {
	    	// A malformed line, such as one without a handler-name separator, throws inside the
	    	// receiver and lands in the catch below.
	    	return fReceiverHandlerJSON.processRequestMessage(message);
		} catch (Exception ex) {
			log.error("Error in process method:\n" 
	                                               +StackTrace.stackToString(ex));
			// The client still gets an answer, with no id, as the request could not be read.
			dispatchJSONResponseMessage(new JSONRPC2Response(JSONRPC2Error.INTERNAL_ERROR, null).toString());
		}
	    // After a failure the loop continues, so one bad request does not drop the connection.
	    return true;
	}
	
}
