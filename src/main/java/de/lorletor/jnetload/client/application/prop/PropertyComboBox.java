/*
 * Combo box that lists a property editor's tags and writes each selection back into the editor as
 * text. At construction it selects the editor's current text if that is one of the tags; otherwise
 * it resets the editor to the first tag.
 */
package de.lorletor.jnetload.client.application.prop;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;

public class PropertyComboBox extends JComboBox implements ItemListener {

    private PropertyEditor editor;

    public PropertyComboBox(PropertyEditor editor) {
        this.editor = editor;
        setBackground(Color.white);
        String[] tags = editor.getTags();
        String stringValue = editor.getAsText();
        boolean foundInTags = false;
        for (int i = 0; i < tags.length; i++) {
            addItem(tags[i]);
            if (stringValue.equals(tags[i])) {
                foundInTags = true;
            }
        }
        if (foundInTags) {
            setSelectedItem(stringValue);
        } else {
            editor.setAsText(tags[0]);
            setSelectedIndex(0);
        }
        // The listener is added after the initial selection, so setup does not call
        // itemStateChanged.
        addItemListener(this);
    }

    public void itemStateChanged(ItemEvent evt) {
        editor.setAsText(getSelectedItem().toString());
    }
}
