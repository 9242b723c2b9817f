/*
 * Starts a single-socket server whose HRMessageHandlerServer passes each received line to an echo
 * handler and sends back what the handler dispatches. The handler answers each line until "bye",
 * where it returns false. After that the client reads end of stream, and close is called on the
 * handler; the latch records that call.
 */
package server.hrpc.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import server.ServerClient;
import server.hrpc.common.HRHandlerInterface;
import server.hrpc.common.HRMessageHandlerInterface;
import server.hrpc.transport.HRServerSingleSocketInet;
import server.log.common.SimpleLogger;

public class HRMessageHandlerServerTest
{
	/** A caller's handler: echoes each line until "bye". */
	private static class EchoHandler implements HRHandlerInterface
	{
		HRMessageHandlerInterface fMessageHandler;
		/**
		 * close counts the latch down, and the test waits on it to see that the server closed the
		 * handler.
		 */
		CountDownLatch fClosed = new CountDownLatch(1);

		public void setMessageHandler(HRMessageHandlerInterface handler) { fMessageHandler = handler; }

		public void close() { fClosed.countDown(); }

		public boolean processMessage(String message)
		{
			if (message.equals("bye"))
				return false;
			// The reply goes out through the message handler set by setMessageHandler, which must
			// happen before the first line.
			fMessageHandler.dispatchMessage("echo " + message);
			return true;
		}
	}

	@Test
	public void handlerAnswersEachLineUntilItReturnsFalse() throws Exception
	{
		int port = ServerClient.freePort();
		EchoHandler handler = new EchoHandler();
		SimpleLogger log = new SimpleLogger(HRMessageHandlerServerTest.class, 2);
		// The server is not kept in a variable; the test reaches it only through the port, which
		// connect retries until the server listens.
		new HRServerSingleSocketInet(port, new HRMessageHandlerServer(handler, false, false, log), log);

		Socket socket = ServerClient.connect(port);
		PrintStream out = new PrintStream(socket.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out.print("hello\n");
		assertEquals("echo hello", in.readLine());
		out.print("bye\n");
		// A null readLine means the server closed the socket after processMessage returned false.
		assertNull(in.readLine());
		assertTrue(handler.fClosed.await(5, TimeUnit.SECONDS));
	}
}
