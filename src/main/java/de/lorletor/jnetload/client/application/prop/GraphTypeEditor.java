package de.lorletor.jnetload.client.application.prop;

import java.beans.PropertyEditorSupport;

/**
 * Supplies fixed tags, so PropertiesDialog shows a combo box of these two choices for the
 * property.
 */
public class GraphTypeEditor extends PropertyEditorSupport {

    private static final String[] tags = new String[]{"Bargraph",
        "Linegraph"
    };

    public String[] getTags() {
        return tags;
    }
}
