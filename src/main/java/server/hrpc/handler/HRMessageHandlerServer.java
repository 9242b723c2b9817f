/*
 * Adapts the base receive loop to a plain HRHandlerInterface: each incoming line goes to the
 * handler, and the handler's boolean decides whether the loop continues. The constructor registers
 * this object with the handler so the handler can reply through dispatchMessage. A transport still
 * has to be set with setTransport before open().
 */
package server.hrpc.handler;

import java.io.IOException;

import server.hrpc.common.HRHandlerInterface;
import server.hrpc.common.HRMessageHandlerInterface;
import server.log.common.CascadingLoggerInterface;
import server.support.utilities.StackTrace;

public class HRMessageHandlerServer extends HRMessageHandlerBase implements HRMessageHandlerInterface
{
	private HRHandlerInterface fHandler;

	public HRMessageHandlerServer(
			HRHandlerInterface handler,
			boolean exitOnProcessClose,
			boolean isDebugMode,
			CascadingLoggerInterface log
			) throws IOException
	{
		super();
		// Each instance logs through its own clone of the given logger, tagged with this class.
		this.log = log.clone(HRMessageHandlerServer.class);
		fHandler = handler;
		fExitOnProcessClose = exitOnProcessClose;
		fDebugMode = isDebugMode;

		fHandler.setMessageHandler(this); 
	}
	
	@Override
	protected void onBeforeTransportClose()
	{
		try {
			// Lets the handler release its resources before the transport closes; an error is only
			// logged, so closing still goes ahead.
			fHandler.close();
		} catch (Exception ex){
			log.error("Error in method onBeforeTransportClose:\n" +ex);
		}
	}
		
	
	public void close() throws IOException// override
	{
		closeTransport(); 
	}
	
	
	@Override
	public boolean processMessage(String message)
	{
	    try {
	    	return fHandler.processMessage(message);
		} catch (Exception ex) {
			log.error("Error in processMessage method:\n" 
	                                               +StackTrace.stackToString(ex));
		}
	    // A handler exception keeps the connection open: returning true lets the loop read the
	    // next line instead of ending.
	    return true;		
	}


}
