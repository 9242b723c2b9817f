package server.sh.connections;

/**
 * Every callback carries the emitting engine's identifier along with the message ID. One listener
 * can therefore serve several engines and still tell their events apart. The callbacks return
 * nothing, so a listener has no way to report back that it failed to handle an event.
 */
public interface SHEventsListenerInterface
{
    //--------------------------------------------------------------------------
    /** Handle messageBegin() event emitted by the engine.
     *
     * @param engineIdentifier ID of engine emitting the event.
     * @param conversationID ID of the message.
     */
    public void messageBegin(String engineIdentifier, int conversationID);


    //--------------------------------------------------------------------------
    /** Handle messageEnd() event emitted by the engine.
     *
     * @param engineIdentifier ID of engine emitting the event.
     * @param conversationID ID of the message.
     */
    public void messageEnd(String engineIdentifier, int conversationID);


    //--------------------------------------------------------------------------
    /** Handle messagePause() event emitted by the engine.
     *
     * @param engineIdentifier ID of engine emitting the event.
     * @param conversationID ID of the message.
     */
    public void messagePause(String engineIdentifier, int conversationID);


    //--------------------------------------------------------------------------
    /** Handle messageResume() event emitted by the engine.
     *
     * @param engineIdentifier ID of engine emitting the event.
     * @param conversationID ID of the message.
     */
    public void messageResume(String engineIdentifier, int conversationID);


    //--------------------------------------------------------------------------
    /** Handle messageCancel() event emitted by the engine.
     *
     * @param engineIdentifier ID of engine emitting the event.
     * @param conversationID ID of the message.
     */
    public void messageCancel(String engineIdentifier, int conversationID);
}
