/*
 * Builds a node that displays a cell value. The row-aware overload ignores the row, column and
 * editability, and calls the two-argument method.
 */
package com.ixnebex.javafx.iface;

import javafx.scene.Node;

@FunctionalInterface
public interface CellRenderer<N extends Node> {
  @Deprecated
  N getCellRendererNode(Object input, Node graphic);

  @SuppressWarnings("unused")
  default N getCellRendererNode(Object input, Node graphic, RowModel<?> row, ColumnSpec column, boolean isCellEditable) {
    return getCellRendererNode(input, graphic);
  }
}
