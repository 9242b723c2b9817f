/*
 * Adapts an accepted client socket to the transport interface. The constructor only stores the
 * socket and charset name, so the three getters return null until open() runs. open() then wraps
 * the socket's input in a line reader and its output in an auto-flushing print stream, both in
 * that charset.
 */
package server.hrpc.transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

import server.hrpc.common.HRTransportInterface;

public class HRTransportSocketInetServer implements HRTransportInterface
{
	private Socket fSocket;
	private PrintStream fOut;
	private BufferedReader fIn;
	private InputStream fInRaw;
	private String fFormat;


	public HRTransportSocketInetServer(Socket socket, String format)
		throws IOException
	{
		this.fSocket = socket;
		this.fFormat = format;
	}


	@Override
	public BufferedReader getStdin() {
		return fIn;
	}


	public InputStream getStdinRaw() {
		return fInRaw;
	}


	@Override
	public PrintStream getStdout() {
		return fOut;
	}


	@Override
	public void open() throws IOException
	{
		fInRaw = fSocket.getInputStream();
		fIn = new BufferedReader(new InputStreamReader(fInRaw, fFormat));

		fOut = new PrintStream(fSocket.getOutputStream(), true, fFormat);
	}


	@Override
	public void close() throws IOException
	{
		if (fSocket != null && !fSocket.isClosed()) {
			fSocket.close();
		}

		// Clearing the reference makes a second close() do nothing, because the null check above
		// then skips the socket.
		fSocket = null;
	}
}
