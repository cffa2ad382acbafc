/*
 * Static queries over a tree table's cell selection, used to decide whether selection-based
 * actions such as editing apply. getSelectedCells is the common source for the other queries. It
 * drops positions with column -1 and those whose row has no tree item, and the counting, index,
 * class and spec queries all build on its result. getSelectionRect turns those cells into a
 * bounding box, and isAllOfSelectionEditable checks every cell inside that box. Shape checks
 * combine the distinct row and column index lists with areContinuousValues.
 */
package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;

public class TreeTableViewSelectionUtilities
{
    private TreeTableViewSelectionUtilities() { }

    public static boolean isAllOfSelectionEditable(RmaTreeTableView<?,?> treeTableView)
    {
        // The rect is a bounding box, so selected cells (2,1) and (4,3) lead to a check of all
        // nine cells in rows 2 to 4 and columns 1 to 3, including unselected ones.
        SelectionRect<?> selectionRect = getSelectionRect(treeTableView);
        return isAllOfRectangleEditable(treeTableView, selectionRect.getMinRow(), selectionRect.getMinCol(),
            selectionRect.getRowDelta(), selectionRect.getColDelta());
    }

    /**
     * Both spans are inclusive: a row span of 2 from row 3 checks rows 3, 4 and 5. A cell fails if
     * its column is not an RmaTreeTableColumn, its row has no tree item, or either the row model or
     * the spec refuses editing. A negative span checks nothing and returns true.
     */
    public static boolean isAllOfRectangleEditable(RmaTreeTableView<?,?> treeTableView, int startRow, int startColumn,
                                                   int rowSpan, int columnSpan)
    {
        boolean isEditable = true;
        // Loops count offsets, not absolute indices; adding the start gives the row index and
        // visible column index looked up below.
        for (int curRow = 0; curRow < rowSpan+1; ++curRow)
        {
            for (int curColumn = 0; curColumn < columnSpan+1; ++curColumn)
            {
                TreeTableColumn<? extends TreeTableRowModel,?> tableColumn =
                        treeTableView.getVisibleColumnFromIndex(curColumn + startColumn);
                if (tableColumn != null && tableColumn instanceof RmaTreeTableColumn)
                {
                    TreeItem<? extends TreeTableRowModel> item = treeTableView.getTreeItem(curRow + startRow);
                    if (item != null)
                    {
                        TreeTableRowModel rowModel = item.getValue();
                        TreeTableColumnSpec spec = ((RmaTreeTableColumn) tableColumn).getSpec();
                        // Each assignment replaces the flag, but the breaks below exit both loops
                        // at the first false, so no later cell can reset it to true.
                        isEditable = rowModel.isEditable(spec) && spec.isEditable();
                    }
                    else
                    {
                        isEditable = false;
                    }
                }
                else
                {
                    isEditable = false;
                }

                if (!isEditable)
                {
                    break;
                }
            }

            if (!isEditable)
            {
                break;
            }
        }
        return isEditable;
    }

    public static boolean isSingleRowSelection(TreeTableView<?> treeTableView)
    {
        // Counts distinct row indices, so three selected cells all in row 5 still count as a
        // single row.
        return getSelectedRowIndices(treeTableView).size() == 1;
    }

    public static <R> boolean isSingleCellSelection(TreeTableView<R> treeTableView)
    {
        List<TreeTablePosition<R,?>> cells = getSelectedCells(treeTableView);
        return cells.size() == 1;
    }

    public static <R> boolean isNothingSelected(TreeTableView<R> treeTableView)
    {
        List<TreeTablePosition<R,?>> cells = getSelectedCells(treeTableView);
        return cells.isEmpty();
    }

    /**
     * True for two or more filtered cells, whether they lie in one row or in several.
     */
    public static <R> boolean areMutlipleSelected(TreeTableView<R> treeTableView)
    {
        List<TreeTablePosition<R,?>> cells = getSelectedCells(treeTableView);
        return cells.size() > 1;
    }

    public static boolean isCellSelectionEnabled(TreeTableView<?> treeTableView)
    {
        TreeTableView.TreeTableViewSelectionModel selectionModel = treeTableView.getSelectionModel();
        return selectionModel.isCellSelectionEnabled();
    }

    public static <R> boolean isRectangularSelection(TreeTableView<R> treeTableView)
    {
        List<TreeTablePosition<R,?>> cells = getSelectedCells(treeTableView);
        List<Integer> columns = getSelectedColumnIndices(treeTableView);
        List<Integer> rows = getSelectedRowIndices(treeTableView);
        return isRectangularSelection(cells, columns, rows);
    }

    /**
     * The size test rules out gaps inside the box: rows 2 to 3 and columns 1 to 2 need exactly 4
     * cells, so an L-shaped selection of 3 cells fails even though both index lists are
     * contiguous.
     */
    public static <R> boolean isRectangularSelection(List<TreeTablePosition<R,?>> cells, List<Integer> columns, List<Integer> rows)
    {
        // if all columns are contiguous and all rows are contiguous
        // then we have a rectangular selection
        return (areContinuousValues(columns) && areContinuousValues(rows) &&
               (cells.size() == (rows.size() * columns.size())));
    }

    public static boolean isSingleColumnSelection(TreeTableView<?> treeTableView)
    {
        List<Integer> columns = getSelectedColumnIndices(treeTableView);
        return columns.size() == 1;
    }

    /**
     * Each value must equal the first value plus its position, so order matters: [3,4,5] passes,
     * while [5,4,3] and [3,5] fail. An empty list or a null first element gives false, and a
     * single value gives true. Index lists from the getters below keep the selected-cells order,
     * because distinct preserves encounter order.
     */
    public static boolean areContinuousValues(List<Integer> values)
    {
        if (values.isEmpty())
        {
            return false;
        }

        boolean output = false;

        Integer index0 = values.get(0);
        if (index0 != null)
        {
            output            = true;

            for (int i=1; i < values.size(); ++i)
            {
                Integer value = values.get(i);
                // Objects.equals lets a null later element fail the comparison instead of
                // throwing.
                if (!Objects.equals(value, index0+i))
                {
                    output = false;
                    break;
                }
            }
        }

        return output;
    }

    public static List<Integer> getSelectedRowIndices(TreeTableView<?> treeTableView)
    {
        return getSelectedCells(treeTableView).stream()
            .map(TablePositionBase::getRow)
            .distinct()
                .filter(i -> i != -1)
            .collect(Collectors.toList());
    }

    public static List<Integer> getSelectedColumnIndices(TreeTableView<?> treeTableView)
    {
        return getSelectedCells(treeTableView).stream()
            .map(TreeTablePosition::getColumn)
            .distinct()
                .filter(i -> i != -1)
            .collect(Collectors.toList());
    }

    public static List<Class<?>> getSelectedRowClasses(TreeTableView<?> treeTableView)
    {
        // One entry per distinct runtime class of the selected row values; rows of two classes
        // give two entries.
        return getSelectedCells(treeTableView).stream()
            .map(TreeTablePosition::getTreeItem)
            .map(TreeItem::getValue)
            .map(Object::getClass)
            .distinct()
            .collect(Collectors.toList());
    }

    public static List<TreeTableColumnSpec> getSelectedColumnSpecs(TreeTableView<?> treeTableView)
    {
        // Columns that are not RmaTreeTableColumn are dropped, and distinct runs on the column
        // objects before mapping, so each column contributes its spec once however many of its
        // cells are selected.
        return getSelectedCells(treeTableView).stream()
            .map(TreeTablePosition::getTableColumn)
            .filter(RmaTreeTableColumn.class::isInstance)
            .distinct()
            .map(RmaTreeTableColumn.class::cast)
            .map(RmaTreeTableColumn::getSpec)
            .collect(Collectors.toList());
    }

    public static <R> List<TreeTablePosition<R,?>> getSelectedCells(TreeTableView<R> treeTableView)
    {
        TreeTableView.TreeTableViewSelectionModel<R> selectionModel = treeTableView.getSelectionModel();
        ObservableList<? extends TreeTablePosition<R,?>> cells       = selectionModel.getSelectedCells();
        // Positions with column -1 carry no table column. Positions whose row has no tree item are
        // dropped too, so callers can read each cell's tree item. The result is a new list,
        // separate from the selection model's list.
        return (List<TreeTablePosition<R,?>>)cells.stream()
            .filter(cell -> cell.getColumn() != -1)
            .filter(cell -> treeTableView.getTreeItem(cell.getRow()) != null)
            .collect(Collectors.toList());
    }

    public static <R extends TreeTableRowModel> SelectionRect<R> getSelectionRect(RmaTreeTableView<?,R> treeTableView)
    {
        List<TreeTablePosition<R,?>> cells = getSelectedCells(treeTableView);
        SelectionRect<R> output = new SelectionRect<R>(cells);

        // Bounds start at opposite extremes so the first cell sets all four; with no cells they
        // keep these values.
        int minCol = Integer.MAX_VALUE;
        int minRow = Integer.MAX_VALUE;
        int maxCol = Integer.MIN_VALUE;
        int maxRow = Integer.MIN_VALUE;

        for (TreeTablePosition<R,?> cell : cells)
        {
            int col = cell.getColumn();
            int row = cell.getRow();

            if (col != -1 && row != -1)
            {
                minCol = Math.min(col, minCol);
                maxCol = Math.max(col, maxCol);
                minRow = Math.min(row, minRow);
                maxRow = Math.max(row, maxRow);
            }
        }

        // Bounds go into package-private fields after construction, and the rect keeps the same
        // cell list it was built from.
        output.minCol = minCol;
        output.minRow = minRow;
        output.maxCol = maxCol;
        output.maxRow = maxRow;

        return output;
    }

    /**
     * Holds a selection's bounding box and the cells it came from. Deltas are max minus min, so a
     * single cell gives 0 and the box spans delta + 1 rows or columns, matching the inclusive
     * spans of isAllOfRectangleEditable.
     */
    public static class SelectionRect<R>
    {
        int minCol;
        int minRow;
        int maxCol;
        int maxRow;

        private final List<TreeTablePosition<R,?>> _cells;

        private SelectionRect(List<TreeTablePosition<R,?>> cells)
        {
            _cells = cells;
        }

        public List<TreeTablePosition<R,?>> getSelectedCells()
        {
            return _cells;
        }

        public int getColDelta()
        {
            return maxCol - minCol;
        }

        public int getRowDelta()
        {
            return maxRow - minRow;
        }

        public int getMinCol()
        {
            return minCol;
        }

        public int getMinRow()
        {
            return minRow;
        }

        public int getMaxCol()
        {
            return maxCol;
        }

        public int getMaxRow()
        {
            return maxRow;
        }
    }

    public static <R extends TreeTableRowModel<R>> List<R> getSelectedRowModels(RmaTreeTableView<?, R> treeTableView)
    {
        // Nulls are removed before getValue, and distinct uses the row models' equals, so each row
        // model appears once even when several of its cells are selected.
        return getSelectedCells(treeTableView).stream()
            .map(TreeTablePosition::getTreeItem)
            .filter(Objects::nonNull)
            .map(TreeItem::getValue)
            .distinct()
            .collect(Collectors.toList());
    }
}
