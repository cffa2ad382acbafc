/*
 * Clipboard and cell-editing helpers for the tree table view. Copy maps the rectangular selection
 * onto a grid of column values, writes it as tab-separated lines and puts it on the AWT system
 * clipboard. Paste reads clipboard text, splits it into a text grid and writes it into writable,
 * editable cells from the selection's top-left, repeating it over larger selections. The
 * can-methods combine the view's enable flags with the selection's shape and editability and the
 * clipboard's content, while clearing sets selected writable cells to null.
 */
package com.ixnebex.javafx.utils;

import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.TreeTableViewSelectionUtilities;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;
import javafx.scene.control.skin.TableHeaderRow;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ObservableValue;
import javafx.beans.value.WritableValue;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTablePosition;

public class JavaFxTreeTableViewUtils {

    public static <R extends TreeTableRowModel> void copySelectedValuesToClipboard(RmaTreeTableView<?, R> treeTableView) {
        // With copy disabled or a non-rectangular selection, the clipboard is left as it was.
        if (!canCopyValuesToClipboard(treeTableView)) {
            return;
        }
        
        String text = copySelectedValuesToString(treeTableView);
        StringSelection selection = new StringSelection(text);
        // The ownership callback is empty, so losing clipboard ownership has no effect here.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, (clipboard, data) -> {
        });
    }

    public static <R extends TreeTableRowModel> String copySelectedValuesToString(RmaTreeTableView<?, R> treeTableView) {
        List<TreeTablePosition<R, ?>> cells = TreeTableViewSelectionUtilities.getSelectedCells(treeTableView);
        TreeTableViewSelectionUtilities.SelectionRect<R> selectionRect = TreeTableViewSelectionUtilities.getSelectionRect(treeTableView);
        // The grid spans the selection's bounding rectangle: min row 3 and max row 5 give a row
        // delta of 2 and three grid rows. Each row array is created when its first cell is placed.
        Object[][] objectArray = new Object[selectionRect.getRowDelta() + 1][selectionRect.getColDelta() + 1];
        for (TreeTablePosition<R, ?> cell : cells) {
            TreeTableColumn<R, ?> column = cell.getTableColumn();
            // Cells of other column types are skipped, and their slot stays null, which prints as
            // empty text.
            if (column instanceof RmaTreeTableColumn) {
                // Offsets from the rectangle's top-left place each cell: a cell at row 4, column 7
                // with min row 3 and min column 5 lands at [1][2].
                int xIndex = cell.getColumn() - selectionRect.getMinCol();
                int yIndex = cell.getRow() - selectionRect.getMinRow();
                Object[] rowData = objectArray[yIndex];
                if(rowData == null) {
                   rowData = new Object[selectionRect.getColDelta() + 1];
                   objectArray[yIndex] = rowData;
                }
                R row = cell.getTreeItem().getValue();
                ObservableValue<?> value = row.getObservableValue(((RmaTreeTableColumn) column).getSpec());
                // A column with no observable value copies as empty text, and a null value prints
                // as empty text too.
                Object originalValue = value != null ? value.getValue() : "";
                rowData[xIndex] = originalValue;
            }
        }
        // An empty header array means no header line is written.
        return convertToString(objectArray, new String[]{});
    }

    /**
     * Clears the values of the selected cells.
     */
    public static <R extends TreeTableRowModel> void clearSelectedCells(RmaTreeTableView<?, R> treeTableView) {
        // Only cells of RmaTreeTableColumn with a writable observable value are cleared, and
        // isEditable is not consulted here.
        List<TreeTablePosition<R, ?>> cells = TreeTableViewSelectionUtilities.getSelectedCells(treeTableView);
        for (TreeTablePosition<R, ?> cell : cells) {
            TreeTableColumn<R, ?> column = cell.getTableColumn();
            if (column instanceof RmaTreeTableColumn) {
                R row = cell.getTreeItem().getValue();
                ObservableValue<?> value = row.getObservableValue(((RmaTreeTableColumn) column).getSpec());
                // For plain row models this is the property built by getObservableValue, whose
                // listener passes the null on to setValue.
                if (value instanceof WritableValue) {
                    ((WritableValue)value).setValue(null);
                }
            }
        }
    }

    /**
     * Pastes the clipboard contents into the selected cells.
     */
    public static <R extends TreeTableRowModel> void pasteFromClipboard(RmaTreeTableView<?, R> treeTableView) {
        String text = getTextFromClipboard();
        String[][] valueGrid = convertToTextArray(text);
        
        TreeTableViewSelectionUtilities.SelectionRect<R> selectionRect = TreeTableViewSelectionUtilities.getSelectionRect(treeTableView);
        
        // Rows run over the larger of the selection height (its delta plus one) and the pasted row
        // count, starting at the selection's top row, and so do the columns of each row; the
        // pasted block repeats over a larger selection.
        int rowMax = Math.max(selectionRect.getRowDelta() + 1, valueGrid.length);
        // Example: a 2 by 2 clipboard block and a selection 4 rows by 3 columns starting at row
        // 10. Rows 10 to 13 take block rows 0, 1, 0, 1, and columns take block columns 0, 1, 0.
        for (int rowIndex = 0; rowIndex < rowMax; rowIndex++) {
            TreeItem<R> treeItem = treeTableView.getTreeItem(rowIndex + selectionRect.getMinRow());
            // getTreeItem gives null past the last row, so a paste near the bottom of the tree is
            // cut short there.
            if (treeItem == null) {
                break;
            }
            String[] row = valueGrid[rowIndex % valueGrid.length];
            // The width is worked out per pasted row, so clipboard rows of different lengths paste
            // to different widths.
            int columnMax = Math.max(selectionRect.getColDelta() + 1, row.length);
            for (int columnIndex = 0; columnIndex < columnMax; columnIndex++) {
                TreeTableColumn<R, ?> column = treeTableView.getVisibleColumnFromIndex(columnIndex + selectionRect.getMinCol());
                // A missing column ends only this row's paste; later rows still run.
                if (column == null) {
                    break;
                }
                if (column instanceof RmaTreeTableColumn) {
                    TreeTableColumnSpec spec = ((RmaTreeTableColumn)column).getSpec();
                    R rowModel = treeItem.getValue();
                    // Non-editable cells and non-writable values are skipped silently. The text is
                    // set as a plain String with no conversion to the column's type.
                    if (rowModel.isEditable(spec)) {
                        ObservableValue<?> value = rowModel.getObservableValue(spec);
                        if (value instanceof WritableValue) {
                            ((WritableValue)value).setValue(row[columnIndex % row.length]);
                        }
                    }
                }
            }
        }
    }

    public static <R extends TreeTableRowModel> boolean canCopyValuesToClipboard(RmaTreeTableView<?, R> treeTableView) {
        // Copy needs only the view's copy flag and a rectangular selection; cut and paste also
        // require every selected cell to be editable.
        return treeTableView.isCopyEnabled() && TreeTableViewSelectionUtilities.isRectangularSelection(treeTableView);
    }

    public static <R extends TreeTableRowModel> boolean canCutValuesToClipboard(RmaTreeTableView<?, R> treeTableView) {
        return treeTableView.isCutEnabled() && TreeTableViewSelectionUtilities.isRectangularSelection(treeTableView) && TreeTableViewSelectionUtilities.isAllOfSelectionEditable(treeTableView);
    }

    public static <R extends TreeTableRowModel> boolean canPasteValuesFromClipboard(RmaTreeTableView<?, R> treeTableView) {
        // Paste also needs non-empty clipboard text, and the system clipboard is read on each
        // call.
        return treeTableView.isPasteEnabled() && isClipboardPastable() && TreeTableViewSelectionUtilities.isRectangularSelection(treeTableView) && TreeTableViewSelectionUtilities.isAllOfSelectionEditable(treeTableView);
    }
    
    /**
     * Rows are tab-joined and separated by the platform line separator, with none after the last,
     * e.g. {{1,2},{3,null}} gives "1\t2", a line break, then "3\t": a null cell is empty text.
     */
    public static String convertToString(Object[][] cellObjectData, String[] headerText) {
        StringBuilder sb = new StringBuilder();
        // A header line is written only when headerText is non-empty.
        if (headerText.length != 0) {
            updateStringBuilder(headerText, sb);
        }
        int row = 0;
        for (Object[] objects : cellObjectData) {
            updateStringBuilder(objects, sb);
            if (row != cellObjectData.length - 1) {
                sb.append(System.lineSeparator());
            }
            row++;
        }
        return sb.toString();
    }

    private static void updateStringBuilder(Object[] textList, StringBuilder sb) {
        boolean isFirst = true;
        for (Object text : textList) {
            if (isFirst) {
                isFirst = false;
            }
            else {
                sb.append("\t");
            }
            sb.append(text == null ? "" : text);
        }
    }

    private static String getTextFromClipboard() {
        String output = null;
        // The flavor is taken from an empty StringSelection, whose first flavor is the string
        // flavor, so only text content is asked for.
        StringSelection selection = new StringSelection("");
        DataFlavor dataFlavor = selection.getTransferDataFlavors()[0];
        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        if (contents != null) {
            try {
                Object data = contents.getTransferData(dataFlavor);
                if (data != null) {
                    output = data.toString();
                }
            } catch (UnsupportedFlavorException | IOException ex) {
                Logger.getLogger(JavaFxTreeTableViewUtils.class.getName()).log(Level.FINE, "Unable to retrieve contents from clipboard", ex);
            }
        }
        return output;
    }

    private static boolean isClipboardPastable() {
        boolean output = false;
        String text = getTextFromClipboard();
        // Null or empty clipboard text counts as not pastable.
        if (text != null && !text.isEmpty()) {
            output = true;
        }
        return output;
    }

    /**
     * Converts a String representation of the clipboard to a 2D String
     * array, splitting rows on line breaks and columns on tabs.
     */
    public static String[][] convertToTextArray(String text) {
        // Accepts CRLF, CR and LF breaks. The row split drops trailing empty strings, so
        // "a\tb\nc\n" gives {{a,b},{c}}; the column split keeps them, so an empty cell keeps its
        // column and "\t" gives {{"",""}}.
        String[] newLineSplits = text.split("(\r\n|\r|\n)");
        // Each row gets its own array, so rows may differ in length.
        String[][] output = new String[newLineSplits.length][];
        for (int rowIndex = 0; rowIndex < newLineSplits.length; rowIndex++) {
            String split = newLineSplits[rowIndex];
            String[] tabSplits = split.split("\t", -1);
            output[rowIndex] = new String[tabSplits.length];
            for (int columnIndex = 0; columnIndex < tabSplits.length; columnIndex++) {
                String tabSplit = tabSplits[columnIndex];
                output[rowIndex][columnIndex] = tabSplit;
            }
        }
        return output;
    }

    /**
     * Reads the private columnPopupMenu field of TableHeaderRow by reflection. Any failure, such
     * as a missing field or refused access, is logged at SEVERE and returns null.
     */
    public static ContextMenu getContextMenu(TableHeaderRow headerRow) {
        ContextMenu output = null;
        try {
            Field privateContextMenuField = TableHeaderRow.class.getDeclaredField("columnPopupMenu");
            privateContextMenuField.setAccessible(true);
            output = (ContextMenu) privateContextMenuField.get(headerRow);
        } catch (Exception ex) {
            Logger.getLogger(JavaFxTreeTableViewUtils.class.getName()).log(Level.SEVERE, "Unable to get the context menu from the table header row", ex);
        }
        return output;
    }
}
