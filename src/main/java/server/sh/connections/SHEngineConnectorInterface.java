/*
 * Declares what a speech engine connector offers: setup and teardown with an engine check,
 * choosing engine, language, voice and variant, speaking with pause, resume and cancel, float
 * volume, rate and pitch, and string properties. Callers register an events listener and an audio
 * data handler through the two setters. Sixteen of the twenty-one methods return a boolean.
 */
package server.sh.connections;

//------------------------------------------------------------------------------
public interface SHEngineConnectorInterface
{
    //--------------------------------------------------------------------------
    public boolean initialize();
    public boolean close();
    public String[] getEngineIdentifiers();
    public boolean selectEngine(String identifier);
    public boolean selectLanguage(String languageCode);
    public String[] getVoiceIdentifiers();
    public boolean selectVoice(String identifier);
    public String[] getVariantIdentifiers();
    public boolean selectVariant(String identifier);
    public boolean speak(int messageID, String message, boolean sync);
    public boolean pause();
    public boolean resume();
    public boolean cancel();

    public boolean setVolume(float volume);
    public boolean setRate(float rate);
    public boolean setPitch(float pitch);

    public String getProperty(String key);
    public boolean setProperty(String key, String value);

    public boolean setEventsListener(SHEventsListenerInterface eventsListenerInstance);
    public boolean setAudioDataHandler(SHAudioDataHandlerInterface audioDataHandlerInstance);

    public void checkEngine();
}
