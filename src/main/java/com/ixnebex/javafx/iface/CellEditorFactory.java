/*
 * Produces a cell editor from a column spec and a row model, as a BiFunction.
 */
package com.ixnebex.javafx.iface;

import java.util.function.BiFunction;

@SuppressWarnings("unused")
public interface CellEditorFactory<C extends ColumnSpec, R extends RowModel, O extends CellEditor<?>>
    extends BiFunction<C, R, O> {
}
