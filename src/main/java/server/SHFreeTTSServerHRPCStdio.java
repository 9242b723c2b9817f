/*
 * Starts a FreeTTS speech server that takes requests over stdin/stdout instead of a socket. The
 * JSAPI engine adaptor is wrapped by a router, which a JSON receiver calls. The receiver, together
 * with a UTF-8 stdio transport, is handed to a unidirectional JSON protocol handler that is opened
 * last.
 */
package server;

import server.hrpc.common.HRMessageHandlerInterface;
import server.hrpc.common.HRReceiverRouterHandlerJSONInterface;
import server.hrpc.common.HRTransportInterface;
import server.hrpc.handler.HRMessageHandlerServerJSONProtocolUnidirectional;
import server.hrpc.handler.HRReceiverHandlerJSON;
import server.hrpc.sh.server.SHServerHandlerRouter;
import server.hrpc.transport.HRTransportStdioServer;
import server.log.common.CascadingLoggerInterface;
import server.log.common.SimpleLogger;
import server.sh.connections.SHEngineConnectorInterface;
import server.support.utilities.StackTrace;

/***************************************************************************
 * SHFreeTTS server based on server.hrpc, json data for method and arguments.
 * Transport is stdin/stdout, shStdio.
 * Uses a unidirectional JSON protocol.
 **************************************************************************/
public class SHFreeTTSServerHRPCStdio {

	public static void main(String[] args) {
		
		// Level 2 is passed to SimpleLogger, and the engine adaptor clones this logger for its own
		// messages.
		int logLevel=2;
		CascadingLoggerInterface log = new SimpleLogger(SHFreeTTSServerHRPCStdio.class, logLevel);
		log.notify("Freetts stdio server started");
		
		try{
			// Engine adaptor
			SHEngineConnectorInterface engine = new SHConnectorFreeTTSJSAPIServerAdaptor(log);
			
			// Receiver Router Handler 
			HRReceiverRouterHandlerJSONInterface receiverRouterHandler = new SHServerHandlerRouter(engine, log);
					
			// Message Handler Receiver
			HRReceiverHandlerJSON receiver = new HRReceiverHandlerJSON(receiverRouterHandler, log);
					
			// Transport, SHStdio
			HRTransportInterface transport = new HRTransportStdioServer("UTF-8");
			
			// Message Handler Server
			HRMessageHandlerInterface messageHandlerServer = new HRMessageHandlerServerJSONProtocolUnidirectional(transport, null, receiver, log);
			
			// Called only after every piece is built, because the handler received the transport
			// and receiver in its constructor.
			messageHandlerServer.open();
			
		} catch (Exception ex) {
			// Setup failures are logged with the full stack trace and are not rethrown, so main
			// returns normally.
			log.error("Error in method main:\n" + StackTrace.stackToString(ex));
		}
	}
	
}
