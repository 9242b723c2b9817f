package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.sound.sampled.AudioSystem;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

/**
 * Test client of a running server: one request line out, one JSON-RPC answer line back, and the WAV
 * files that FreeTTS's file audio player writes into the audio folder.
 */
public class ServerClient
{
	static final String AUDIO_BASE = System.getProperty("com.sun.speech.freetts.AudioPlayer.baseName");

	private final PrintStream fOut;
	private final BufferedReader fIn;
	private final File fAudioDir;
	private int fId = 0;

	ServerClient(InputStream in, OutputStream out, File audioDir)
	{
		fIn = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		fOut = new PrintStream(out, true);
		fAudioDir = audioDir;
		fAudioDir.mkdirs();
	}

	public static int freePort() throws Exception
	{
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	/** Connects to a server that binds its port on a thread of its own, once it listens. */
	public static Socket connect(int port) throws Exception
	{
		for (int i = 0; ; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (ConnectException ex) {
				if (i > 100)
					throw ex;
				Thread.sleep(100);
			}
		}
	}

	/** Sends one line; the answer is the next line that is JSON (the file player prints lines of its own on stdout). */
	String send(String line) throws Exception
	{
		fOut.print(line + "\n");
		fOut.flush();
		String answer;
		do {
			answer = fIn.readLine();
		} while (answer != null && !answer.startsWith("{"));
		return answer;
	}

	/** Calls an engine method with named params, checks the answer's id, and returns the answer. */
	JSONRPC2Response call(String method, String params) throws Exception
	{
		fId++;
		JSONRPC2Response response = JSONRPC2Response.parse(send("SHEngineConnector;{\"jsonrpc\":\"2.0\",\"method\":\""
				+ method + "\",\"params\":{" + params + "},\"id\":" + fId + "}"));
		assertEquals(String.valueOf(fId), response.getID());
		return response;
	}

	Object result(String method, String params) throws Exception
	{
		JSONRPC2Response response = call(method, params);
		assertNull(method + " answered an error", response.getError());
		return response.getResult();
	}

	int errorCode(String method, String params) throws Exception
	{
		JSONRPC2Response response = call(method, params);
		assertNotNull(method + " answered a result", response.getError());
		return response.getError().getCode();
	}

	/** Speaks the text synchronously and returns the one WAV file it produced. */
	File speak(String text) throws Exception
	{
		for (File old : wavFiles())
			old.delete();
		assertEquals(true, result("speak", "\"messageID\":1,\"message\":\"" + text + "\",\"sync\":true"));
		File[] files = wavFiles();
		assertEquals(1, files.length);
		return files[0];
	}

	File[] wavFiles()
	{
		return fAudioDir.listFiles((dir, name) -> name.endsWith(".wav"));
	}

	static int frames(File wav) throws Exception
	{
		return AudioSystem.getAudioFileFormat(wav).getFrameLength();
	}

	static float sampleRate(File wav) throws Exception
	{
		return AudioSystem.getAudioFileFormat(wav).getFormat().getSampleRate();
	}

	static byte[] samples(File wav) throws Exception
	{
		return AudioSystem.getAudioInputStream(wav).readAllBytes();
	}
}
