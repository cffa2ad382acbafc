package com.ixnebex.javafx.iface;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tooltip;

/**
 * An interface for creating Tooltips for TreeTableView Cells.
 */
public interface TooltipFactory<R extends RowModel<C>, C extends ColumnSpec> {

    Tooltip getTooltip(R row, C column);

    /**
     * @return A value that returns no tooltips.
     */
    static <R extends RowModel<C>, C extends ColumnSpec> TooltipFactory<R, C> empty() {
        // A null tooltip means no tooltip is shown for any cell.
        return (R row, C column) -> null;
    }

    /**
     * This ToolTipFactory creates tooltips with the value text of the Cell.
     *
     * @param <R> The type of RowModel.
     * @param <C> The type of ColumnSpec.
     * @return A TooltipFactory that makes ToolTips with the value text of the Cell.
     */
    static <R extends RowModel<C>, C extends ColumnSpec> TooltipFactory<R, C> forValueText() {
        // Returns null, so no tooltip, when the cell has no observable, a null value, or empty
        // text from toString.
        return (R row, C column) -> {
            ObservableValue<?> rowObservableValue = row.getObservableValue(column);
            Tooltip output = null;
            if (rowObservableValue != null) {
                Object value = rowObservableValue.getValue();
                if (value != null) {
                    // Whitespace-only text is not empty, so it still produces a tooltip.
                    String text = value.toString();
                    if (text != null && !text.isEmpty()) {
                        output = new Tooltip(text);
                    }
                }
            }

            return output;
        };
    }

}
