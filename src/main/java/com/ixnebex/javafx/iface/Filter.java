/*
 * A single-method test of whether an item matches the given filter data.
 */
package com.ixnebex.javafx.iface;

import com.ixnebex.javafx.filtercontrols.FilterData;

@FunctionalInterface
public interface Filter<T> {
  @SuppressWarnings("unused")
  boolean isMatch(FilterData filterData);
}
