package com.ixnebex.javafx.treetable.columns.visibility.actions;

import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayout;
import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayoutManager;
import com.ixnebex.javafx.treetable.contextmenu.items.LabelledMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

import javafx.application.Platform;
import javafx.scene.input.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A {@link LabelledMenuItem} which displays a SWING JComboBox and accepts a text name for saving
 * the current layout of JavaFX TreeTable columns.
 */
public class SaveColumnLayoutMenuItem extends LabelledMenuItem {

    private final ColumnLayoutManager _layoutManager;

    /**
     * Constructs a SaveColumnLayoutMenuItem object with the provided {@link ColumnLayoutManager}
     * 
     * @param layoutManager the manager providing the table and the custom layouts used for saving.
     *                      Cannot be null.
     */
    public SaveColumnLayoutMenuItem(ColumnLayoutManager layoutManager) {
        super("Save Layout", true);
        this._layoutManager = layoutManager;
    }

    @Override
    protected void mouseClicked(MouseEvent evt) {
        List<ColumnLayout> layouts = new ArrayList<>();
        layouts.add(new ColumnLayout("<New>"));
        try {
            layouts.addAll(_layoutManager.getCustomLayouts().getLayoutsFromPrefs());
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                    "Unable to retrieve the column layouts for Save Layout menu item.", e);
        }
        SwingUtilities.invokeLater(() -> {
            ColumnLayout layout = LayoutActionHelper.showDialog(layouts, "Layout Name:",
                    new String[] {"OK", "Cancel"}, "Save Table Column Layout", true);
            if (layout != null) {
                Platform.runLater(() -> saveLayout(layout));
            }
        });

    }

    private void saveLayout(ColumnLayout layout) {
        ColumnLayout realLayout = _layoutManager.getTableUtilities().fromTable(layout.getLayoutName());
        try {
            _layoutManager.getCustomLayouts().toPrefs(realLayout);
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                    "Unable to save the new column layout " + layout.getLayoutName() + " for Save Layout menu item.", e);
        }
    }
}
