/*
 * Fixes the graph type property to the two Graph type constants, so the preferences dialog shows a
 * combo box for it.
 */
package de.lorletor.jnetload.client.application.prop;

import de.lorletor.jnetload.client.Graph;

import java.beans.PropertyEditorSupport;

public class GraphTypeEditor extends PropertyEditorSupport {

    private static final String[] tags = new String[]{Graph.GRAPHTYPE_BAR,
        Graph.GRAPHTYPE_LINE
    };

    public String[] getTags() {
        return tags;
    }
}
