/*
 * Re-applies filters on demand and can pause the handling of filter changes.
 */
package com.ixnebex.javafx.iface;

@SuppressWarnings("unused")
public interface FilterManager {
  @SuppressWarnings("unused")
  public FilterPause pauseFilterChanges();

  void refresh();
}
