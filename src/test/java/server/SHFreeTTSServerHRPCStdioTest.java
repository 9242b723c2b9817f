package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import server.hrpc.common.HRPCConstants;

/**
 * The stdio server as the README starts it, each test in a process of its own: FreeTTS can't
 * allocate again in a JVM whose engine was closed, and a voice once set can't be unset.
 */
public class SHFreeTTSServerHRPCStdioTest
{
	private static final File AUDIO_DIR = new File(new File(ServerClient.AUDIO_BASE).getParentFile().getParentFile(), "audio-stdio");

	private Process fProcess;

	private ServerClient startServer() throws Exception
	{
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		for (String key : new String[] {"user.home", "freetts.voices", "com.sun.speech.freetts.voice.defaultAudioPlayer"})
			command.add("-D" + key + "=" + System.getProperty(key));
		command.add("-Dcom.sun.speech.freetts.AudioPlayer.baseName=" + new File(AUDIO_DIR, "stdio"));
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("server.SHFreeTTSServerHRPCStdio");
		fProcess = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		return new ServerClient(fProcess.getInputStream(), fProcess.getOutputStream(), AUDIO_DIR);
	}

	@After
	public void stopServer()
	{
		fProcess.destroyForcibly();
	}

	@Test
	public void answersEachLineOnStdoutAndExitsAtEndOfInput() throws Exception
	{
		ServerClient client = startServer();
		assertEquals("{\"result\":true,\"id\":\"1\",\"jsonrpc\":\"2.0\"}",
				client.send("SHEngineConnector;{\"jsonrpc\":\"2.0\",\"method\":\"initialize\",\"id\":1}"));

		fProcess.getOutputStream().close();
		assertTrue(fProcess.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, fProcess.exitValue());
	}

	@Test
	public void engineLifeCycleEndsWithCloseForGood() throws Exception
	{
		ServerClient client = startServer();
		assertEquals(true, client.result("initialize", ""));
		assertEquals(true, client.result("checkEngine", ""));
		assertEquals(true, client.result("selectEngine", "\"identifier\":\"freetts\""));
		assertEquals("true", client.result("getProperty", "\"key\":\"engine.requires.isolation.restart\""));
		assertEquals(true, client.result("close", ""));
		assertEquals(HRPCConstants.METHOD_RETURNED_FALSE_CODE, client.errorCode("selectEngine", "\"identifier\":\"freetts\""));
	}

	@Test
	public void selectVoiceFallsBackToTheFirstVoiceOnlyBeforeAnyVoiceWasSet() throws Exception
	{
		ServerClient client = startServer();
		client.result("initialize", "");
		int falseCode = HRPCConstants.METHOD_RETURNED_FALSE_CODE;

		// Unknown first voice: false, but the first voice ("kevin", 8 kHz) is set.
		assertEquals(falseCode, client.errorCode("selectVoice", "\"identifier\":\"nobody\""));
		assertEquals(8000f, ServerClient.sampleRate(client.speak("one")), 0f);

		// "default" with its " en us" suffix stripped is kevin16.
		assertEquals(true, client.result("selectVoice", "\"identifier\":\"default en us\""));
		assertEquals(16000f, ServerClient.sampleRate(client.speak("two")), 0f);

		// Now an unknown voice is refused and the current one stays.
		assertEquals(falseCode, client.errorCode("selectVoice", "\"identifier\":\"nobody\""));
		assertEquals(16000f, ServerClient.sampleRate(client.speak("three")), 0f);

		// A prefix selects the first voice it starts.
		assertEquals(true, client.result("selectVoice", "\"identifier\":\"kev\""));
		assertEquals(8000f, ServerClient.sampleRate(client.speak("four")), 0f);
	}
}
