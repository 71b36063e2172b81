/*
 * Drives the client end to end. Each test builds a frame around a TCPConnection, either through
 * ClientApplication.main or by joining them the way main does. It then writes serialized objects
 * from a loopback TestServer and polls the status label until the expected text appears. Screen
 * finds the windows, labels and menu items. disposeWindows closes every window after each test, so
 * a later awaitWindow cannot find an old one. Exit is observed through a temporary SecurityManager
 * that turns System.exit into an exception.
 */
package de.lorletor.jnetload.client.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import de.lorletor.jnetload.client.TCPConnection;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start, the live display, File > Reconnect, File > Exit and Help > About, through the classes
 * joined as ClientApplication joins them, against test servers on the loopback that write Strings
 * the way the JNetload server does.
 */
public class ClientApplicationTest {

    @AfterEach
    public void disposeWindows() {
        Screen.disposeAll();
    }

    @Test
    public void startConnectsAndShowsTheLiveDisplayOfStrings() throws Exception {
        TestServer server = new TestServer();
        ClientApplication.main(new String[]{"localhost", String.valueOf(server.port())});
        // main keeps no reference to the frame, so the test finds it again by its title.
        ClientApplicationFrame frame = (ClientApplicationFrame) Screen.awaitWindow("JNetload");
        // nextClient waits up to five seconds for the server to accept the client's socket.
        ObjectOutputStream out = server.nextClient();
        // only Strings are read: an object of another class is refused, the line after it arrives
        send(out, new Probe());
        send(out, "on 1200 340 v");
        awaitStatus(frame, "online up:1200 down:340");
        // Probe.readObject sets the flag, so it stays false only if the Probe was never
        // deserialized.
        assertFalse(Probe.read, "an object of another class was deserialized");
        send(out, "off 5 6 v");
        awaitStatus(frame, "offline up:5 down:6");
        // a last field other than "v" leaves the status line as it was
        frame.setValue("on 7 8 x");
        // setValue runs directly on the test thread, so this check needs no waiting.
        assertEquals("offline up:5 down:6", statusText(frame));
    }

    @Test
    public void startWithoutServerSaysConnectionFailed() throws Exception {
        // Nothing listens on closedPort, so connect throws and main sets the failure text before
        // it returns. That is why the status is read without polling.
        ClientApplication.main(new String[]{"localhost", String.valueOf(closedPort())});
        ClientApplicationFrame frame = (ClientApplicationFrame) Screen.awaitWindow("JNetload");
        assertEquals("Connection failed.", statusText(frame));
    }

    @Test
    public void reconnectUsesTheNewServerOrSaysConnectionFailed() throws Exception {
        TestServer first = new TestServer();
        TestServer second = new TestServer();
        TCPConnection connection = new TCPConnection("localhost", first.port());
        ClientApplicationFrame frame = new ClientApplicationFrame(connection);
        connection.setClient(frame);
        // connect is called directly here, so an IOException fails the test.
        connection.connect();
        ObjectOutputStream firstOut = first.nextClient();
        // Only the port changes; Reconnect is expected to pick it up, as it would after
        // Preferences.
        connection.setServerPort(second.port());
        // the reader is held in setValue while Reconnect runs, as when a line comes in at the click
        synchronized (frame) {
            send(firstOut, "on 1 1 v");
            // The pause gives the reader thread time to receive the line and block at the frame's
            // lock, which this thread holds.
            Thread.sleep(200);
            // Reconnect runs on this thread while the old reader is still blocked; if it waited
            // for that reader, the test would hang here.
            Screen.menuItem(frame, "Reconnect").doClick();
        }
        ObjectOutputStream secondOut = second.nextClient();
        send(secondOut, "on 2 3 v");
        awaitStatus(frame, "online up:2 down:3");
        send(secondOut, "on 4 5 v");
        // A second line from the new server shows that its reader keeps reading after the first
        // line.
        awaitStatus(frame, "online up:4 down:5");

        connection.setServerPort(closedPort());
        Screen.menuItem(frame, "Reconnect").doClick();
        // The failed reconnect sets its text before doClick returns, so the status is checked at
        // once.
        assertEquals("Connection failed.", statusText(frame));
    }

    @Test
    public void exitAndClosingTheWindowEndTheProgram() {
        // Port 0 and no connect: the frame is only built, and no server is contacted.
        ClientApplicationFrame frame = new ClientApplicationFrame(new TCPConnection("localhost", 0));
        SecurityManager old = System.getSecurityManager();
        // Every permission is allowed, but System.exit throws a SecurityException carrying its
        // status, so the JVM keeps running and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            try {
                Screen.menuItem(frame, "Exit").doClick();
                fail("File > Exit did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
            try {
                // dispatchEvent on this thread runs the frame's close handling synchronously, so
                // its exception reaches this catch.
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                fail("closing the window did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // The previous manager is restored even if an assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void f1ShowsTheAboutDialogAndAClickClosesIt() throws Exception {
        ClientApplicationFrame frame = new ClientApplicationFrame(new TCPConnection("localhost", 0));
        frame.setVisible(true);
        final JRootPane root = frame.getRootPane();
        // the dialog is modal, so the key is pressed in the event queue
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
            }
        });
        AboutDialog dialog = (AboutDialog) Screen.awaitWindow("About");
        JLabel label = (JLabel) dialog.getContentPane().getComponent(0);
        Icon logo = label.getIcon();
        // The dialog is expected to be exactly the size of the logo icon on its first label.
        assertEquals(new Dimension(logo.getIconWidth(), logo.getIconHeight()), dialog.getSize());
        // One click on the label must dispose the dialog, which makes isDisplayable false.
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
        assertFalse(dialog.isDisplayable());
    }

    /**
     * Flushing after each object sends the line at once instead of leaving it in the buffer.
     */
    static void send(ObjectOutputStream out, Object o) throws IOException {
        out.writeObject(o);
        out.flush();
    }

    /**
     * Port 0 lets the system choose a free loopback port. Closing the socket leaves a port number
     * with no listener, unless something else takes it.
     */
    static int closedPort() throws IOException {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        s.close();
        return s.getLocalPort();
    }

    static String statusText(ClientApplicationFrame frame) {
        // The first JLabel found in the content pane is taken as the status line.
        return ((JLabel) Screen.find(frame.getContentPane(), JLabel.class, null)).getText();
    }

    /**
     * Polls every 50 ms for up to 100 tries, about five seconds, then asserts so that a mismatch
     * reports the last text seen.
     */
    static void awaitStatus(ClientApplicationFrame frame, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(statusText(frame)); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, statusText(frame));
    }

    /**
     * Records whether it was ever deserialized.
     */
    static class Probe implements Serializable {

        /**
         * Volatile because the flag is set on the client's reader thread and read on the test
         * thread.
         */
        static volatile boolean read;

        /**
         * ObjectInputStream calls this private hook when it deserializes a Probe, so the flag
         * marks that deserialization took place.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            read = true;
        }
    }

    /**
     * Accepts clients on the loopback and opens an ObjectOutputStream to each, as the server does.
     */
    static class TestServer {

        private ServerSocket serverSocket;
        /**
         * Holds the accepted clients' streams in accept order until nextClient takes them.
         */
        private BlockingQueue clients = new LinkedBlockingQueue();

        TestServer() throws IOException {
            // Port 0 picks a free port; the socket is bound to the loopback only, with a backlog
            // of 5.
            serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            Socket socket = serverSocket.accept();
                            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                            // The stream header goes out at once, because the client's
                            // ObjectInputStream constructor blocks until it has read that header.
                            out.flush();
                            clients.add(out);
                        }
                    } catch (IOException e) {
                        // server closed
                    }
                }
            };
            // Daemon, so the endless accept loop does not keep the JVM alive after the tests.
            acceptor.setDaemon(true);
            acceptor.start();
        }

        int port() {
            return serverSocket.getLocalPort();
        }

        ObjectOutputStream nextClient() throws InterruptedException {
            // poll returns null after five seconds without a client, which the assertion then
            // reports.
            ObjectOutputStream out = (ObjectOutputStream) clients.poll(5, TimeUnit.SECONDS);
            assertNotNull(out, "no client connected");
            return out;
        }
    }
}
