package com.ixnebex.javafx.treetable;

/**
 * Defines the insertion point of the new row item relative to the selected row.
 */
public enum InsertionPoint {
  /**
   * Above puts the new row at the selected index; Below puts it right after.
   */
  Above, Below
}
