/*
 * A column that can report the column spec describing it.
 */
package com.ixnebex.javafx.iface;

public interface RmaColumn {
  public ColumnSpec getSpec();
}
