package server.sh.connections;

/**
 * Set through SHEngineConnectorInterface.setAudioDataHandler. It receives audio bytes emitted by
 * the engine.
 */
public interface SHAudioDataHandlerInterface
{
    //--------------------------------------------------------------------------
    /**
     * Handle data emitted by the engine for a message.
     *
     * @param audioData raw audio bytes
     */
    public boolean processAudio(byte[] audioData);
}
