/*
 * Helper for routed method handlers that turns a method's outcome into a JSON-RPC response line
 * and sends it through the receiver handler. Successful results become result responses, while
 * false booleans and null objects become error responses using the codes in HRPCConstants. Every
 * response path ends in dispatchResponseResult or the JSONRPC2Error form of dispatchResponseError,
 * which both serialize the response and pass the text to the receiver handler.
 */
package server.hrpc.handler;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.util.NamedParamsRetriever;

import java.util.Arrays;
import java.util.Map;

import server.hrpc.common.HRPCConstants;
import server.hrpc.common.HRReceiverHandlerJSONInterface;
import server.log.common.CascadingLoggerInterface;

public class HRReceiverMethodHandlerJSON
{
	private CascadingLoggerInterface log;
	private HRReceiverHandlerJSONInterface fReceiverHandler;
	public HRReceiverMethodHandlerJSON(HRReceiverHandlerJSONInterface receiverHandler, CascadingLoggerInterface log)
	{
		fReceiverHandler = receiverHandler;
		this.log = log.clone(HRReceiverMethodHandlerJSON.class);
	}
	
	/**
	 * Expects named (object) parameters; a request with positional parameters fails this Map cast
	 * with a ClassCastException.
	 */
	public NamedParamsRetriever getNamedParamsRetriever(JSONRPC2Request request)
	{
		Map<String, Object> params = (Map) request.getParams(); 
	    return new NamedParamsRetriever(params);
	}

	public void dispatchResponseResult(Object result, String requestIdentifier)
	{
		// The response id is requestIdentifier, so the client can match the reply to its request.
		JSONRPC2Response response = new JSONRPC2Response(result, requestIdentifier);
		String jsonResponseString = response.toString();
		fReceiverHandler.dispatchResponseMessage(jsonResponseString);
	}
	
	public void dispatchResponseError(int code, String message, String data, String requestIdentifier)
	{
		JSONRPC2Error error = new JSONRPC2Error(code, message, data);
		dispatchResponseError(error, requestIdentifier);
	}
	
	public void dispatchResponseError(JSONRPC2Error error, String requestIdentifier)
	{
		// The error form of the response carries no result, only the error and the echoed id.
		JSONRPC2Response response = new JSONRPC2Response(error, requestIdentifier);
		String jsonResponseString = response.toString();
		fReceiverHandler.dispatchResponseMessage(jsonResponseString);
	}
	
	public void dispatchResponseVoid(String requestIdentifier)
	{
		// Methods with no return value still answer, with true as their result.
		dispatchResponseResult(true, requestIdentifier);
	}
	
	public void dispatchResponseBoolean(boolean status, String requestIdentifier)
	{
		// For example, status false sends error code 1 with message "Method returned false" and
		// data "none".
		if (status)
			dispatchResponseResult(true, requestIdentifier);
		else
			dispatchResponseError(HRPCConstants.METHOD_RETURNED_FALSE_CODE, HRPCConstants.METHOD_RETURNED_FALSE_MESSAGE, "none", requestIdentifier);
	}
	
	public void dispatchResponseBoolean(boolean status, String data, String requestIdentifier)
	{
		// Same as the two-argument form, except the caller's data string replaces "none" in the
		// error.
		if (status)
			dispatchResponseResult(true, requestIdentifier);
		else
			dispatchResponseError(HRPCConstants.METHOD_RETURNED_FALSE_CODE, HRPCConstants.METHOD_RETURNED_FALSE_MESSAGE, data, requestIdentifier);
	}
	
	public void dispatchResponseObject(Object result, String requestIdentifier)
	{
		// A null result is sent as error code 2, "Method returned null", rather than as a null
		// result.
		if (result != null)
			dispatchResponseResult(result, requestIdentifier);
		else
			dispatchResponseError(HRPCConstants.METHOD_RETURNED_NULL_CODE, HRPCConstants.METHOD_RETURNED_NULL_MESSAGE, "none", requestIdentifier);
	}
	
	public void dispatchResponseString(String result, String requestIdentifier)
	{
		dispatchResponseObject(result, requestIdentifier);
	}
	
	public void dispatchResponseStringArray(String[] result, String requestIdentifier)
	{
		// Wrapping the array as a list makes it serialize as a JSON array; a null array throws
		// NullPointerException in Arrays.asList before the null check is reached.
		dispatchResponseObject(Arrays.asList(result), requestIdentifier);
	}
}
