/*
 * Main window that draws network traffic in a graph, shows a status line and offers File and Help
 * menus. The connection and the graph are both collected in configureBeans, so the Preferences
 * dialog edits both of them through their bean properties, one tab each. Each traffic line passed
 * to setValue is parsed, shown in the status label and added to the graph. Exit and closing the
 * window both end the whole JVM.
 */
package de.lorletor.jnetload.client.application;

import de.lorletor.jnetload.client.Client;
import de.lorletor.jnetload.client.Graph;
import de.lorletor.jnetload.client.TCPConnection;
import de.lorletor.jnetload.client.application.prop.PropertiesDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ClientApplicationFrame extends JFrame implements Client {

    private Graph graph;
    private JLabel statusLabel;
    /**
     * Objects edited by the Preferences dialog; insertion order (connection, then graph) sets the
     * tab order.
     */
    private Vector configureBeans = new Vector();
    private TCPConnection connection;

    /**
     * Construct the frame
     */
    public ClientApplicationFrame(TCPConnection connection) {
        this.connection = connection;
        configureBeans.addElement(connection);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        graph = new Graph(300,
                new Color(240, 240, 240),
                Color.white,
                Color.red,
                Color.green,
                24000L,
                95000L,
                Graph.GRAPHTYPE_LINE,
                false,
                8);
        // The graph is registered only after it exists, so the preferences edit this same instance
        // and not a copy.
        configureBeans.addElement(graph);
        statusLabel = new JLabel(" ");
        jbInit();
    }

    private void jbInit() {
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        setSize(new Dimension(600, 200));
        setTitle("JNetload");
        statusLabel.setText(" ");
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        JMenu menuFile = new JMenu("File");
        menuBar.add(menuFile);
        menuFile.setMnemonic('F');
        JMenuItem menuFileReconnect = new JMenuItem("Reconnect");
        menuFile.add(menuFileReconnect);
        menuFileReconnect.setMnemonic('R');
        menuFileReconnect.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuFileReconnect_actionPerformed(e);
                }
            });
        menuFile.addSeparator();
        JMenuItem menuFilePref = new JMenuItem("Preferences");
        menuFile.add(menuFilePref);
        menuFilePref.setMnemonic('P');
        menuFilePref.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuFilePref_actionPerformed(e);
                }
            });
        menuFile.addSeparator();
        JMenuItem menuFileExit = new JMenuItem("Exit");
        menuFile.add(menuFileExit);
        menuFileExit.setMnemonic('E');
        menuFileExit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuFileExit_actionPerformed(e);
                }
            });
        JMenu menuHelp = new JMenu("Help");
        menuBar.add(menuHelp);
        menuHelp.setMnemonic('H');
        JMenuItem menuHelpAbout = new JMenuItem("About");
        menuHelp.add(menuHelpAbout);
        menuHelpAbout.setMnemonic('A');
        menuHelpAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        menuHelpAbout.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuHelpAbout_actionPerformed(e);
                }
            });
        // The graph takes all space the status label at the bottom leaves free.
        contentPane.add(graph, BorderLayout.CENTER);
        contentPane.add(statusLabel, BorderLayout.SOUTH);
    }

    // MenuItem File-> Reconnect action performed
    public void menuFileReconnect_actionPerformed(ActionEvent e) {
        try {
            // A failed reconnect only changes the status text, and the menu stays usable for
            // another try.
            connection.reconnect();
        } catch (IOException ioe) {
            statusLabel.setText("Connection failed.");
        }
    }

    // MenuItem File-> Preferences_actionPerformed
    public void menuFilePref_actionPerformed(ActionEvent e) {
        // The dialog receives the live connection and graph, so Apply and Ok change them directly.
        openDialog(new PropertiesDialog(this, configureBeans.toArray(new Object[0])));
    }

    // MenuItem File-> Exit Application Action performed
    public void menuFileExit_actionPerformed(ActionEvent e) {
        // Terminates the JVM at once, so nothing after this call runs.
        System.exit(0);
    }

    // MenuItem Help-> About action performed
    public void menuHelpAbout_actionPerformed(ActionEvent e) {
        openDialog(new AboutDialog(this));
    }

    // Opens given dialog in center of application frame
    private void openDialog(JDialog dlg) {
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centers the dialog over the frame; e.g. a 600x200 frame at (100,50) and a 300x100 dialog
        // give (100+150, 50+50) = (250,100). A dialog larger than the frame gets a negative offset
        // and sits up and left of it.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        // Being modal, show() blocks until the dialog is disposed.
        dlg.setModal(true);
        dlg.show();
    }

    // Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // Default handling runs first, then the application exits.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            menuFileExit_actionPerformed(null);
        }
    }

    // Parses the down and up traffic,
    // draws the traffic in the graph and
    // sets the statuslabel
    public synchronized void setValue(String line) {
        // split the string...
        int i = line.indexOf(" ");
        // The line must look like "<state> <up> <down> <flag>", e.g. "on 1200 3400 v": the first
        // space is at 2, so online is true; up is read from 3 to the space at 7 (1200), down from
        // 8 to the space at 12 (3400), and the flag "v" is the rest. A missing space makes
        // substring throw, and a non-numeric count throws NumberFormatException.
        boolean online = line.substring(0, i).equals("on");
        i++;
        int j = line.indexOf(" ", i);
        long up = Long.parseLong(line.substring(i, j));
        i = j;
        j = line.indexOf(" ", i + 1);
        long down = Long.parseLong(line.substring(i + 1, j));
        // Only the exact flag "v" refreshes the label; any other flag still stores the value in
        // the graph, passing false as the display argument.
        boolean updateDisplay = line.substring(j + 1).equals("v");
        if (updateDisplay) {
            // For the example above the label reads "online up:1200 down:3400"; an offline line
            // gives "offline up:...".
            statusLabel.setText(((online) ? "on" : "off") + "line up:" + up + " down:" + down);
        }
        // add this new value to the graph
        graph.addValue(up, down, online, updateDisplay);
    }

    public void setStatusLabelText(String text) {
        statusLabel.setText(text);
    }
}
