package com.ixnebex.javafx.treetable.columns.visibility;

import com.ixnebex.javafx.iface.FilterColumn;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeTableColumn;

/**
 * Utilities for dealing with the association of the ColumnAssociation objects to TreeTableColumns
 */
public final class ColumnAssociationUtilities
{

    private static final String WIDTH_PREF = "Width";
    private static final String SORT_PREF = "Sort";
    private static final String SORT_TYPE_PREF = "SortType";
    private static final String INDEX_PREF = "Index";
    private static final String FILTER_PREF = "Filter";
    private static final String VISIBLE_PREF = "Visible";

    private ColumnAssociationUtilities(){}

    /**
     * Recursively applies a column association to a tree table column
     * @param assoc   The association to apply to the column
     * @param column  The column to apply the association to
     */
    public static void applyToColumn(ColumnAssociation assoc, TreeTableColumn<?,?> column)
    {
        column.setVisible(assoc.isVisible());
        column.setPrefWidth(assoc.getWidth());
        column.setSortType(assoc.getSortType());

        // Filter text is restored only on columns that expose a filter control.
        if (column instanceof FilterColumn)
        {
            ((FilterColumn) column).getFilterControl().setFilterText(assoc.getFilter());
        }

        ObservableList<? extends TreeTableColumn<?, ?>> treeColumns = column.getColumns();

        // Children are matched by name, not by position. A saved child with no column of that name
        // is skipped, and only the first column with a matching name receives it.
        for (ColumnAssociation child : assoc.getChildren())
        {
            for (TreeTableColumn<?, ?> treeColumn : treeColumns)
            {
                final String name = getName(treeColumn);

                if (Objects.equals(child.getName(), name))
                {
                    ColumnAssociationUtilities.applyToColumn(child, treeColumn);
                    break;
                }
            }
        }
    }

    /**
     * Persists a ColumnAssociation object to an instance of Preferences
     * @param assoc  The column association to persist
     * @param prefs  The preferences node to persist it to
     */
    public static void toPreferences(final ColumnAssociation assoc, final Preferences prefs)
    {
        Objects.requireNonNull(assoc);
        Objects.requireNonNull(prefs);

        // Each column becomes a node named after it, nested under its parent's node, so the node
        // tree mirrors the column tree. The name is mapped as fromPreferences maps it.
        final Preferences columnPrefs = prefs.node(getName(assoc.getName()));
        columnPrefs.putDouble(WIDTH_PREF, assoc.getWidth());
        columnPrefs.putInt(SORT_PREF, assoc.getSortOrder());
        // Requires a non-null sort type and filter. A null sort type throws here, and
        // Preferences.put throws NullPointerException on a null value.
        columnPrefs.put(SORT_TYPE_PREF, assoc.getSortType().name());
        columnPrefs.put(FILTER_PREF, assoc.getFilter());
        columnPrefs.putBoolean(VISIBLE_PREF, assoc.isVisible());

        for (ColumnAssociation child : assoc.getChildren())
        {
            toPreferences(child, columnPrefs);
        }
    }

    /**
     * Recursively reads a ColumnAssociation and its children from a preferences node
     * @param columnName  The name of the column node to read
     * @param prefs       The parent preferences node
     * @return The column association stored under the column node
     * @throws BackingStoreException if the child nodes cannot be listed
     */
    public static ColumnAssociation fromPreferences(final String columnName, final Preferences prefs) throws BackingStoreException
    {
        // Any name starting with "Time Range" maps to the single node "Time Range", whatever
        // follows.
        final String name = getName(columnName);
        final Preferences layoutNode = prefs.node(name);

        // Missing keys fall back to width 0, sort 0, ascending, an empty filter and visible true.
        final double width = layoutNode.getDouble(WIDTH_PREF, 0.0);
        final int sort = layoutNode.getInt(SORT_PREF, 0);
        final String sortType = layoutNode.get(SORT_TYPE_PREF, TreeTableColumn.SortType.ASCENDING.name());
        final int index = layoutNode.getInt(INDEX_PREF, 0);
        final String filter = layoutNode.get(FILTER_PREF, "");
        final boolean visible = layoutNode.getBoolean(VISIBLE_PREF, true);
        List<ColumnAssociation> children = new ArrayList<>();
        // Every child node becomes a child association, in whatever order childrenNames returns
        // them.
        String[] childrenColumns = layoutNode.childrenNames();
        for (String childName : childrenColumns)
        {
            // Reads relative to layoutNode, so the name mapping applies again at each level.
            children.add(fromPreferences(childName, layoutNode));
        }

        return new ColumnAssociation(name, width, sort, sortType, index, filter, visible, children);
    }

    private static String getName(String columnName)
    {
        String output = columnName;

        if (columnName.startsWith("Time Range"))
        {
            output = "Time Range";
        }

        return output;
    }

    /**
     * Gets the name of the column.
     * @param column The column to get the name of
     * @return  Returns the column name. For instances of {@link RmaTreeTableColumn} the name is gotten through the spec.
     * A name starting with "Time Range" gives "Time Range", the name its stored association has.
     */
    public static String getName (final TreeTableColumn<?, ?> column)
    {
        String name;
        if (column instanceof RmaTreeTableColumn)
        {
            // For RmaTreeTableColumn the spec's name is used instead of the header text.
            name = ((RmaTreeTableColumn) column).getSpec().getColumnName();
        }
        else
        {
            name = column.getText();
        }

        return getName(name);
    }

    private static int getSortIndex(final TreeTableColumn<?,?> column)
    {
        // The column must be attached to a TreeTableView. For example, the second sort key yields
        // 1, and a column not in the sort order yields -1.
        final ObservableList sortOrder = column.getTreeTableView().getSortOrder();
        return sortOrder.indexOf(column);
    }

    private static String getFilter(final TreeTableColumn<?,?> column)
    {
        String filter = "";

        if (column instanceof FilterColumn)
        {
            filter = ((FilterColumn)column).getFilterControl().getFilterText();
        }

        return filter;
    }

    public static ColumnAssociation fromTableColumn(TreeTableColumn<?, ?> column)
    {
        String name = getName(column);
        double width = column.getWidth();
        int sort = getSortIndex(column);
        // Throws if the column has no sort type.
        String sortType = column.getSortType().name();
        String filter = getFilter(column);
        int index = getIndex(column);
        boolean visible = column.isVisible();

        // Children are captured recursively, in the column's current order.
        List<ColumnAssociation> children = column.getColumns().stream().map(ColumnAssociationUtilities::fromTableColumn).collect(Collectors.toList());

        return new ColumnAssociation(name, width, sort, sortType, index, filter, visible, children);
    }

    //TODO: Add the ability to retain the index of the column
    private static int getIndex(final TreeTableColumn<?,?> column)
    {
        return 0;
    }
}
