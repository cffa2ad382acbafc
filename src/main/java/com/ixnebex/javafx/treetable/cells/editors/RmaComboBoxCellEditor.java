/*
 * Edits a value by choosing from a fixed item list given to the constructor: each new combo box is
 * preselected with the current value, and the selected value is returned on commit.
 */
package com.ixnebex.javafx.treetable.cells.editors;

import com.ixnebex.javafx.iface.CellEditor;
import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.RowModel;
import com.ixnebex.javafx.validation.InvalidInputException;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

public class RmaComboBoxCellEditor<T> implements CellEditor<ComboBox<T>> {

    /**
     * The same list backs every combo box this editor builds, so changes to the list show up in
     * any open editor.
     */
    private final ObservableList<T> _comboBoxItems;

    public RmaComboBoxCellEditor(final ObservableList<T> comboBoxItems) {
        _comboBoxItems = comboBoxItems;
    }

    @Override
    public Object getCellEditorValue(ComboBox<T> node) throws InvalidInputException {
        return node.getValue();
    }

    @Override
    public ComboBox<T> getCellEditorNode(final Object value, final RowModel<?> row, final ColumnSpec column) {
        ComboBox<T> cmb = new ComboBox<>(_comboBoxItems);
        // Unchecked cast; ComboBox accepts a value that is not in its items, so such a value is
        // still shown.
        cmb.setValue((T) value);
        return cmb;
    }

}
