package server.hrpc.transport;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import server.hrpc.common.HRMessageHandlerInterface;
import server.hrpc.common.HRTransportInterface;
import server.log.common.CascadingLoggerInterface;

/**
 * Accepts TCP clients on a fixed port on a background thread and hands every accepted client to
 * the one shared message handler.
 */
public class HRServerSingleSocketInet {
    private CascadingLoggerInterface log;
    private int fServerPort = 0; // The port we're listening on
    HRMessageHandlerInterface fMessageHandler;
    private int fMaxConnections = 1; // 0 == unlimited


    //--------------------------------------------------------------------------
    public HRServerSingleSocketInet(
        int serverPort,
        HRMessageHandlerInterface messageHandler,
        CascadingLoggerInterface logger
    ) {
        // Create new logger for this class
        log = logger.clone(HRServerSingleSocketInet.class);

        fServerPort = serverPort;
        fMessageHandler = messageHandler;

        HandleConnections handleConnections = new HandleConnections();
        Thread connectionThread = new Thread(handleConnections);
        // The constructor returns before the port is bound, so a failure to bind appears only in
        // the log.
        connectionThread.start();
    }


    private class HandleConnections implements Runnable {

        @Override
        public void run() {
            int i = 0;

            try (ServerSocket serverSocket = new ServerSocket(fServerPort)) {

                // Runs fMaxConnections times, or forever when it is 0. With the default of 1, the
                // thread accepts the first client, then closes the port and ends.
                while ((i++ < fMaxConnections) || (fMaxConnections == 0)) {
                    // Blocks until connection received
                    Socket clientSocket = serverSocket.accept();

                    // Wrap the client socket in a transport for the message handler
                    HRTransportInterface transportSocketServerClient =
                        new HRTransportSocketInetServer(clientSocket, "UTF-8");

                    // The same handler receives each new client's transport in turn, so a later
                    // client replaces the earlier one here.
                    fMessageHandler.setTransport(transportSocketServerClient);
                    fMessageHandler.open();
                }

            } catch (IOException ex) {
                log.error("IOException on server socket accept: " + ex);
            }
        }
    }
}
