/*
 * Contract for routing a named handler's JSON request text; the receiver registers itself through
 * setReceiverHandler so routes can reply.
 */
package server.hrpc.common;

public interface HRReceiverRouterHandlerJSONInterface
{
	public void setReceiverHandler(HRReceiverHandlerJSONInterface receiverHandler);
	
	public boolean routeHandlers(String handlerName, String jsonRequestString);	

}
