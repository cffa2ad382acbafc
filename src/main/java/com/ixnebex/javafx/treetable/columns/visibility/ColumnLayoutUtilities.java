package com.ixnebex.javafx.treetable.columns.visibility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

/**
 * Contains utility methods for working with columns on a JavaFX
 * {@link TreeTableView}.
 */
public final class ColumnLayoutUtilities {

    private static final Logger LOGGER = Logger.getLogger(ColumnLayoutUtilities.class.getName());
    private final TreeTableView<?> _treeTableView;

    /**
     * Creates an instance of {@link ColumnLayoutUtilities}.
     *
     * @param treeTableView the table to consume.
     */
    public ColumnLayoutUtilities(TreeTableView<?> treeTableView) {
        _treeTableView = treeTableView;
    }

    /**
     * Retrieves a column layout from the specified {@link TreeTableView}.
     *
     * @param layoutName the name of the layout to retrieve.
     * @return the layout from the table view.
     */
    public ColumnLayout fromTable(String layoutName) {
        final ColumnLayout output = new ColumnLayout(layoutName);

        // Only top-level columns are captured, in their current display order.
        final List<ColumnAssociation> associations = _treeTableView
                .getColumns()
                .stream()
                .map(ColumnAssociationUtilities::fromTableColumn)
                .collect(Collectors.toList());
        output.getAssociations().addAll(associations);
        return output;
    }

    /**
     * Applies the layout represented by the given {@link ColumnLayout}
     * instance to the view. Any columns listed on the layout that are
     * not present in the related {@link TreeTableView} will be ignored.
     *
     * @param layout the desired layout for the {@link TreeTableView}.
     */
    public void applyLayoutToTable(ColumnLayout layout) {
        final List<? extends TreeTableColumn<?, ?>> allColumns = _treeTableView.getColumns();
        final Map<String, TreeTableColumn<?, ?>> nameToColumnMap = new HashMap<>();
        // The TreeMap orders columns by sort rank, so gaps collapse: ranks 0, 2 and 5 become
        // positions 0, 1 and 2.
        final NavigableMap<Integer, TreeTableColumn<?, ?>> sortedColumns = new TreeMap<>();

        // Build a map of column names to columns.
        for (TreeTableColumn<?, ?> column : allColumns) {
            // Columns sharing a name collapse here, and the last one in table order wins.
            nameToColumnMap.put(ColumnAssociationUtilities.getName(column), column);
        }

        for (ColumnAssociation assoc : layout.getAssociations()) {
            final TreeTableColumn<?, ?> column = nameToColumnMap.get(assoc.getName());
            // Table columns not named in the layout are left untouched.
            if (column != null) {
                ColumnAssociationUtilities.applyToColumn(assoc, column);

                // Add to the list of sorted columns if the sort order is a non-negative value.
                //  Negative values indicate no sort order.
                final int sortOrder = assoc.getSortOrder();
                if (sortOrder > -1) {
                    // When two associations share a rank, only the later one is kept.
                    sortedColumns.put(sortOrder, column);
                }
            } else {
                LOGGER.log(Level.FINE, "Unable to find column for {0}", assoc.getName());
            }
        }

        // Apply the newly calculated sort order centrally, since it has to be set all at once.
        final TreeTableColumn[] sortList = new TreeTableColumn[sortedColumns.keySet().size()];
        // setAll replaces the table's sort order in one change. Columns without a rank in the
        // layout lose their sort, and a layout with no ranks clears sorting.
        int index = 0;
        for (TreeTableColumn<?, ?> sortedColumn : sortedColumns.values()) {
            sortList[index++] = sortedColumn;
        }

        //noinspection unchecked
        _treeTableView.getSortOrder().setAll(sortList);
    }

    /**
     * Calls refresh() on the related {@link #_treeTableView}.
     */
    public void refresh() {
        _treeTableView.refresh();
    }
}
