/*
 * Describes a cell editor, which builds an editor node and reads its value back, throwing
 * InvalidInputException when the input is rejected. The row-and-column node getter passes only the
 * input to the one-argument getter, which returns null by default.
 */
package com.ixnebex.javafx.iface;

import com.ixnebex.javafx.validation.InvalidInputException;

import javafx.scene.Node;

public interface CellEditor<N extends Node> {
  Object getCellEditorValue(N editor) throws InvalidInputException;

  @Deprecated
  default N getCellEditorNode(Object input) {
    return null;
  }

  @SuppressWarnings("unused")
  default N getCellEditorNode(Object input, RowModel<?> row, ColumnSpec column) {
    return getCellEditorNode(input);
  }
}
