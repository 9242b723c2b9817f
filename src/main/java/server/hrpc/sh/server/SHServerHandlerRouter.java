/*
 * Turns each request line into one engine call and one JSON-RPC answer. routeHandlers parses the
 * request and checks the handler name, routeEngine maps the method name to the matching engine
 * call, and every answer or error goes out through the shared method handler. setReceiverHandler
 * must run before the first request, because it creates that method handler. Parse errors,
 * JSONRPC2Error throws and other exceptions are each caught and answered as errors, so any path
 * that completes returns true.
 */
package server.hrpc.sh.server;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2ParseException;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.util.NamedParamsRetriever;

import server.hrpc.common.HRReceiverHandlerJSONInterface;
import server.hrpc.common.HRReceiverRouterHandlerJSONInterface;
import server.hrpc.handler.HRReceiverMethodHandlerJSON;
import server.log.common.CascadingLoggerInterface;
import server.sh.connections.SHEngineConnectorInterface;
import server.support.utilities.StackTrace;

/**
 * Routes each "<handler name>;<JSON-RPC request>" line to the engine: the JSON-RPC method names the
 * SHEngineConnectorInterface method, its named params are that method's arguments.
 */
public class SHServerHandlerRouter implements HRReceiverRouterHandlerJSONInterface
{
	/**
	 * Only this handler name reaches the engine; the socket test sends "Other;" and gets
	 * METHOD_NOT_FOUND with its id kept.
	 */
	public static final String ENGINE_HANDLER_NAME = "SHEngineConnector";

	private CascadingLoggerInterface log;
	private SHEngineConnectorInterface fEngine;
	private HRReceiverMethodHandlerJSON fMethodHandler;

	public SHServerHandlerRouter(SHEngineConnectorInterface engine, CascadingLoggerInterface log)
	{
		this.log = log.clone(SHServerHandlerRouter.class);
		fEngine = engine;
	}

	public void setReceiverHandler(HRReceiverHandlerJSONInterface receiverHandler)
	{
		// fMethodHandler stays null until this runs, and routeHandlers and params both dereference
		// it.
		fMethodHandler = new HRReceiverMethodHandlerJSON(receiverHandler, log);
	}

	public boolean routeHandlers(String handlerName, String jsonRequestString)
	{
		JSONRPC2Request request;
		try {
			request = JSONRPC2Request.parse(jsonRequestString);
		} catch (JSONRPC2ParseException ex) {
			// No id can be read from text that failed to parse, so the error goes out with a null
			// id, as the test of "not json" expects.
			fMethodHandler.dispatchResponseError(JSONRPC2Error.PARSE_ERROR, null);
			return true;
		}
		// The id is answered as a string, so a request with numeric id 1 gets "id":"1" back, which
		// is what the stdio test compares against.
		String id = (request.getID() == null) ? null : request.getID().toString();

		try {
			if (handlerName.equals(ENGINE_HANDLER_NAME))
				routeEngine(request, id);
			else
				fMethodHandler.dispatchResponseError(JSONRPC2Error.METHOD_NOT_FOUND, id);
		} catch (JSONRPC2Error error) {
			// Catches METHOD_NOT_FOUND from the end of routeEngine and errors from the
			// named-params getters, such as the INVALID_PARAMS the tests get for setRate with no
			// rate or for a messageID of "one".
			fMethodHandler.dispatchResponseError(error, id);
		} catch (Exception ex) {
			log.error("Error in routeHandlers method:\n" + StackTrace.stackToString(ex));
			// Any other exception is logged with its stack trace and answered as INTERNAL_ERROR,
			// so the request still gets a reply.
			fMethodHandler.dispatchResponseError(JSONRPC2Error.INTERNAL_ERROR, id);
		}
		// Failed requests return true as well, and the socket test sees the connection keep
		// answering after its bad requests.
		return true;
	}

	private void routeEngine(JSONRPC2Request request, String id) throws JSONRPC2Error
	{
		HRReceiverMethodHandlerJSON out = fMethodHandler;
		switch (request.getMethod()) {
		// Boolean results go through dispatchResponseBoolean, and the tests show a false engine
		// result arriving as an error with METHOD_RETURNED_FALSE_CODE rather than as result false.
		case "initialize":            out.dispatchResponseBoolean(fEngine.initialize(), id); return;
		case "close":                 out.dispatchResponseBoolean(fEngine.close(), id); return;
		// checkEngine has no return value; if it does not throw, the void answer reaches the
		// client as result true.
		case "checkEngine":           fEngine.checkEngine(); out.dispatchResponseVoid(id); return;
		case "getEngineIdentifiers":  out.dispatchResponseStringArray(fEngine.getEngineIdentifiers(), id); return;
		// Params are read only in the cases that need them, and a missing or wrongly typed param
		// throws before the engine is called.
		case "selectEngine":          out.dispatchResponseBoolean(fEngine.selectEngine(params(request).getString("identifier")), id); return;
		case "selectLanguage":        out.dispatchResponseBoolean(fEngine.selectLanguage(params(request).getString("languageCode")), id); return;
		case "getVoiceIdentifiers":   out.dispatchResponseStringArray(fEngine.getVoiceIdentifiers(), id); return;
		case "selectVoice":           out.dispatchResponseBoolean(fEngine.selectVoice(params(request).getString("identifier")), id); return;
		case "getVariantIdentifiers": out.dispatchResponseStringArray(fEngine.getVariantIdentifiers(), id); return;
		case "selectVariant":         out.dispatchResponseBoolean(fEngine.selectVariant(params(request).getString("identifier")), id); return;
		case "speak": {
			NamedParamsRetriever params = params(request);
			// All three params are read before speak runs, so one bad param stops the whole call.
			out.dispatchResponseBoolean(fEngine.speak(params.getInt("messageID"), params.getString("message"), params.getBoolean("sync")), id);
			return;
		}
		case "pause":                 out.dispatchResponseBoolean(fEngine.pause(), id); return;
		case "resume":                out.dispatchResponseBoolean(fEngine.resume(), id); return;
		case "cancel":                out.dispatchResponseBoolean(fEngine.cancel(), id); return;
		case "setVolume":             out.dispatchResponseBoolean(fEngine.setVolume(params(request).getFloat("volume")), id); return;
		case "setRate":               out.dispatchResponseBoolean(fEngine.setRate(params(request).getFloat("rate")), id); return;
		case "setPitch":              out.dispatchResponseBoolean(fEngine.setPitch(params(request).getFloat("pitch")), id); return;
		// A null property arrives as an error with METHOD_RETURNED_NULL_CODE, as the test of
		// "no.such.key" shows.
		case "getProperty":           out.dispatchResponseString(fEngine.getProperty(params(request).getString("key")), id); return;
		case "setProperty": {
			NamedParamsRetriever params = params(request);
			out.dispatchResponseBoolean(fEngine.setProperty(params.getString("key"), params.getString("value")), id);
			return;
		}
		}
		// Every case returns, so only a method name with no matching case reaches this line.
		throw JSONRPC2Error.METHOD_NOT_FOUND;
	}

	private NamedParamsRetriever params(JSONRPC2Request request)
	{
		return fMethodHandler.getNamedParamsRetriever(request);
	}
}
