package de.lorletor.jnetload.client.application;

import de.lorletor.jnetload.client.TCPConnection;

import java.io.IOException;

/**
 * Starts the program: arguments [server [port]], defaults localhost and 4000. The frame receives
 * every line of the connection; when the server cannot be reached the window stays open, so the
 * server can be set in Preferences and File > Reconnect tried again.
 */
public class ClientApplication {

    public static void main(String[] args) {
        String server = (args.length > 0) ? args[0] : "localhost";
        int port = (args.length > 1) ? Integer.parseInt(args[1]) : 4000;
        TCPConnection connection = new TCPConnection(server, port);
        ClientApplicationFrame frame = new ClientApplicationFrame(connection);
        connection.setClient(frame);
        frame.setVisible(true);
        try {
            connection.connect();
        } catch (IOException e) {
            frame.setStatusLabelText("Connection failed.");
        }
    }
}
