/*
 * Holds shared constants with no behaviour. They are dotted property-key strings grouped by
 * "module.", "engine.", "server.", "service." and "components." prefixes, the string values some
 * of those keys take, limits and defaults for volume, rate and pitch, and small enums for capital
 * indicators, message position, message type, method names and punctuation. Every value is a
 * literal except ENGINE_VOLUME_DEFAULT, which is defined as ENGINE_VOLUME_MAX.
 */
package server.sh.connections;

public class SHConstants
{
    /**
     * Marker values that allow detection of errors and disabled parameters in output.
     */
    public static String STRING_PARAMETER_ERROR = "ERROR";
    /**
     * The two float markers differ by one, so output can tell an error (-998) from a disabled
     * parameter (-999). Both lie below -100, the lowest rate or pitch, and below 0, the lowest
     * volume, so neither can be taken for a value inside those ranges.
     */
    public static final float FLOAT_PARAMETER_ERROR = -998f;

    public static String STRING_PARAMETER_DISABLED = "";
    /**
     * Unlike FLOAT_PARAMETER_ERROR, this marker and the two string markers are not final, so an
     * assignment anywhere in the program changes the value that every later reader sees.
     */
    public static float FLOAT_PARAMETER_DISABLED = -999f;

    public static final String PROP_MODULE_ENGINE_IDENTIFIER = "module.engine.identifier";
    public static final String PROP_MODULE_CLIENT_IDENTIFIER = "module.client.identifier";

    public static final String PROP_MODULE_HANDLES_SPLIT = "module.handles.split";
    public static final String PROP_MODULE_HANDLES_REPLACEMENT = "module.handles.replacement";
    public static final String PROP_MODULE_HANDLES_PUNCTUATION = "module.handles.punctuation";
    public static final String PROP_MODULE_PUNCTUATION_LEVEL = "module.punctuation.level";

    // "none", "spell", "pitch", or "icon."
    public static final String PROP_MODULE_CHAR_CAPITAL_INDICATOR = "module.char.capital.indicator";
    public static final String PROP_MODULE_CHAR_CAPITAL_INDICATOR_PITCH = "module.char.capital.indicator.pitch";
    public static final String PROP_MODULE_ROUTE_MESSAGE_TO_CHAR = "module.route.message.to.char";

    public static final String PROP_MODULE_SSML_MODE = "module.ssml.mode";

    public static final String PROP_MODULE_SPELLING_MODE = "module.spelling.mode";

    public static final String PROP_MODULE_HANDLES_PAUSE_RESUME = "module.handles.pause.resume";

    // Engine properties
    public static final String PROP_ENGINE_CLIENT_IDENTIFIER = "client.identifier";
    public static final String PROP_ENGINE_SUPPORTS_SPEAK_SYNC = "engine.supports.speak.sync";
    public static final String PROP_ENGINE_SUPPORTS_PUNCTUATION = "engine.supports.punctuation";
    public static final String PROP_ENGINE_PUNCTUATION_LEVEL = "engine.punctuation.level";
    public static final String PROP_ENGINE_SUPPORTS_PAUSE_RESUME = "engine.supports.pause.resume";

    public static final String PROP_ENGINE_SUPPORTS_SSML = "engine.supports.ssml";
    public static final String PROP_ENGINE_SSML_MODE = "engine.ssml.mode";

    public static final String PROP_ENGINE_SUPPORTS_AUDIO_DATA = "engine.supports.audio.data";
    public static final String PROP_ENGINE_REQUIRES_ISOLATION_RESTART = "engine.requires.isolation.restart";

    public static final String PROP_ENGINE_IDENTIFIER_DEFAULT = "engine.identifier.default";
    public static final String PROP_ENGINE_CONNECTOR_SUPPORTS_MULTI_ENGINES = "engine.connector.supports.multi.engines";
    public static final String PROP_ENGINE_DEBUG_MODE_CONNECTOR_IDENTIFIER = "engine.debug.mode.connector.identifier";
    public static final String PROP_ENGINE_PROTOCOL = "engine.protocol";
    public static final String PROP_ENGINE_PROTOCOL_VERSION = "engine.protocol.version";
    public static final String PROP_ENGINE_TEXT_FORMAT = "engine.text.format";
    public static final String PROP_ENGINE_USE_SONIC = "engine.use.sonic";
    public static final String PROP_ENGINE_USE_SONIC_PITCH = "engine.use.sonic.pitch";
    public static final String PROP_ENGINE_SAMPLE_RATE = "engine.sample.rate";
    public static final String PROP_ENGINE_FORCE_SLASH_PATHSEP = "engine.force.slash.pathsep";
    public static final String PROP_ENGINE_KEEP_ALIVE = "engine.keep.alive";
    public static final String PROP_ENGINE_CHAR_VOLUME = "engine.char.volume";

    public static final String PROP_SERVER_DEBUG_MODE = "server.debug.mode";
    public static final String PROP_SERVER_SOCKET_INET_PORT = "server.socket.inet.port";
    public static final String PROP_SERVER_SOCKET_UNIX_PATH = "server.socket.unix.path";
    public static final String PROP_SERVER_ENGINE_IDENTIFIER_CLIENT_DEFAULT =
        "server.engine.identifier.client.default";


    public static final String SERVER_TRANSPORT_MULTI_SOCKET_INET = "MultiClientSocketInet";
    public static final String SERVER_TRANSPORT_MULTI_SOCKET_UNIX = "MultiClientSocketUnix";
    public static final String SERVER_TRANSPORT_SINGLE_SOCKET_INET = "SingleClientSocketInet";
    public static final String SERVER_TRANSPORT_STDIO = "Stdio";


    // Module
    public static final String ENGINE_IDENTIFIER_DEFAULT = "default";
    public static final String ENGINE_LANGUAGE_CODE_DEFAULT = "en";
    /**
     * The engine, voice and variant defaults all use the same word "default", so the value alone
     * does not show which kind of identifier it names.
     */
    public static final String ENGINE_VOICE_IDENTIFIER_DEFAULT = "default";
    public static final String ENGINE_VARIANT_IDENTIFIER_DEFAULT = "default";
    public static final float ENGINE_VOLUME_MAX = 100f;
    public static final float ENGINE_VOLUME_MIN = 0f;
    /**
     * Because this is defined through ENGINE_VOLUME_MAX, changing the maximum also changes the
     * default. Both are compile-time constants that Java inlines, so classes reading them must be
     * recompiled after a change.
     */
    public static final float ENGINE_VOLUME_DEFAULT = ENGINE_VOLUME_MAX;
    /**
     * Rate and pitch share the range -100 to 100, and both default to 0, the midpoint: (-100 +
     * 100) / 2 = 0.
     */
    public static final float ENGINE_RATE_MAX = 100f;
    public static final float ENGINE_RATE_MIN = -100f;
    public static final float ENGINE_RATE_DEFAULT = 0f;
    public static final float ENGINE_PITCH_MAX = 100f;
    public static final float ENGINE_PITCH_MIN = -100f;
    public static final float ENGINE_PITCH_DEFAULT = 0f;

    // Punctuation levels for PROP_ENGINE_PUNCTUATION_LEVEL and PROP_MODULE_PUNCTUATION_LEVEL.
    public static final String ENGINE_PUNCTUATION_LEVEL_NONE = "none";
    /**
     * These three strings are the lower-case forms of the Punctuation enum constants, so
     * Enum.valueOf matches them only after they are upper-cased.
     */
    public static final String ENGINE_PUNCTUATION_LEVEL_ALL = "all";
    public static final String ENGINE_PUNCTUATION_LEVEL_SOME = "some";

    // Connectors
    public static final String ENGINE_CONNECTOR_IDENTIFIER_TC_SSIP_CLIENT = "tc-ssip-client";
    public static final String ENGINE_CONNECTOR_IDENTIFIER_MULTI_NATIVE = "multi-native";
    public static final String ENGINE_IDENTIFIER_SAPI5 = "sapi5";
    public static final String ENGINE_IDENTIFIER_FREETTS = "freetts";
    public static final String ENGINE_IDENTIFIER_ESPEAK = "espeak";
    public static final String ENGINE_IDENTIFIER_IBMTTS = "ibmtts";
    public static final String ENGINE_IDENTIFIER_MARYTTS = "marytts";

    // Protocols
    public static final String ENGINE_PROTOCOL_NATIVE = "stdio.native";
    public static final String ENGINE_PROTOCOL_SAPI5 = "com.sapi5";
    public static final String ENGINE_PROTOCOL_FREETTS = "stdio.connector.json";
    public static final String ENGINE_PROTOCOL_MARYTTS = "stdio.marytts";


    // Capital indicator methods.
    public enum CapitalIndicator { SPELL, PITCH, ICON, NONE };

    // Position of a message within a sequence of messages; SINGLE for a
    //   standalone message.
    public enum MessageState { BEGIN, MIDDLE, END, SINGLE };

    // Message types
    public enum MessageType { STANDARD, CHAR, KEY, SPELLING, SSML };

    // Methods available in all modules
    public enum MethodName { INITIALIZE,
        /**
         * Ordinals follow declaration order, so inserting a constant shifts every later ordinal.
         * The list does not mirror SHEngineConnectorInterface: pause, resume, cancel,
         * setEventsListener and checkEngine have no constant here, and UPDATE_PARAMETERS_DIRECTLY
         * has no matching interface method.
         */
        CLOSE,
        GET_ENGINE_IDENTIFIERS,
        SELECT_ENGINE,
        SPEAK,
        SELECT_LANGUAGE,
        GET_VOICE_IDENTIFIERS,
        SELECT_VOICE,
        GET_VARIANT_IDENTIFIERS,
        SELECT_VARIANT,
        SET_VOLUME,
        SET_RATE,
        SET_PITCH,
        GET_PROPERTY,
        SET_PROPERTY,
        UPDATE_PARAMETERS_DIRECTLY,
        /**
         * As the last of the seventeen constants, counted from INITIALIZE at 0, this one has
         * ordinal 16.
         */
        SET_AUDIO_DATA_HANDLER
    }


    // Punctuation modes.
    public enum Punctuation { SOME, ALL, NONE };


    public static final String PROP_SERVICE_TTS_USE = "service.tts.use";
    public static final String PROP_SERVICE_TTS_CLIENT_MODULE_TYPE = "service.tts.client.module.type";
    public static final String SERVICE_TTS_USE_UNIVERSAL = "universal";
    public static final String SERVICE_TTS_USE_CLIENT = "client";
    public static final String SERVICE_TTS_USE_SERVER = "server";
    public static final String SERVICE_TTS_CLIENT_MODULE_TYPE_BYPASS = "bypass";
    public static final String SERVICE_TTS_CLIENT_MODULE_TYPE_COMPLETE = "complete";
    public static final String SERVICE_TTS_CLIENT_MODULE_TYPE_SERVER_ENGINE = "server-engine";

    /**
     * The value "server" here is the same string as SERVICE_TTS_USE_SERVER, so a bare value does
     * not show which key it belongs to.
     */
    public static final String PROP_COMPONENTS_CONFIGURATION = "components.configuration";
    public static final String COMPONENTS_CONFIGURATION_SERVER = "server";
    public static final String COMPONENTS_CONFIGURATION_TTS = "tts";
}
