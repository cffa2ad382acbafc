/*
 * Produces a cell renderer from a column spec and a row model, as a BiFunction.
 */
package com.ixnebex.javafx.iface;

import java.util.function.BiFunction;

@SuppressWarnings("unused")
public interface CellRendererFactory<C extends ColumnSpec, R extends RowModel, O extends CellRenderer>
    extends BiFunction<C, R, O> {
}
