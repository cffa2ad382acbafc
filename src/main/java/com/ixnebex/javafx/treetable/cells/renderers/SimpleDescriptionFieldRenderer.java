package com.ixnebex.javafx.treetable.cells.renderers;

import com.ixnebex.javafx.controls.DescriptionField;
import com.ixnebex.javafx.iface.CellRenderer;
import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.RowModel;

import java.util.function.BiFunction;

import javafx.scene.Node;

public class SimpleDescriptionFieldRenderer<R extends DescriptionField<?>> implements CellRenderer<R> {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    private BiFunction<Object, Node, R> _descriptionFieldSupplier;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    public SimpleDescriptionFieldRenderer( BiFunction<Object, Node, R> descriptionFieldSupplier ) {
        _descriptionFieldSupplier = descriptionFieldSupplier;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- interfaces implementation ---" >
    // <editor-fold defaultstate="collapsed" desc="--- (interface) CellRenderer<R> ---" >
    @Override
    public R getCellRendererNode( Object value, Node graphic ) {
        // This overload always returns null; description fields are built only by the overload
        // that gets the editable flag.
        return null;
    }

    @Override
    public R getCellRendererNode( Object value, Node graphic, RowModel<?> row, ColumnSpec column, boolean isCellEditable ) {
        // The supplier must return a non-null field; the next lines call into it right away.
        R descField = _descriptionFieldSupplier.apply( value, graphic );
        // Both the button and the inner field follow the editable flag, so a read-only cell lets
        // neither be used.
        descField.setButtonDisable( !isCellEditable );
        descField.getDescriptionField().setDisable( !isCellEditable );
        return descField;
    }
    // </editor-fold>
    // </editor-fold>

}
