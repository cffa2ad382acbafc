/*
 * Lets a row model expose plain per-column get and set methods as observable values. Each call
 * wraps the current value in a new property, and changes to that property are written back through
 * setValue.
 */
package com.ixnebex.javafx.treetable.rows;

import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;

public interface PlainTreeTableRowModel<R extends PlainTreeTableRowModel<R>> extends TreeTableRowModel<R> {
    public Object getValue(TreeTableColumnSpec column);
    public void setValue(Object value, TreeTableColumnSpec column);

    @Override
    default ObservableValue<Object> getObservableValue(TreeTableColumnSpec column) {
        SimpleObjectProperty<Object> output = new SimpleObjectProperty<>(getValue(column));
        // A new property is built on each call, so a value changed later through setValue is not
        // pushed into properties handed out earlier.
        output.addListener((observableValue, oldValue, newValue) -> setValue(newValue, column));
        return output;
    }
}
