/*
 * A column that exposes its filter control in addition to its spec.
 */
package com.ixnebex.javafx.iface;

@SuppressWarnings("unused")
public interface FilterColumn extends RmaColumn {
  public FilterControl getFilterControl();
}
