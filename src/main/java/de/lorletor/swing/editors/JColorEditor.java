package de.lorletor.swing.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Property editor for java.awt.Color. Its custom editor is a button painted in the current colour;
 * a click opens a JColorChooser, and the colour chosen there becomes the editor's value. Cancelling
 * the chooser changes nothing.
 */
public class JColorEditor extends PropertyEditorSupport implements ActionListener {

    private JButton button;

    public JColorEditor() {
        button = new JButton(" ");
        button.addActionListener(this);
    }

    public void setValue(Object value) {
        super.setValue(value);
        button.setBackground((Color) value);
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(button, "Choose a colour", (Color) getValue());
        if (color != null) {
            setValue(color);
        }
    }
}
