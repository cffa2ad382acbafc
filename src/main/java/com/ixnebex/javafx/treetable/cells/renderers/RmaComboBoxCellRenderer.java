package com.ixnebex.javafx.treetable.cells.renderers;

import com.ixnebex.javafx.iface.CellRenderer;
import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.RowModel;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;

/**
 * Used for creating a ComboBox in an rma treetable cell (overrides default
 * behaviour to be able to disable it).
 *
 *
 */
public class RmaComboBoxCellRenderer<T> implements CellRenderer<ComboBox<T>> {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    private final ObservableList<T> _comboList;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    public RmaComboBoxCellRenderer( ObservableList<T> comboList ) {
        _comboList = comboList;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- interfaces implementation ---" >
    // <editor-fold defaultstate="collapsed" desc="--- (interface) CellRenderer<ComboBox> ---" >
    @Override
    public ComboBox<T> getCellRendererNode( Object value, Node graphic ) {
        // This overload always returns null; combo boxes are built only by the overload that gets
        // the editable flag.
        return null;
    }

    /**
     * Each call makes a new combo box, but every one of them uses the same list given to the
     * constructor, so changes to that list show in all cells.
     */
    @Override
    public ComboBox<T> getCellRendererNode( Object value, Node graphic, RowModel<?> row, ColumnSpec column, boolean isCellEditable ) {
        ComboBox<T> output = new ComboBox<>( _comboList );
        // The value is cast without a runtime check, so it should belong to the same type as the
        // list items.
        output.setValue( (T)value );
        output.setDisable( !isCellEditable );
        return output;
    }
    // </editor-fold>
    // </editor-fold>

}
