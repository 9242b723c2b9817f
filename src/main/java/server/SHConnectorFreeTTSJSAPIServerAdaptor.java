package server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.speech.Central;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerModeDesc;
import javax.speech.synthesis.Voice;

import server.log.common.BasicLogger;
import server.log.common.CascadingLoggerInterface;
import server.sh.connections.SHAudioDataHandlerInterface;
import server.sh.connections.SHConstants;
import server.sh.connections.SHEngineConnectorInterface;
import server.sh.connections.SHEventsListenerInterface;

/*******************************************************************************
 * An adaptor for the freetts engine.
 * This adaptor is called from within a client/server architecture.
 * It is a server for end user clients, but it is the jsapi client of the freetts synthesizer.
 ******************************************************************************/
public class SHConnectorFreeTTSJSAPIServerAdaptor implements
		SHEngineConnectorInterface {
	
	private CascadingLoggerInterface log;
	/**
	 * Name prefix used when selectVoice is given "default". It is matched with startsWith against
	 * the engine's voice names, so any voice whose name begins with it qualifies.
	 */
	private static String VOICE_IDENTIFIER_DEFAULT = "kevin16";

	// Synthesizer 
	private Synthesizer fSynthesizer;
	private SynthesizerModeDesc fDesc;
	/**
	 * Stays empty until selectVoice first sets a voice. While it is empty, an unknown identifier
	 * falls back to the first voice instead of failing.
	 */
	private String fVoiceIdentifier="";
	/**
	 * Read from the engine right after a voice is set. It stays 0 until then, so setPitch before
	 * any voice selection computes a pitch of 0 for every offset.
	 */
	private float fBasePitch=0;
	/**
	 * Filled on the first successful getVoiceIdentifiers call and never cleared, so later calls
	 * return the same array.
	 */
	private String[] fVoiceIdentifiersCache;
	/**
	 * selectEngine only selects the default voice while this is false. close resets it so the next
	 * selectEngine allocates the synthesizer again.
	 */
	private boolean fVoiceSelectedOnce=false;
	
	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	public SHConnectorFreeTTSJSAPIServerAdaptor(CascadingLoggerInterface logger) {
		log = logger.clone(SHConnectorFreeTTSJSAPIServerAdaptor.class);
	}
	
	/***************************************************************************
	 * Initializes the freetts engine.
	 * Returns true iff the initialization is successful.
	***************************************************************************/
	public boolean initialize() {
		try {
			// The null engine name, running state and voice leave those criteria open. Only mode
			// "general" and Locale.US are required.
			fDesc = new SynthesizerModeDesc( //
					null, // engine name
					"general", // mode name
					Locale.US, //
					null, // running
					null); // voice
			
			// Central returns null when no registered engine matches the description. The JSAPI
			// engine list comes from speech.properties, hence the message below.
			fSynthesizer = Central.createSynthesizer(fDesc);

			// Test if there is a speech.properties file 
			if (fSynthesizer == null) {
				String message = "\n" +
						"Can't find synthesizer.\n" +
						"Make sure that there is a \"speech.properties\" file " +
						"at either of these locations: \n";
				message += "user.home    : " + System.getProperty ("user.home") + "\n";
				message += "java.home/lib: " + System.getProperty ("java.home") + File.separator + "lib" + "\n";
				BasicLogger.notifyPrintln(message);
				// Ends the whole process rather than returning false, because every other method
				// uses fSynthesizer without a null check.
				System.exit(1);
			}
		} catch (Exception ex) {
			log.error("Error in initialize method:\n" + ex);
			return false;
		}
		return true;
	}
	
	/***************************************************************************
	 * Closes the freetts engine.
	 * Returns true iff the close is successful.
	***************************************************************************/
	public boolean close() {
		try {
			fSynthesizer.deallocate();
			// Blocks until deallocation completes, so a following selectVoice starts its allocate
			// from the DEALLOCATED state. Calling close before initialize throws inside the try
			// and returns false.
			fSynthesizer.waitEngineState(Synthesizer.DEALLOCATED);
			fVoiceSelectedOnce = false;
		} catch (Exception ex) {
			log.error("Error in close method:\n" + ex);
			return false;
		}
		return true;
	}
	
	/***************************************************************************
	 * Allows to do some minimal testing of the avaiability of the engine.
	 * In this implementation, does nothing. 
	***************************************************************************/
	public void checkEngine() {
		return;
	}
	
	/***************************************************************************
	 * Gets an array of String containing the identifiers of the synthesizers 
	 * available in this adaptor.
	 * Returns null if there is an error.
	***************************************************************************/
	public String[] getEngineIdentifiers() {
		try {
			return new String[] {"freetts"};
		} catch (Exception ex) {
			log.error("Error in getEngineIdentifiers method:\n" + ex);
		}
		return null;
	}

	/***************************************************************************
	 * Selects a tts engine given its identifier in the array of synthesizers
	 * returned by the adaptor during getEngineIdentifiers.
	 * The identifier is ignored; the first call selects the default voice.
	 * Returns true if the selection is successful.
	***************************************************************************/
	public boolean selectEngine(String engineIdentifier) {
		try {
			boolean status=true;
			// The identifier is ignored. After the first successful call, later calls return true
			// without touching the engine.
			if(!fVoiceSelectedOnce) {
				// Select the default value
				status=selectVoice("default");
				if(status) {
					fVoiceSelectedOnce=true;
				}
			}
		return status;
		} catch (Exception ex) {
			log.error("Error in selectEngine method:\n" + ex);
		}
		return false;
	}

	/***************************************************************************
	* Set the current language. 
	 * In this implementation, does nothing. 
	* Returns true iff the operation is successful. 
	*/
	public boolean selectLanguage(String languageCode) {
		return true;
	}

	/***************************************************************************
	 * Returns an array containing the voice identifiers available for the 
	 * selected synthesizer.
	 * Returns null if there is an error.
	***************************************************************************/
	public String[] getVoiceIdentifiers() {
		try {
			
			// Cache array of all voice identifiers.
			if (fVoiceIdentifiersCache != null) {
				return fVoiceIdentifiersCache;
			}
			
			List<String> voiceIdentifierList = new ArrayList<String>();
			// Requires a successful initialize. Otherwise fSynthesizer is null and the method logs
			// and returns null.
			fDesc = (SynthesizerModeDesc) fSynthesizer.getEngineModeDesc();
			Voice[] voices = fDesc.getVoices();
			for (int j = 0; j < voices.length; j++) {
				// Every voice gets a fixed " en us" suffix, e.g. "kevin16 en us". selectVoice
				// strips the last two words again before matching.
				voiceIdentifierList.add( voices[j].getName() + " " + "en" + " " + "us");
			}
			fVoiceIdentifiersCache = voiceIdentifierList.toArray(new String[voiceIdentifierList.size()]);
			return fVoiceIdentifiersCache;
			
		} catch (Exception ex) {
			log.error("Error in getVoiceIdentifiers method:\n" + ex);
		}
		return null;
	}

	/***************************************************************************
	 * Selects a voice identifier in the array given by getVoiceIdentifiers.
	 * Chooses the first available voice if the voiceIdentifier is not found
	 * and no voice has been selected yet.
	 * Returns true if the selection is successful (voiceIdentifier must be contained
	 * in the array returned by getVoiceIdentifiers. OK for default.).
	 * False otherwise.
	***************************************************************************/
	public boolean selectVoice(String voiceIdentifier) {
		// Strip the trailing language and country parts (e.g. " en us") from the voice identifier
		voiceIdentifier = voiceIdentifier.replaceAll(" [a-zA-Z]+ [a-zA-Z]+$", "");
		// Compared after stripping, so "default en us" also maps to the default voice.
		if (voiceIdentifier.equals("default")) {
			voiceIdentifier = VOICE_IDENTIFIER_DEFAULT;
		}

		String previousVoiceIdentifier = fVoiceIdentifier;
		boolean voiceFoundFlag = false;

		Voice voice = null;
		Voice defaultVoice = null;
		
		try {

			// Get the engine description
			fDesc = (SynthesizerModeDesc) fSynthesizer.getEngineModeDesc();

			// Find the desired voice in that description
			Voice[] voices = fDesc.getVoices();
			for (int j = 0; j < voices.length; j++) {
				// Always the first engine voice. It stays null only if the engine lists no voices.
				if (defaultVoice == null) {
					defaultVoice = voices[0];
				}
				// Prefix match, first hit wins: "kevin" selects whichever kevin voice is listed
				// first.
				if (voices[j].getName().startsWith(voiceIdentifier)) {
					voice = voices[j];
					break;
				}
			}
			
		} catch (Exception ex) {
			log.error("Error in selectVoice method:\n" + ex);
			return false;
		}

		// Error if voice not found
		if (voice == null) {
			// Fallback only before any voice was ever selected. Later, an unknown identifier
			// returns false and leaves the current voice in place.
			if (!previousVoiceIdentifier.equals("")) {
				//User error. Return and keep the current voice.
				return false;
			} else {
				voice = defaultVoice;
			}
		} else {
			voiceFoundFlag = true;
		}

		try {

			// Allocate synthesizer
			fSynthesizer.allocate();
			fSynthesizer.resume();

			// -- Waits until allocation finished
			fSynthesizer.waitEngineState(Synthesizer.ALLOCATED);

			// Set synthesizer to the desired voice
			fSynthesizer.getSynthesizerProperties().setVoice(voice);
			fVoiceIdentifier = voice.getName();

			// Get the default pitch. setPitch to default will set this value plus any user defined offset
			fBasePitch = fSynthesizer.getSynthesizerProperties().getPitch();

		} catch (Exception ex) {
			log.error("Error in selectVoice method:\n" + ex);
			return false;
		}
		// False after a fallback even though the first voice was set, so the caller's "default"
		// selection in selectEngine is not marked done.
		return voiceFoundFlag;
	}
	
	/***************************************************************************
	 * Returns an array containing the voice variant identifiers available
	 * in the selected voice.
	 * In this implementation, does nothing. 
	 * Always returns an empty collection (no variant available).
	***************************************************************************/
	public String[] getVariantIdentifiers() {
		return new String[0];
	}

	/***************************************************************************
	 * Selects the given variant for the current voice.
	 * In this implementation, does nothing. 
	 * Returns true iff the selection is successful.
	 */
	public boolean selectVariant(String variantIdentifier) {
		return true;
	}

	/***************************************************************************
	 * TTS the given message, using the given message identifier to distinguish it.
	 * If speakSync is true, the call waits until the synthesizer queue is empty
	 * before returning. Otherwise, it is an asynchronous call.
	 * Returns true iff the speaking is successful (received sync/async call).
	***************************************************************************/
	public boolean speak(int messageIdentifier, String message, boolean speakSync) {
		try {
			// Markup in the message is read as JSML. A '&' that starts no entity and a '<' that
			// starts no tag are escaped, so they are spoken as text. Malformed markup makes speak
			// throw, and the method returns false.
			message = message.replaceAll("&(?!#?\\w+;)", "&amp;").replaceAll("<(?![\\w/!?])", "&lt;");
			String jsmlMessage = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><jsml>" + message + "</jsml>";

			fSynthesizer.speak(jsmlMessage, null);
			if(speakSync){
				// Wait until speak finished. The queue itself is watched: the engine's QUEUE_EMPTY
				// state can stay unset after the last item is spoken.
				while (fSynthesizer.enumerateQueue().hasMoreElements()) {
					Thread.sleep(10);
				}
			}
		} catch (Exception ex) {
			log.error("Error in speak method:\n" + ex);
			return false;
		}
		return true;
	}
	
	/***************************************************************************
	 * Pause the speech
	 * In this implementation, does nothing. Returns false.
	 */
	public boolean pause() {
		return false;
	}

	/***************************************************************************
	 * Resume the play
	 * In this implementation, does nothing. Returns true.
	 * @return true iff the operation is successful
	 */
	public boolean resume() {
		return true;
	}

	/***************************************************************************
	 * Cancel all the speak calls in the queue
	 * @return true iff the operation is successful
	 */
	public boolean cancel() {
		// Cancel the whole queue, ie all speak calls that have not been spoken yet.
		fSynthesizer.cancelAll();
		return true;
	}

	/***************************************************************************
	 * Set the pitch of the synthesized audio data as an offset in percent
	 * from the base pitch of the selected voice. 0 keeps the base pitch,
	 * 50 is 50% higher, -50 is 50% lower.
	 * @return true iff the operation is successful
	 */
	public boolean setPitch(float pitchOffset) {
		try {
			// Offset 50 with base 100 gives ratio 1.5, i.e. 150. Offset -100 gives 0.
			float pitchRatio = (float)(pitchOffset + 100.0)/100.0F;
			float requiredPitch = pitchRatio*fBasePitch;
				
			fSynthesizer.getSynthesizerProperties().setPitch(requiredPitch);
		} catch (Exception ex) {
			log.error("Error in setPitch method:\n" + ex);
			return false;
		}
		return true;
	}

	/***************************************************************************
	 * Set the rate of the synthesized audio data, between 0 (very low) and 100 (very high).
	 * For FreeTTS, 0 is 180 and 100 is 265 words per minute.
	 * @return true iff the operation is successful
	 */
	public boolean setRate(float rate) {
		try {
			// Out-of-range rates are clamped rather than rejected.
			if (rate > 100.0) {rate = (float) 100.0;}
			else if (rate < 0.0) {rate = (float) 0.0;}
			// 0 gives 180, 50 gives 222.5 and 100 gives 265 words per minute.
			float freeTTSRate = (float)(180.0+0.85*rate);
			fSynthesizer.getSynthesizerProperties().setSpeakingRate(freeTTSRate);
		} catch (Exception ex) {
			log.error("Error in setRate method:\n" + ex);
			return false;
		}
		return true;
	}
	
	/***************************************************************************
	 * Set the volume of the synthesized audio data, between 0 (very quiet) and 100 (very loud).
	 * For FreeTTS, 0 is 0.9 and 100 is 1.0.
	 * @return true iff the operation is successful
	 */
	public boolean setVolume(float volume) {
		try {
			if (volume > SHConstants.ENGINE_VOLUME_MAX) {volume = SHConstants.ENGINE_VOLUME_MAX;}
			else if (volume < SHConstants.ENGINE_VOLUME_MIN) {volume = SHConstants.ENGINE_VOLUME_MIN;}
			// 0 gives 0.9, 50 gives 0.95 and 100 gives 1.0. Only the top tenth of the JSAPI volume
			// range is used.
			float freeTTSVolume = (float)(0.9+0.001*volume);
			fSynthesizer.getSynthesizerProperties().setVolume(freeTTSVolume);
		} catch (Exception ex) {
			log.error("Error in setVolume method:\n" + ex);
			return false;
		}
		return true;
	}
	
	
	/*************************************************************************************
	 * Returns the value of the given property. Returns null if the property does not exist
	 * or is not set (no default value is defined).
	 * Supported properties include:
	 * - "engine.supports.speak.sync"
	 * - "engine.requires.isolation.restart"
	 * - "engine.supports.punctuation"
	 * - "engine.punctuation.level"
	 * - "engine.supports.pause.resume"
	 * - "engine.supports.ssml"
	 * - "engine.supports.audio.data"
	 * - "engine.identifier.default": the engine to use for selectEngine("default"). Defines the "default" engine identifier.
	 ************************************************************************************/
	public String getProperty(String key){
		if(key == null){
			return null;
		}
		// Properties of the engine.
		if(key.equals("engine.supports.speak.sync")){
			return "true";
		}
		if(key.equals("engine.requires.isolation.restart")){
			return "true";
		}
		if(key.equals("engine.supports.punctuation")){
			return "false";
		}
		if(key.equals("engine.punctuation.level")){
			return "none";
		}
		if(key.equals("engine.supports.pause.resume")){
			return "false";
		}
		if(key.equals("engine.supports.ssml")){
			return "false";
		}
		if(key.equals("engine.supports.audio.data")){
			return "false";
		}
		// Properties of the adaptor.
		if(key.equals("engine.identifier.default")){
			// Must match the single identifier returned by getEngineIdentifiers.
			return "freetts";
		}
		return null;
	}

	public boolean setProperty(String key, String value) {
		// Always false. This adaptor accepts no properties, events listener or audio handler.
		return false;
	}
	
	public boolean setEventsListener(SHEventsListenerInterface eventsListener){
		return false;
	}
	
	public boolean setAudioDataHandler(SHAudioDataHandlerInterface audioListener){
		return false;
	}
}
