/*
 * Reports a filter's old and new values as strings.
 */
package com.ixnebex.javafx.iface;

@SuppressWarnings("unused")
public interface FilterChangedEvent {
  public String getOldValue();

  public String getNewValue();
}
