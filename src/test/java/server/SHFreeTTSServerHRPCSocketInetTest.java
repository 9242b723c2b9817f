/*
 * Runs the TCP server through its main on a free port and drives it with one client over JSON-RPC
 * lines. startServer captures stderr while main runs, so the start line can be checked, then
 * connects, initializes and selects the freetts engine once. The tests share the static client and
 * the one engine, so rate, pitch and voice settings carry over from test to test. JUnit fixes no
 * test order, so a test that depends on a setting sets it itself first.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import server.hrpc.common.HRPCConstants;

/**
 * The TCP server started by its main on a free port, and its one client. The engine is never
 * closed here, so every test shares the one connection.
 */
public class SHFreeTTSServerHRPCSocketInetTest
{
	private static String sStartLog;
	/**
	 * Kept as an Object so the test can compare it with Boolean true exactly as the answer parsed
	 * it.
	 */
	private static Object sInitialized;
	private static ServerClient sClient;

	@BeforeClass
	public static void startServer() throws Exception
	{
		int port = ServerClient.freePort();
		PrintStream err = System.err;
		ByteArrayOutputStream startLog = new ByteArrayOutputStream();
		// Only main's output goes to the buffer, and the finally block restores stderr even if
		// main throws.
		System.setErr(new PrintStream(startLog, true));
		try {
			SHFreeTTSServerHRPCSocketInet.main(new String[] {String.valueOf(port)});
		} finally {
			System.setErr(err);
		}
		sStartLog = startLog.toString();

		// connect retries every 100 ms, about 100 times, because the server binds its port on a
		// thread of its own.
		Socket socket = ServerClient.connect(port);
		// WAV files are counted and read in the parent folder of the FreeTTS base name property,
		// because that is where the file audio player writes them.
		sClient = new ServerClient(socket.getInputStream(), socket.getOutputStream(), new File(ServerClient.AUDIO_BASE).getParentFile());
		sInitialized = sClient.result("initialize", "");
		sClient.result("selectEngine", "\"identifier\":\"freetts\"");
	}

	@Test
	public void printsItsStartLineAndServesItsClient() throws Exception
	{
		assertTrue(sStartLog, sStartLog.startsWith("Freetts server started on port "));
		assertEquals(true, sInitialized);
		// checkEngine returns nothing, yet its void answer still arrives as result true.
		assertEquals(true, sClient.result("checkEngine", ""));
	}

	@Test
	public void choosesEngineVoiceLanguageAndVariant() throws Exception
	{
		assertEquals(Arrays.asList("freetts"), sClient.result("getEngineIdentifiers", ""));
		assertEquals(true, sClient.result("selectEngine", "\"identifier\":\"freetts\""));
		assertEquals(Arrays.asList("kevin en us", "kevin16 en us"), sClient.result("getVoiceIdentifiers", ""));
		assertEquals(true, sClient.result("selectVoice", "\"identifier\":\"kevin16 en us\""));
		assertEquals(true, sClient.result("selectLanguage", "\"languageCode\":\"en\""));
		// No variants are listed, but selecting "any" is still answered true.
		assertEquals(Arrays.asList(), sClient.result("getVariantIdentifiers", ""));
		assertEquals(true, sClient.result("selectVariant", "\"identifier\":\"any\""));
	}

	@Test
	public void speaksIntoAudio() throws Exception
	{
		// A plain '&' and '<' are spoken as text, not read as markup.
		File wav = sClient.speak("Tom & Jerry, 1 < 2");
		byte[] samples = ServerClient.samples(wav);
		assertTrue(samples.length > 0);
		// Compared with an all-zero array of the same length, so the speech must not be pure
		// silence.
		assertFalse("silent", Arrays.equals(samples, new byte[samples.length]));

		// An asynchronous speak is answered at once; the next synchronous one waits for the queue,
		// after which both have written their audio beside the first.
		assertEquals(true, sClient.result("speak", "\"messageID\":2,\"message\":\"first\",\"sync\":false"));
		// The sync speak is answered only after the queued async speak, so the folder then holds 3
		// WAV files: the first speech and these two.
		assertEquals(true, sClient.result("speak", "\"messageID\":3,\"message\":\"second\",\"sync\":true"));
		assertEquals(3, sClient.wavFiles().length);

		int falseCode = HRPCConstants.METHOD_RETURNED_FALSE_CODE;
		// The unclosed "<b" makes speak return false, which arrives as an error code rather than
		// as result false.
		assertEquals(falseCode, sClient.errorCode("speak", "\"messageID\":4,\"message\":\"<b oops\",\"sync\":true"));
		assertEquals(true, sClient.result("cancel", ""));
		// Right after cancel, pause returns false and is answered with the false error code.
		assertEquals(falseCode, sClient.errorCode("pause", ""));
		assertEquals(true, sClient.result("resume", ""));
	}

	@Test
	public void voiceSettingsChangeTheNextSpeech() throws Exception
	{
		String text = "The quick brown fox jumps over the lazy dog";
		assertEquals(true, sClient.result("setRate", "\"rate\":0"));
		int slow = ServerClient.frames(sClient.speak(text));
		assertEquals(true, sClient.result("setRate", "\"rate\":100"));
		int fast = ServerClient.frames(sClient.speak(text));
		// The fast speech must have under 80 percent of the slow frames; for example, 50000 slow
		// frames need fewer than 40000 fast ones.
		assertTrue(slow + " frames at rate 0, " + fast + " at 100", fast < slow * 0.8);

		byte[] plain = ServerClient.samples(sClient.speak(text));
		assertEquals(true, sClient.result("setPitch", "\"pitch\":50"));
		assertFalse(Arrays.equals(plain, ServerClient.samples(sClient.speak(text))));
		// Pitch goes back to 0 so that later tests do not speak with the raised pitch.
		assertEquals(true, sClient.result("setPitch", "\"pitch\":0"));

		// The file player keeps the volume out of the WAV data, so only the answer is seen here.
		assertEquals(true, sClient.result("setVolume", "\"volume\":50"));
	}

	@Test
	public void rateOutOfRangeIsClamped() throws Exception
	{
		String text = "Clamped on both ends";
		// Rate is set without an assert because this only fixes the reference audio that the
		// clamped rate must match.
		sClient.result("setRate", "\"rate\":100");
		byte[] top = ServerClient.samples(sClient.speak(text));
		assertEquals(true, sClient.result("setRate", "\"rate\":400"));
		// Rate 400 is answered true and gives audio byte-identical to rate 100, and below, -300
		// matches rate 0.
		assertArrayEquals(top, ServerClient.samples(sClient.speak(text)));

		sClient.result("setRate", "\"rate\":0");
		byte[] bottom = ServerClient.samples(sClient.speak(text));
		assertEquals(true, sClient.result("setRate", "\"rate\":-300"));
		assertArrayEquals(bottom, ServerClient.samples(sClient.speak(text)));
	}

	@Test
	public void answersPropertiesOfTheAdaptor() throws Exception
	{
		// The property value is the string "true", not a Boolean.
		assertEquals("true", sClient.result("getProperty", "\"key\":\"engine.requires.isolation.restart\""));
		assertEquals(HRPCConstants.METHOD_RETURNED_NULL_CODE, sClient.errorCode("getProperty", "\"key\":\"no.such.key\""));
		assertEquals(HRPCConstants.METHOD_RETURNED_FALSE_CODE, sClient.errorCode("setProperty", "\"key\":\"k\",\"value\":\"v\""));
	}

	@Test
	public void answersBadRequestsWithErrorsAndStaysOpen() throws Exception
	{
		int invalidParams = JSONRPC2Error.INVALID_PARAMS.getCode();
		assertEquals(invalidParams, sClient.errorCode("setRate", ""));
		assertEquals(invalidParams, sClient.errorCode("speak", "\"messageID\":\"one\",\"message\":\"a\",\"sync\":true"));
		// setEventsListener has no case in the router, so it is answered METHOD_NOT_FOUND.
		assertEquals(JSONRPC2Error.METHOD_NOT_FOUND.getCode(), sClient.errorCode("setEventsListener", ""));

		JSONRPC2Response response = JSONRPC2Response.parse(sClient.send("Other;{\"jsonrpc\":\"2.0\",\"method\":\"checkEngine\",\"id\":\"x\"}"));
		assertEquals("x", response.getID());
		assertEquals(JSONRPC2Error.METHOD_NOT_FOUND, response.getError());

		response = JSONRPC2Response.parse(sClient.send("SHEngineConnector;not json"));
		assertNull(response.getID());
		assertEquals(JSONRPC2Error.PARSE_ERROR, response.getError());

		// After the bad lines, the same connection still answers normally.
		assertEquals(true, sClient.result("checkEngine", ""));
	}
}
