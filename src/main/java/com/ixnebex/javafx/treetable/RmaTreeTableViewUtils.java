/*
 * Static helpers that attach cell editors and renderers to an RmaTreeTableView column and run
 * clipboard actions on its selection. Each editor setter passes setCellEditor a factory reference
 * for the column's spec. Strings get a text-field editor, and each numeric type gets a number
 * text-field editor built through its matching forDouble, forInteger, forFloat or forLong factory.
 * The five renderer setters all register the same text renderer, so numeric columns display the
 * same way as text columns. The copy, cut and paste actions first ask JavaFxTreeTableViewUtils
 * whether the action is allowed, and do nothing when it is not.
 */
package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.cells.editors.RmaNumberTextFieldCellEditor;
import com.ixnebex.javafx.treetable.cells.editors.RmaTextFieldCellEditor;
import com.ixnebex.javafx.treetable.cells.renderers.RmaTextCellRenderer;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.utils.JavaFxTreeTableViewUtils;

public class RmaTreeTableViewUtils
{
    private RmaTreeTableViewUtils() { }

    public static void setStringCellEditor(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellEditor(spec, RmaTextFieldCellEditor::new);
    }

    public static void setDoubleCellEditor(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellEditor(spec, RmaNumberTextFieldCellEditor::forDouble);
    }

    public static void setIntegerCellEditor(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellEditor(spec, RmaNumberTextFieldCellEditor::forInteger);
    }

    public static void setFloatCellEditor(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellEditor(spec, RmaNumberTextFieldCellEditor::forFloat);
    }

    public static void setLongCellEditor(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellEditor(spec, RmaNumberTextFieldCellEditor::forLong);
    }

    public static void setStringCellRenderer(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellRenderer(spec, RmaTextCellRenderer::new);
    }

    public static void setDoubleCellRenderer(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellRenderer(spec, RmaTextCellRenderer::new);
    }

    public static void setIntegerCellRenderer(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellRenderer(spec, RmaTextCellRenderer::new);
    }

    public static void setFloatCellRenderer(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellRenderer(spec, RmaTextCellRenderer::new);
    }

    public static void setLongCellRenderer(RmaTreeTableView treeTableView, TreeTableColumnSpec spec)
    {
        treeTableView.setCellRenderer(spec, RmaTextCellRenderer::new);
    }

    public static void performCopy(RmaTreeTableView<?,?> treeTableView)
    {
        if (JavaFxTreeTableViewUtils.canCopyValuesToClipboard(treeTableView))
        {
            JavaFxTreeTableViewUtils.copySelectedValuesToClipboard(treeTableView);
        }
    }

    /**
     * Cut is gated by its own check rather than the copy check, and when that check fails nothing
     * is copied or cleared.
     */
    public static void performCut(RmaTreeTableView<?,?> treeTableView)
    {
        if (JavaFxTreeTableViewUtils.canCutValuesToClipboard(treeTableView))
        {
            // Copying must come before clearing; in the other order the clipboard would receive
            // the already emptied cells.
            JavaFxTreeTableViewUtils.copySelectedValuesToClipboard(treeTableView);
            JavaFxTreeTableViewUtils.clearSelectedCells(treeTableView);
        }
    }

    public static void performPaste(RmaTreeTableView<?,?> treeTableView)
    {
        if (JavaFxTreeTableViewUtils.canPasteValuesFromClipboard(treeTableView))
        {
            // When the paste check fails the call returns quietly, leaving the table and clipboard
            // untouched.
            JavaFxTreeTableViewUtils.pasteFromClipboard(treeTableView);
        }
    }
}
