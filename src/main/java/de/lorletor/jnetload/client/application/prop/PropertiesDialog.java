/*
 * Builds a preferences dialog with one tab per bean, using JavaBeans introspection to list each
 * visible property that has both a getter and a setter, sorted by display name ignoring case. Each
 * row pairs a name label with a view chosen from the property's editor. The views write user input
 * only into their editors. Apply and Ok copy every editor's value back into the bean through the
 * recorded setter, and Ok, Cancel and closing dispose the dialog, so Cancel leaves the beans
 * unchanged.
 */
package de.lorletor.jnetload.client.application.prop;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class PropertiesDialog extends JDialog implements ActionListener {

    private static final String APPLY_BUTTON_TEXT = "Apply";
    private static final String OK_BUTTON_TEXT = "Ok";
    private static final String CANCEL_BUTTON_TEXT = "Cancel";
    private Object[] beans;
    /**
     * Both tables map a bean to an array indexed like its sorted property descriptors; a null slot
     * means that property gets no write-back. Because Hashtable keys use equals, two equal beans
     * would share one entry.
     */
    private Hashtable setters;
    private Hashtable editors;

    public PropertiesDialog(Frame parent, Object[] beans) {
        super(parent);
        this.beans = beans;
        setters = new Hashtable();
        editors = new Hashtable();
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle("Preferences");
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);
        contentPane.add(tabbedPane, BorderLayout.CENTER);
        for (int i = 0; i < beans.length; i++) {
            addBeanTab(tabbedPane, beans[i]);
        }
        JPanel buttonPanel = new JPanel();
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        JButton applyButton = new JButton(APPLY_BUTTON_TEXT);
        // The mnemonic is the first letter of each button text: A, O and C.
        applyButton.setMnemonic(APPLY_BUTTON_TEXT.charAt(0));
        applyButton.setActionCommand(APPLY_BUTTON_TEXT);
        applyButton.setPreferredSize(new Dimension(100, 23));
        applyButton.addActionListener(this);
        buttonPanel.add(applyButton, null);
        JButton okButton = new JButton(OK_BUTTON_TEXT);
        okButton.setMnemonic(OK_BUTTON_TEXT.charAt(0));
        okButton.setActionCommand(OK_BUTTON_TEXT);
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.addActionListener(this);
        buttonPanel.add(okButton, null);
        JButton cancelButton = new JButton(CANCEL_BUTTON_TEXT);
        cancelButton.setMnemonic(CANCEL_BUTTON_TEXT.charAt(0));
        cancelButton.setActionCommand(CANCEL_BUTTON_TEXT);
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton, null);
        pack();
    }

    private void addBeanTab(JTabbedPane tabbedPane, Object bean) {
        try {
            // Introspection also reports properties without a setter, such as the one from
            // getClass, which the checks below skip.
            BeanInfo info = Introspector.getBeanInfo(bean.getClass());
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            GridBagLayout gbl = new GridBagLayout();
            JPanel beanPanel = new JPanel(gbl);
            PropertyDescriptor[] properties = info.getPropertyDescriptors();
            if (properties.length != 0) {
                Vector mnemonics = new Vector();
                // Only 'o' and 'c' are reserved in advance, so property mnemonics never take Ok's
                // or Cancel's letter; the list is new for each tab, so two tabs can reuse a
                // letter.
                mnemonics.add(new Character(Character.toLowerCase(OK_BUTTON_TEXT.charAt(0))));
                mnemonics.add(new Character(Character.toLowerCase(CANCEL_BUTTON_TEXT.charAt(0))));
                Method[] thisBeanSetters = new Method[properties.length];
                PropertyEditor[] thisBeanEditors = new PropertyEditor[properties.length];
                // The arrays are registered before they are filled; slots for skipped properties
                // stay null.
                setters.put(bean, thisBeanSetters);
                editors.put(bean, thisBeanEditors);
                String[] propDisplayName = new String[properties.length];
                for (int i = 0; i < properties.length; i++) {
                    propDisplayName[i] = properties[i].getDisplayName();
                }
                // Sorts the names and swaps the descriptors in step, so index i names the same
                // property in both arrays and in the setter and editor arrays.
                quicksort(propDisplayName, properties);
                for (int i = 0; i < properties.length; i++) {
                    // Hidden and expert properties get no row at all.
                    if (properties[i].isHidden() || properties[i].isExpert()) {
                        continue;
                    }
                    Method getter = properties[i].getReadMethod();
                    Method setter = properties[i].getWriteMethod();
                    if (getter == null || setter == null) {
                        continue;
                    }
                    // MAX_VALUE stays when every letter of the name is already taken. Otherwise
                    // the first free letter wins: after o and c, "Port" takes 'p', then "Polling"
                    // skips p and o and takes 'l'.
                    char propMnemonic = Character.MAX_VALUE;
                    for (int j = 0; j < propDisplayName[i].length(); j++) {
                        char potentialMnemonic = Character.toLowerCase(propDisplayName[i].charAt(j));
                        if (!mnemonics.contains(new Character(potentialMnemonic))) {
                            propMnemonic = potentialMnemonic;
                            mnemonics.add(new Character(potentialMnemonic));
                            break;
                        }
                    }
                    String propShortDescription = properties[i].getShortDescription();
                    JLabel nameLabel = new JLabel(propDisplayName[i]);
                    nameLabel.setDisplayedMnemonic(propMnemonic);
                    nameLabel.setToolTipText(propShortDescription);
                    // The label occupies one cell; the view added below ends the row.
                    c.gridwidth = 1;
                    gbl.setConstraints(nameLabel, c);
                    beanPanel.add(nameLabel);
                    try {
                        Object value = getter.invoke(bean);
                        PropertyEditor editor = null;
                        // An editor class named in the descriptor is tried first; if it cannot be
                        // instantiated the error is ignored and the editor registered for the
                        // property type is used.
                        Class pec = properties[i].getPropertyEditorClass();
                        if (pec != null) {
                            try {
                                editor = (PropertyEditor) pec.newInstance();
                            } catch (Exception ex) {
                            }
                        }
                        if (editor == null) {
                            editor = PropertyEditorManager.findEditor(properties[i].getPropertyType());
                        }
                        Component view = null;
                        if (editor == null) {
                            // Without an editor the value is only shown as text, and its setter is
                            // never recorded; this path needs a non-null value.
                            view = new JLabel(value.toString());
                        } else {
                            // Recording happens before the view is chosen, so the slot is set even
                            // if the property is skipped as non-displayable below.
                            thisBeanSetters[i] = setter;
                            thisBeanEditors[i] = editor;
                            editor.setValue(value);
                            // The view is chosen in this order: the editor's own component, a
                            // combo box when it has tags, a text field when it has text.
                            if (editor.supportsCustomEditor()) {
                                view = editor.getCustomEditor();
                            } else if (editor.getTags() != null) {
                                view = new PropertyComboBox(editor);
                            } else if (editor.getAsText() != null) {
                                view = new PropertyTextField(editor);
                            } else {
                                System.err.println("Warning: Property \"" + properties[i].getName() + "\" has non-displayabale editor.  Skipping.");
                                // The name label has already been added, so the row keeps its
                                // label but gets no view.
                                continue;
                            }
                            if (view instanceof JComponent) {
                                ((JComponent) view).setToolTipText(propShortDescription);
                            }
                        }
                        // REMAINDER ends the grid row; weightx is reset afterwards so the next
                        // label does not stretch.
                        c.gridwidth = GridBagConstraints.REMAINDER; //end row
                        c.weightx = 1;
                        gbl.setConstraints(view, c);
                        c.weightx = 0;
                        beanPanel.add(view);
                    } catch (InvocationTargetException ex) {
                        // A failing getter leaves the label without a view, and the remaining
                        // properties are still processed.
                        ex.printStackTrace();
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // add an expanding blank panel at the end
            JPanel space = new JPanel();
            // The blank panel spans both columns and takes all extra height, keeping the rows at
            // the top; it is added even when the bean has no properties.
            c.gridwidth = 2;
            c.weighty = 1;
            gbl.setConstraints(space, c);
            beanPanel.add(space);
            BeanDescriptor descriptor = info.getBeanDescriptor();
            // Tab title and tooltip come from the bean descriptor, not from the class name.
            tabbedPane.addTab(descriptor.getName(), null, beanPanel, descriptor.getShortDescription());
        } catch (IntrospectionException ex) {
            // A bean that cannot be introspected gets no tab and no setter entry.
            ex.printStackTrace();
        }
    }

    private void quicksort(String[] keys, Object[] items) {
        // Keys and items are swapped together, so both arrays must have the same length.
        if (keys.length != items.length) {
            throw new IllegalArgumentException("Array a und b m\u00fcssen die gleiche L\u00e4nge haben");
        }
        quicksort(keys, items, 0, keys.length - 1);
    }

    /**
     * Partitions around the middle key, ignoring case. For keys b, a, c: mid is "a", hi moves to
     * 1, b and a are swapped, hi drops to 0 and the loop ends; the ranges 0..0 and 1..2 follow,
     * and 1..2 splits into single elements, giving a, b, c.
     */
    private void quicksort(String[] keys, Object[] items, int lo0, int hi0) {
        int lo = lo0;
        int hi = hi0;
        if (lo >= hi) {
            return;
        }
        String mid = keys[(lo + hi) / 2];
        while (lo < hi) {
            while ((lo < hi) && (keys[lo].compareToIgnoreCase(mid) < 0)) {
                lo++;
            }
            while ((lo < hi) && (keys[hi].compareToIgnoreCase(mid) > 0)) {
                hi--;
            }
            if (lo < hi) {
                String tempA = keys[lo];
                Object tempB = items[lo];
                keys[lo] = keys[hi];
                items[lo] = items[hi];
                keys[hi] = tempA;
                items[hi] = tempB;
            }
        }
        if (hi < lo) {
            int temp = hi;
            hi = lo;
            lo = temp;
        }
        quicksort(keys, items, lo0, lo);
        // When lo equals lo0, the right range starts at lo+1 so it is smaller than the whole
        // range; otherwise position lo belongs to both recursive ranges.
        quicksort(keys, items, lo == lo0 ? lo + 1 : lo, hi0);
    }

    protected void processWindowEvent(WindowEvent e) {
        // Closing acts like Cancel: editor values are dropped without being applied.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            dispose();
        }
        super.processWindowEvent(e);
    }

    /**
     * Writes each recorded editor value to its bean; a failing setter is printed and the remaining
     * ones still run.
     */
    private void setAllParams() {
        for (int i = 0; i < beans.length; i++) {
            Method[] setters = (Method[]) this.setters.get(beans[i]);
            // Beans without an entry, because introspection failed or they have no properties, are
            // skipped.
            if (setters == null) {
                continue;
            }
            PropertyEditor[] editors = (PropertyEditor[]) this.editors.get(beans[i]);
            for (int j = 0; j < setters.length; j++) {
                if ((editors[j] == null) || (setters[j] == null)) {
                    continue;
                }
                try {
                    // getValue returns what the combo box or text field last stored in the editor,
                    // or the initial getter value if nothing was changed.
                    Object[] param = new Object[]{editors[j].getValue()};
                    setters[j].invoke(beans[i], param);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The action command equals the button text, so renaming a button constant keeps the dispatch
     * matched.
     */
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(APPLY_BUTTON_TEXT)) {
            setAllParams();
        } else if (actionCommand.equals(OK_BUTTON_TEXT)) {
            setAllParams();
            dispose();
        } else if (actionCommand.equals(CANCEL_BUTTON_TEXT)) {
            dispose();
        }
    }
}
