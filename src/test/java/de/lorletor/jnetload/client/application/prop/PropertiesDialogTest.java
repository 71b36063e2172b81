/*
 * Goes through the Preferences dialog of a frame built around a TCPConnection, finding each editor
 * by its property's tool tip. It sets the port and clicks Apply, then picks a colour through the
 * colour editor's chooser and confirms with Ok. On a second opening it enters a bad port, changes
 * the graph type and clicks Cancel, then checks that the beans hold only the applied values. Modal
 * dialogs are opened through invokeLater, so the test thread stays free to find and drive them.
 */
package de.lorletor.jnetload.client.application.prop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.lorletor.jnetload.client.Graph;
import de.lorletor.jnetload.client.TCPConnection;
import de.lorletor.jnetload.client.application.ClientApplicationFrame;
import de.lorletor.jnetload.client.application.Screen;

import java.awt.Color;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * File > Preferences of the main window: the property sheet of the connection and the graph.
 */
public class PropertiesDialogTest {

    private static final String PORT_TIP = "Portnumber, where to reach the JNetload-Server-Applikation.";

    @AfterEach
    public void disposeWindows() {
        Screen.disposeAll();
    }

    @Test
    public void applyAndOkSetTheBeansCancelAndBadNumbersDoNot() throws Exception {
        TCPConnection connection = new TCPConnection("localhost", 4000);
        ClientApplicationFrame frame = new ClientApplicationFrame(connection);
        frame.setVisible(true);
        // The Graph in the content pane is the bean that the Graph tab edits.
        Graph graph = (Graph) Screen.find(frame.getContentPane(), Graph.class, null);

        Window dialog = openPreferences(frame);
        JTabbedPane tabs = (JTabbedPane) Screen.find(dialog, JTabbedPane.class, null);
        assertEquals(2, tabs.getTabCount());
        assertEquals("TCPConnection", tabs.getTitleAt(0));
        assertEquals("Graph", tabs.getTitleAt(1));
        PropertyTextField port = (PropertyTextField) Screen.find(dialog, PropertyTextField.class, PORT_TIP);
        port.setText("4711");
        // postActionEvent commits the typed text to the editor, as pressing Enter does.
        port.postActionEvent();
        click(dialog, "Apply");
        assertEquals(4711, connection.getServerPort());

        // the colour editor opens a colour chooser; its colour reaches the graph on Ok
        final JButton colorUp = (JButton) Screen.find(dialog, JButton.class, "Graph color for sent packets.");
        // The click opens a modal chooser, so it runs in the event queue.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                colorUp.doClick();
            }
        });
        Window chooser = Screen.awaitWindow("Choose a colour");
        ((JColorChooser) Screen.find(chooser, JColorChooser.class, null)).setColor(Color.blue);
        click(chooser, "OK");
        // Waits until the chosen colour has reached the editor button, so that Ok passes on blue.
        for (int i = 0; i < 100 && !Color.blue.equals(colorUp.getBackground()); i++) {
            Thread.sleep(50);
        }
        click(dialog, "Ok");
        assertEquals(Color.blue, graph.getColorUp());

        dialog = openPreferences(frame);
        ((PropertyComboBox) Screen.find(dialog, PropertyComboBox.class, "Graph type (bar / line).")).setSelectedItem("Bargraph");
        final PropertyTextField badPort = (PropertyTextField) Screen.find(dialog, PropertyTextField.class, PORT_TIP);
        badPort.setText("abc");
        // A bad number opens a modal error dialog, so the event is posted from the event queue.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                badPort.postActionEvent();
            }
        });
        Screen.awaitWindow("Fehler beim Parsen").dispose();
        click(dialog, "Cancel");
        // After Cancel the graph keeps the line type and the connection keeps the applied port
        // 4711.
        assertEquals(Graph.GRAPHTYPE_LINE, graph.getGraphType());
        assertEquals(4711, connection.getServerPort());
    }

    private static Window openPreferences(final ClientApplicationFrame frame) throws InterruptedException {
        // the dialog is modal, so it is opened in the event queue
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Screen.menuItem(frame, "Preferences").doClick();
            }
        });
        return Screen.awaitWindow("Preferences");
    }

    private static void click(Window window, String text) throws Exception {
        final AbstractButton button = (AbstractButton) Screen.find(window, AbstractButton.class, text);
        // invokeAndWait finishes the button's actions on the event thread before the test checks
        // their effect.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }
}
