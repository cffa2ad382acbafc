/*
 * Edits values as plain text: the field is prefilled from the value's toString, numbers are
 * right-aligned, and the raw text is returned on commit.
 */
package com.ixnebex.javafx.treetable.cells.editors;

import com.ixnebex.javafx.iface.CellEditor;
import com.ixnebex.javafx.validation.InvalidInputException;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.TextField;

public class RmaTextFieldCellEditor implements CellEditor<TextField> {

    @Override
    public TextField getCellEditorNode(Object value) {
        final TextField tf = new TextField();
        if (value != null) {
            tf.setText(value.toString());
            if (value instanceof Number) {
                tf.setAlignment(Pos.CENTER_RIGHT);
            }
        }
        // Focus is requested later on the FX thread, after the cell has made the field its
        // graphic.
        Platform.runLater(tf::requestFocus);
        return tf;
    }

    @Override
    public Object getCellEditorValue(TextField node) throws InvalidInputException {
        return node.getText();
    }

}
