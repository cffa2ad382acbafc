package com.ixnebex.javafx.treetable.columns.visibility;

import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.utils.JavaFxUtils;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Provides various methods for managing column layouts in a table view.
 */
public class ColumnLayoutManager {

    private static final Logger LOGGER = Logger.getLogger(ColumnLayoutManager.class.getName());
    private static final String DEFAULT_LAYOUT_NAME = "InitialLayout";
    private static final String INITIAL_LAYOUT_PREFIX = "InitialTableColumnLayout";
    private static final String LAYOUT_PREFIX = "TableColumnLayout";

    private final ColumnLayoutIO _customLayouts;
    private final ColumnLayoutIO _initialLayout;
    private final ColumnLayoutUtilities _tableUtilities;

    /**
     * Creates an instance of {@link ColumnLayoutManager}.
     *
     * @param prefs the root preferences node
     * @param treeTable the table whose column layouts are managed
     */
    public ColumnLayoutManager(Preferences prefs, RmaTreeTableView<?, ?> treeTable) {
        // Custom and initial layouts live under separate nodes, so a custom layout named
        // InitialLayout cannot clash with the saved initial layout.
        _customLayouts = new ColumnLayoutIO(prefs.node(LAYOUT_PREFIX));
        _initialLayout = new ColumnLayoutIO(prefs.node(INITIAL_LAYOUT_PREFIX));
        _tableUtilities = new ColumnLayoutUtilities(treeTable);
    }

    /**
     * A set of methods for managing custom column layouts.
     *
     * @return the custom column layout IO manager.
     */
    public final ColumnLayoutIO getCustomLayouts() {
        return _customLayouts;
    }

    /**
     * A set of methods for managing the initial column layout.
     *
     * @return the initial column layout IO manager.
     */
    public final ColumnLayoutIO getInitialLayout() {
        return _initialLayout;
    }

    /**
     * Utility methods for projecting column layouts into and out of
     * a JavaFX {@link TreeTableView}.
     *
     * @return the table layout manager.
     */
    public final ColumnLayoutUtilities getTableUtilities() {
        return _tableUtilities;
    }

    /**
     * Applies an initial column layout to the table.
     */
    public void initColumnLayout() {
        try {
            // Null before saveCurrentColumnLayout has ever run. In that case the table keeps its
            // own columns.
            final ColumnLayout layout = getInitialLayout().fromPrefs(DEFAULT_LAYOUT_NAME);
            if (layout != null) {
                getTableUtilities().applyLayoutToTable(layout);
            }
        } catch (BackingStoreException ex) {
            // Logged rather than thrown, so a failing store still leaves the table usable with its
            // default columns.
            LOGGER.log(Level.SEVERE, "Unable to initialize the column layout.", ex);
        }
    }

    /**
     * Immediately applies the given layout to the table.
     *
     * @param layout the layout to apply to the table.
     */
    public void setLayout(ColumnLayout layout) {
        // This only warns; the call proceeds on whatever thread it is on.
        JavaFxUtils.warnIfNotPlatformThread("setLayout needs to be called on the Platform thread.");

        Objects.requireNonNull(layout);

        final ColumnLayoutUtilities utils = getTableUtilities();
        // A refresh follows so that rows redraw with the new column state.
        utils.applyLayoutToTable(layout);

        LOGGER.log(Level.FINE, "Applied layout: " + layout.getLayoutName());

        // Trigger a refresh
        utils.refresh();
    }

    /**
     * Saves the current layout for use next time the table is used.
     *
     * @throws BackingStoreException if an error occurs.
     */
    public void saveCurrentColumnLayout() throws BackingStoreException {
        final ColumnLayout layout = getTableUtilities().fromTable(DEFAULT_LAYOUT_NAME);
        // toPrefs removes the old initial layout first, so this save replaces it entirely.
        getInitialLayout().toPrefs(layout);
    }
}
