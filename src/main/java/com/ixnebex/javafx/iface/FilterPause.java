/*
 * A token that ends a pause when closed; because close throws no checked exception,
 * try-with-resources needs no catch.
 */
package com.ixnebex.javafx.iface;

@FunctionalInterface
@SuppressWarnings("unused")
public interface FilterPause extends AutoCloseable {
  @SuppressWarnings("DefaultAnnotationParam")
  @Override
  void close();
}
