/*
 * Shows the bundled logo image in an undecorated, non-resizable dialog sized to the image, and
 * closes it when the image is clicked or the window is closing. Both paths call cancel(), which
 * disposes the dialog.
 */
package de.lorletor.jnetload.client.application;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class AboutDialog extends JDialog implements MouseListener {

    public AboutDialog(Frame parent) {
        super(parent);
        setUndecorated(true);
        setResizable(false);
        // Without this mask processWindowEvent would not receive the closing event handled below.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle("About");

        ImageIcon image = new ImageIcon(AboutDialog.class.getClassLoader()
                .getResource("de/lorletor/jnetload/client/application/logo.gif"));
        // The dialog takes exactly the icon's pixel size, and the label fills the content pane.
        setSize(image.getIconWidth(), image.getIconHeight());
        JLabel label = new JLabel(image);
        getContentPane().add(label);
        label.addMouseListener(this);
    }

    /**
     * The dialog is disposed first and the event is still passed on to the default handling.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(e);
    }

    void cancel() {
        dispose();
    }

    public void mouseClicked(MouseEvent e) {
	cancel();
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
}
