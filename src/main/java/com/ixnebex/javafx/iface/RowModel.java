/*
 * Supplies each cell of a row as an observable value, looked up by column spec. The defaults
 * decide whether a cell is editable by asking the column spec. They give editable cells a white
 * background with black text, uneditable cells light grey with black text, and selected cells a
 * blue background.
 */
package com.ixnebex.javafx.iface;

import javafx.beans.value.ObservableValue;
import javafx.scene.paint.Color;

public interface RowModel<C extends ColumnSpec> {
  ObservableValue<?> getObservableValue(C columnSpec);

  @SuppressWarnings("unused")
  default boolean isEditable(C columnSpec) {
    return columnSpec.isEditable();
  }

  @SuppressWarnings("unused")
  default Color getEditableBgCellColor(C columnSpec) {
    return Color.WHITE;
  }

  @SuppressWarnings("unused")
  default Color getEditableFgCellColor(C columnSpec) {
    return Color.BLACK;
  }

  @SuppressWarnings("unused")
  default Color getUneditableBgCellColor(C columnSpec) {
    return Color.LIGHTGRAY;
  }

  @SuppressWarnings("unused")
  default Color getUneditableFgCellColor(C columnSpec) {
    return Color.BLACK;
  }

  @SuppressWarnings("unused")
  default Color getSelectionBgCellColor(C columnSpec) {
    return Color.rgb(0x33, 0x99, 0xff);
  }
}
