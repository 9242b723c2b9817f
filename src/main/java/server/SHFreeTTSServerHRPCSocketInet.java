package server;

import server.hrpc.common.HRMessageHandlerInterface;
import server.hrpc.common.HRReceiverRouterHandlerJSONInterface;
import server.hrpc.handler.HRMessageHandlerServerJSONProtocolUnidirectional;
import server.hrpc.handler.HRReceiverHandlerJSON;
import server.hrpc.sh.server.SHServerHandlerRouter;
import server.hrpc.transport.HRServerSingleSocketInet;
import server.log.common.BasicLogger;
import server.log.common.CascadingLoggerInterface;
import server.log.common.SimpleLogger;
import server.sh.connections.SHEngineConnectorInterface;
import server.support.utilities.StackTrace;

/***************************************************************************
 * SHFreeTTS server based on server.hrpc, JSON data for method and arguments, and JSON protocol.
 * Transport is tcp/ip, shSocketInet.
 * Uses a single socket server on the port given as first argument.
 **************************************************************************/
public class SHFreeTTSServerHRPCSocketInet {

	public static void main(String[] args) {
		// args[0] and the port parse below are outside the try. A missing or non-numeric port
		// throws out of main instead of being logged.
		BasicLogger.notifyPrintln("Freetts server started on port " + args[0]);

		int logLevel=2;
		CascadingLoggerInterface log = new SimpleLogger(SHFreeTTSServerHRPCSocketInet.class, logLevel);
		int serverPort=Integer.parseInt(args[0]);
		// The adaptor is only constructed here, not initialized. The chain runs engine, router,
		// receiver, message handler, socket server.
		try{
			// Engine adaptor
			SHEngineConnectorInterface engine = new SHConnectorFreeTTSJSAPIServerAdaptor(log);
			
			// Receiver Router Handler 
			HRReceiverRouterHandlerJSONInterface receiverRouterHandler = new SHServerHandlerRouter(engine, log);
					
			// Message Handler Receiver
			HRReceiverHandlerJSON receiver = new HRReceiverHandlerJSON(receiverRouterHandler, log);
					
			// Message Handler Server
			HRMessageHandlerInterface messageHandlerServer = new HRMessageHandlerServerJSONProtocolUnidirectional(null, null, receiver, log);
			
			// Listening on a socket
			new HRServerSingleSocketInet(serverPort, messageHandlerServer, log);
			
		} catch (Exception ex) {
			// Only failures while building the chain are logged, and main then returns.
			log.error("Error in method main:\n" + StackTrace.stackToString(ex));
		}
	}
	
}
