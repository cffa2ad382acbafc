package com.ixnebex.javafx.treetable.cells.renderers;

import com.ixnebex.javafx.iface.CellRenderer;
import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.RowModel;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;

/**
 * Renders Boolean cell values as a centered check box that is greyed out when the cell is not
 * editable.
 */
public class RmaCheckBoxCellRenderer implements CellRenderer<CheckBox> {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- interfaces implementation ---" >
    // <editor-fold defaultstate="collapsed" desc="--- (interface) CellRenderer<R> ---" >
    @Override
    public CheckBox getCellRendererNode( Object value, Node graphic ) {
        // This overload always returns null; a check box is built only by the overload that gets
        // the row, column and editable flag.
        return null;
    }

    @Override
    public CheckBox getCellRendererNode( Object value, Node graphic, RowModel<?> row, ColumnSpec column, boolean isEditable ) {
        // Non-Boolean values, including null, get no node at all.
        if ( (value instanceof Boolean) ) {
            CheckBox checkBox = new CheckBox();
            // The unbounded max width lets the check box fill the cell so CENTER alignment centers
            // it.
            checkBox.setMaxWidth( Double.MAX_VALUE );
            checkBox.setSelected( (Boolean) value );
            checkBox.setGraphic( graphic );
            checkBox.setAlignment( Pos.CENTER );
            checkBox.setDisable( !isEditable );
            return checkBox;
        }
        else {
            return null;
        }
    }
    // </editor-fold>
    // </editor-fold>
}
