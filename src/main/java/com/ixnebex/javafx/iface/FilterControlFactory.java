/*
 * A factory method that builds a filter control.
 */
package com.ixnebex.javafx.iface;

@SuppressWarnings("unused")
public interface FilterControlFactory {
  public FilterControl buildFilterControls();
}
