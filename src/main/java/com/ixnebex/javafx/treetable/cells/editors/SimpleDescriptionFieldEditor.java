/*
 * Builds the editor node by applying the supplied function to the cell value, and reads the
 * committed value back through getDescriptionFieldValue. The row and column arguments are not
 * used, so every cell in a column gets a field built the same way from its own value alone.
 */
package com.ixnebex.javafx.treetable.cells.editors;

import com.ixnebex.javafx.controls.DescriptionField;
import com.ixnebex.javafx.iface.CellEditor;
import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.RowModel;
import com.ixnebex.javafx.validation.InvalidInputException;

import java.util.function.Function;

public class SimpleDescriptionFieldEditor<R extends DescriptionField<?>>
        implements CellEditor<R> {

    private Function<Object, R> _descriptionFieldSupplier;

    public SimpleDescriptionFieldEditor(final Function<Object, R> descriptionFieldSupplier) {
        _descriptionFieldSupplier = descriptionFieldSupplier;
    }

    @Override
    public Object getCellEditorValue(R node) throws InvalidInputException {
        return node.getDescriptionFieldValue();
    }

    @Override
    public R getCellEditorNode(final Object value, final RowModel<?> row, final ColumnSpec column) {
        return _descriptionFieldSupplier.apply(value);
    }

}
