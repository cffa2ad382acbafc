package com.ixnebex.javafx.treetable.columns.factories;

import com.ixnebex.javafx.treetable.cells.RmaTreeTableCell;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.RmaTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import javafx.scene.control.TreeTableColumn;

/**
 * Default implementation of TreeTableColumnFactory. It is to be able to create
 * a default column using an TreeTableColumnSpec.
 *
 *
 */
public class DefaultTreeTableColumnFactory implements TreeTableColumnFactory {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- interfaces implementation ---" >
    // <editor-fold defaultstate="collapsed" desc="--- (interface) TreeTableColumnFactory ---" >
    @Override
    public Class getRegistryKey() {
        // Also used for spec subclasses that have no factory of their own, through the registry's
        // supertype search.
        return RmaTreeTableColumnSpec.class;
    }

    @Override
    public <S extends TreeTableRowModel, C extends TreeTableColumnSpec> RmaTreeTableColumn<S, C> buildColumn( C spec ) {
        final RmaTreeTableColumn<S, C> column = new RmaTreeTableColumn<>( spec );

        // set the cellValueFactory to get the value from the model (using the ColumnSpec to get the value).
        column.setCellValueFactory( (TreeTableColumn.CellDataFeatures<S, Object> param) -> {
            if ( param == null || param.getValue() == null || param.getValue().getValue() == null ) {
                return null;
            }
            S value = param.getValue().getValue();
            return value.getObservableValue( spec );
        } );
        // use RmaTreeTableCell as default cell factory
        column.setCellFactory( col -> new RmaTreeTableCell<>() );

        return column;
    }
    // </editor-fold>
    // </editor-fold>
}
