/*
 * Describes a table column: its name, which can be observed and set, and flags for sorting,
 * editing, default visibility and whether the user may hide it.
 */
package com.ixnebex.javafx.iface;

import javafx.beans.property.StringProperty;

public interface ColumnSpec {
  @SuppressWarnings("unused")
  boolean isSortable();

  String getColumnName();

  @SuppressWarnings("unused")
  StringProperty columnNameProperty();

  @SuppressWarnings("unused")
  void setColumnName(String columnName);

  @SuppressWarnings("unused")
  boolean isEditable();

  @SuppressWarnings("unused")
  boolean isVisibleByDefault();

  @SuppressWarnings("unused")
  boolean canBeHidden();
}
