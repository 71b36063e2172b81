/*
 * Text field that shows a property editor's value as text and writes typed text back into the
 * editor on Enter or when focus is lost permanently. Text the editor rejects with
 * IllegalArgumentException is reported in an error dialog owned by the enclosing frame. The field
 * keeps the rejected text, and the editor keeps its previous value, so a later Apply writes that
 * previous value.
 */
package de.lorletor.jnetload.client.application.prop;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PropertyTextField extends JTextField implements ActionListener, FocusListener {

    private PropertyEditor editor;

    public PropertyTextField(PropertyEditor editor) {
        super(editor.getAsText());
        this.editor = editor;
        addActionListener(this);
        addFocusListener(this);
    }

    protected void updateEditor() {
        String value = getText();
        try {
            editor.setAsText(value);
        } catch (IllegalArgumentException ex) {
            Container parent = getParent();
            Frame frame;
            if (parent instanceof Frame) {
                frame = (Frame) parent;
            } else {
                // Looks up the nearest enclosing Frame as the dialog owner; if there is none,
                // frame is null and JOptionPane uses its default frame.
                frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
            }
            String message = "Der Parameter '" + value + "' kann nicht \u00fcbernommen werden.";
            JOptionPane.showMessageDialog(frame, message, "Fehler beim Parsen", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // A temporary loss, e.g. to the error dialog, is skipped so that the dialog is not shown twice.
        if (!e.isTemporary()) {
            updateEditor();
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Pressing Enter applies the text at once, without waiting for focus to leave.
        updateEditor();
    }
}
