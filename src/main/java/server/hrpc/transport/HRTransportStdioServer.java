/*
 * Exposes the process's standard input and output as a transport. open() wraps System.in and
 * System.out in the charset named in the constructor, and close() ends the whole JVM with status
 * 0.
 */
package server.hrpc.transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import server.hrpc.common.HRTransportInterface;

public class HRTransportStdioServer implements HRTransportInterface
{
    private PrintStream fOut;
    private BufferedReader fIn;
    private String fFormat;


    public HRTransportStdioServer (String format)
    {
        this.fFormat = format;
    }


    @Override
    public PrintStream getStdout() {
        return fOut;
    }


    @Override
    public BufferedReader getStdin() {
        return fIn;
    }


    @Override
    public void open() throws IOException {
        // An unknown charset name makes InputStreamReader throw UnsupportedEncodingException,
        // which is an IOException, so open() fails before either stream is assigned.
        fIn = new BufferedReader(new InputStreamReader(System.in, fFormat));
        fOut = new PrintStream(System.out, true, fFormat);
    }


    @Override
    public void close() throws IOException {
        System.exit(0);
    }
}
