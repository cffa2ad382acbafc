/*
 * Shows a modal Swing dialog with a labelled combo box of layout names and maps the user's choice
 * back to a ColumnLayout. When the combo is editable, a typed name that matches no existing layout
 * becomes a new ColumnLayout with that name. It returns null on cancel, on close, or when nothing
 * is selected.
 */
package com.ixnebex.javafx.treetable.columns.visibility.actions;

import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayout;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Helper class for showing a dialog with a JComboBox for selecting or creating column layouts.
 * The methods here use a Swing JOptionPane for rendering.
 */
public class LayoutActionHelper {

    public static ColumnLayout showDialog(List<ColumnLayout> layouts, String label, String[] options, String title,
            boolean allowEditingOfComboBox) {
        // The caller must already be on the Swing event thread. Otherwise this throws before any
        // dialog is built.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("This should always be called on the EDT thread, period!!!!");
        }
        ColumnLayout output = null;
        JPanel panel = new JPanel();
        List<String> names = layouts.stream().map(ColumnLayout::getLayoutName).collect(Collectors.toList());
        JComboBox<Object> combo = new JComboBox<>(names.toArray());
        combo.setEditable(allowEditingOfComboBox);
        panel.add(new JLabel(label));
        panel.add(combo);
        // Returns the index of the pressed button, or -1 if the dialog is closed. Only index 0
        // equals OK_OPTION, so with {"OK","Cancel"} only OK confirms. options must have at least
        // one entry because options[0] is read.
        int selection = JOptionPane.showOptionDialog(null, panel, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        if (selection == JOptionPane.OK_OPTION) {
            Object selObj = combo.getSelectedItem();
            if (selObj != null) {
                // Matching is by name. With duplicate names, indexOf picks the first layout that
                // has that name.
                int index = names.indexOf(selObj.toString());
                if (index == -1) {
                    output = new ColumnLayout(selObj.toString());
                } else {
                    output = layouts.get(index);
                }
            }
        }
        return output;
    }
}
