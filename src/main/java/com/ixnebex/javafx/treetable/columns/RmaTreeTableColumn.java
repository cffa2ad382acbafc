package com.ixnebex.javafx.treetable.columns;

import com.ixnebex.javafx.iface.RmaColumn;
import com.ixnebex.javafx.treetable.cells.RmaTreeTableCell;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import javafx.scene.control.TreeTableColumn;

public class RmaTreeTableColumn<S extends TreeTableRowModel, C extends TreeTableColumnSpec> extends TreeTableColumn<S, Object> implements RmaColumn {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    private final C _spec;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    @SuppressWarnings( "unchecked" )
    public RmaTreeTableColumn( final C spec ) {
        super();

        // Bind column name
        textProperty().bindBidirectional( spec.columnNameProperty() );
        _spec = spec;
        setSortable( spec.isSortable() );
        setEditable( spec.isEditable() );
        setVisible( spec.isVisibleByDefault() );

        // An empty tree item value gives the cell a null observable, so the cell shows no value.
        setCellValueFactory( (TreeTableColumn.CellDataFeatures<S, Object> param) -> {
            S value = param.getValue().getValue();
            if ( value == null ) {
                return null;
            }
            else {
                return value.getObservableValue( spec );
            }
        } );
        setCellFactory( ( TreeTableColumn<S, Object> column ) -> {
            return new RmaTreeTableCell<>();
        } );// Default Cell factory...

        // Applies even if the spec asks for less.
        setMinWidth( 30 ); // Avoid too thin columns/cells ( large column names which becomes thin is ugly...)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >
    @Override
    public C getSpec() {
        return _spec;
    }

    // </editor-fold>
}
