/*
 * Runs a line-based receive loop over a transport on its own thread. open() opens the transport,
 * takes its reader and print stream, and starts the thread; run() hands each line to the
 * subclass's processMessage until the stream ends or processMessage returns false, then closes the
 * transport and can exit the process. dispatchMessage writes outgoing lines with CRLF appended and
 * is synchronized so concurrent senders don't interleave lines. A transport must be set, through
 * setTransport or by a subclass, before open().
 */
package server.hrpc.handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;

import server.hrpc.common.HRTransportInterface;
import server.log.common.BasicLogger;
import server.log.common.CascadingLoggerInterface;
import server.support.utilities.StackTrace;

public abstract class HRMessageHandlerBase implements Runnable
{
	protected CascadingLoggerInterface log;

	protected boolean fDebugMode = false;

	private Thread 				 fCommThread;
	protected HRTransportInterface fTransport;
	protected PrintStream 		 fOut;
	private BufferedReader		 fIn;
	
	private String fInputLine;
	
	protected String lineSeparator = "\r\n";
	/**
	 * Cleared when processMessage returns false, so the loop's end counts as a deliberate close
	 * rather than a dropped connection; open() does not reset it.
	 */
	protected boolean fUnexpectedDroppedConnection=true;
	protected String fRemoteConnectorIndicator = "remote connector";
	/**
	 * When true, suppresses the dropped-connection error; open() resets it to false.
	 */
	protected boolean fClientClose = false;
	
	/**
	 * When true, run() ends the whole JVM once the connection closes.
	 */
	protected boolean fExitOnProcessClose = false;

	public void setTransport(HRTransportInterface transport)
	{
		fTransport = transport;
	}
	
	public void open() throws IOException
	{
		fClientClose = false;
		
		fTransport.open();
		
		fIn  = fTransport.getStdin();
		fOut = fTransport.getStdout();

		// Start connection in new thread
		fCommThread = new Thread(this);
		fCommThread.start();
	}
	
	/**
	 * Hook run just before the transport closes; subclasses override it to shut down their own
	 * handler.
	 */
	protected void onBeforeTransportClose()
	{
		
	}
	
	public void closeTransport() throws IOException
	{
		onBeforeTransportClose();
		
		fTransport.close();
		
		// Once the streams are cleared, dispatchMessage must not be called until open() runs
		// again, since fOut is null.
		fCommThread = null;
		fIn  = null;
		fOut = null;
	}
	
	public synchronized void dispatchMessage(String message)
	{	
	    fOut.print(message+lineSeparator);
	}

	public abstract boolean processMessage(String message);

	public void run()
	{		
	    try {
	    	// Main receive loop
	    	while ((fInputLine = fIn.readLine()) != null)
	    	{
				// Returning false here is the deliberate way to stop the loop and close the
				// connection.
				if (!processMessage(fInputLine))
				{
					fUnexpectedDroppedConnection = false;
					break;
				}
	    	}
	    	// Reaching here with the flag still set means readLine returned null, so the peer
	    	// closed the stream.
	    	if (fUnexpectedDroppedConnection)
	    	{
	    		if (!fClientClose)
	    			log.error("Connection unexpectedly dropped by "+fRemoteConnectorIndicator);
	    	}
	    	else
			{
	    		if (fDebugMode)
	    			BasicLogger.notifyPrintln("Connection terminated by "+fRemoteConnectorIndicator);
			}
	    } catch (Exception ex) {
	    	// Exceptions thrown after a deliberate stop are not logged.
	    	if (fUnexpectedDroppedConnection)
	    		log.error("Error in run method:\n" 
	    				   +StackTrace.stackToString(ex));
		} finally {
			// Close errors are swallowed so the optional process exit below still runs.
			try { 
				closeTransport();
			} catch (Exception ex){}
			if (fExitOnProcessClose) {
				System.exit(0);
			}
		}
	}
}
