/*
 * Removes a saved column layout chosen by the user from the preferences behind the manager's
 * custom layouts. The constructor disables the item when no layout names are stored. A click loads
 * the full layouts on the calling thread, shows the selection dialog on the Swing event thread,
 * and removes the chosen layout there.
 */
package com.ixnebex.javafx.treetable.columns.visibility.actions;

import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayout;
import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayoutIO;
import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayoutManager;
import com.ixnebex.javafx.treetable.contextmenu.items.LabelledMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

import javafx.scene.input.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * MenuItem which removes a saved column layout from Java Preferences.
 */
public class RemoveColumnLayoutMenuItem extends LabelledMenuItem {

    /**
     * Gives access to the ColumnLayoutIO that both reads and removes the stored layouts.
     */
    private final ColumnLayoutManager _manager;

    /**
     * Creates a new RemoveColumnLayoutMenuItem and disables this item if no persisted layouts exist.
     * 
     * @param manager the {@link ColumnLayoutManager} which manages the column layouts.
     */
    public RemoveColumnLayoutMenuItem(ColumnLayoutManager manager) {
        super("Remove Layout", true);
        this._manager = manager;
        try {
            // Checked only at construction, so removing the last layout does not disable an item
            // that already exists.
            setDisabled(_manager.getCustomLayouts().getLayoutNamesFromPrefs().isEmpty());
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                    "Unable to get available layouts for Remove Layout action.", e);
        }
    }

    @Override
    protected void mouseClicked(MouseEvent evt) {
        ColumnLayoutIO customLayouts = _manager.getCustomLayouts();
        List<ColumnLayout> layouts = new ArrayList<>();
        try {
            // On failure the list stays empty, the dialog shows no choices, and it returns null,
            // so nothing is removed.
            layouts.addAll(customLayouts.getLayoutsFromPrefs());
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                    "Unable to get available layouts for Remove Layout action.", e);
        }
        // The dialog must run on the Swing event thread because showDialog throws elsewhere. The
        // list is filled before this hand-off.
        SwingUtilities.invokeLater(() -> {
            ColumnLayout selectedLayout = LayoutActionHelper.showDialog(layouts, "Select Layout to Remove:",
                    new String[] {"OK", "Cancel"}, "Delete Table Column Layout", false);
            // Null means the user cancelled, closed the dialog or had nothing to select.
            if (selectedLayout != null) {
                try {
                    // The layout passed here is one of the objects loaded above, never a new one,
                    // because the combo is not editable.
                    customLayouts.removeLayout(selectedLayout);
                } catch (BackingStoreException e) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                            "Unable to remove layout from preferences " + selectedLayout.getLayoutName() + ".", e);
                }
            }
        });
    }
}
