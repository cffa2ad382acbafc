/*
 * Holds a column's filter text and supplies the node the user types into. Listeners can be added
 * to be told when the filter changes, and removed again.
 */
package com.ixnebex.javafx.iface;

import javafx.scene.Node;

@SuppressWarnings("unused")
public interface FilterControl {
  public void addFilterChangedListener(FilterChangedListener listener);

  public void removeFilterChangedListener(FilterChangedListener listener);

  Node getFilterInputNode();

  String getFilterText();

  public void clearFilter();

  void setFilterText(String filterVal);
}
