/*
 * A callback that receives an event when a filter changes.
 */
package com.ixnebex.javafx.iface;

@FunctionalInterface
public interface FilterChangedListener {
  public void filterChanged(FilterChangedEvent event);
}
