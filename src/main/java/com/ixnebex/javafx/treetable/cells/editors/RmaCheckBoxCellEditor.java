/*
 * Edits Boolean cell values with a centred checkbox that starts ticked to match the value; on
 * commit, the ticked state is read back as a Boolean.
 */
package com.ixnebex.javafx.treetable.cells.editors;

import com.ixnebex.javafx.iface.CellEditor;
import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.RowModel;
import com.ixnebex.javafx.validation.InvalidInputException;

import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;

public class RmaCheckBoxCellEditor implements CellEditor<CheckBox> {

    @Override
    public Object getCellEditorValue(CheckBox checkBox) throws InvalidInputException {
        return checkBox.isSelected();
    }

    @Override
    public CheckBox getCellEditorNode(final Object value, final RowModel<?> row, final ColumnSpec column) {
        // Any other value, including null, gets no editor, and the cell then shows no graphic
        // while editing.
        if (value instanceof Boolean) {
            final CheckBox checkBox = new CheckBox();
            checkBox.setSelected((boolean) value);
            checkBox.setAlignment(Pos.CENTER);
            return checkBox;
        }
        return null;
    }

}
