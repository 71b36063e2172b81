package de.lorletor.jnetload.client.application;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Finds the windows and components of the running program, as a user sees them.
 */
public class Screen {

    /**
     * Returns the showing frame or dialog with the title, waiting up to five seconds for it.
     */
    public static Window awaitWindow(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                String t = null;
                if (windows[j] instanceof Frame) {
                    t = ((Frame) windows[j]).getTitle();
                } else if (windows[j] instanceof Dialog) {
                    t = ((Dialog) windows[j]).getTitle();
                }
                if (title.equals(t) && windows[j].isShowing()) {
                    return windows[j];
                }
            }
            Thread.sleep(50);
        }
        fail("no window " + title + " showing");
        return null;
    }

    /**
     * Returns the component of the class below c whose button text or tool tip is the given one,
     * or any of the class when it is null.
     */
    public static Component find(Container c, Class type, String textOrTip) {
        Component[] parts = c.getComponents();
        for (int i = 0; i < parts.length; i++) {
            if (type.isInstance(parts[i]) && (textOrTip == null
                    || (parts[i] instanceof AbstractButton && textOrTip.equals(((AbstractButton) parts[i]).getText()))
                    || (parts[i] instanceof JComponent && textOrTip.equals(((JComponent) parts[i]).getToolTipText())))) {
                return parts[i];
            }
            if (parts[i] instanceof Container) {
                Component found = find((Container) parts[i], type, textOrTip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static JMenuItem menuItem(JFrame frame, String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        fail("no menu item " + text);
        return null;
    }

    public static void disposeAll() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }
}
