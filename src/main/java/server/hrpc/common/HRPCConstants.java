/*
 * Wire-format tokens and error codes shared by the request and response handlers.
 */
package server.hrpc.common;

public class HRPCConstants
{
	/**
	 * Separator between a message's handler name and its JSON body; HRReceiverHandlerJSON splits
	 * incoming lines on it.
	 */
	public static final String HPR_MESSAGE_SEP = ";";
	public static final String HPR_REQUEST = "Q"+HPR_MESSAGE_SEP;
	public static final String HPR_RESPONSE = "P"+HPR_MESSAGE_SEP;
	public static final String HPR_JSON = "J"+HPR_MESSAGE_SEP;
	
	/**
	 * Codes and messages that HRReceiverMethodHandlerJSON sends as errors when a method reports
	 * false or returns null.
	 */
	public static final int	   METHOD_RETURNED_FALSE_CODE 	= 1;
	public static final String METHOD_RETURNED_FALSE_MESSAGE= "Method returned false";
	public static final int	   METHOD_RETURNED_NULL_CODE 	= 2;
	public static final String METHOD_RETURNED_NULL_MESSAGE = "Method returned null";

}
