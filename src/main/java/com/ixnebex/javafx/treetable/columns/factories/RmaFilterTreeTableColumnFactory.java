package com.ixnebex.javafx.treetable.columns.factories;

import com.ixnebex.javafx.treetable.columns.RmaFilterTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.RmaFilterTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

/**
 * Factory capable of building a RmaFilterTreeTableColumn using a
 * RmaFilterTreeTableColumnSpec.
 *
 *
 */
public class RmaFilterTreeTableColumnFactory implements TreeTableColumnFactory {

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
        // Specs of this class or its subclasses are routed here by the registry.
        return RmaFilterTreeTableColumnSpec.class;
    }

    @Override
    public <S extends TreeTableRowModel, C extends TreeTableColumnSpec> RmaTreeTableColumn<S, RmaFilterTreeTableColumnSpec> buildColumn( C spec ) {
        RmaFilterTreeTableColumn<S, RmaFilterTreeTableColumnSpec> output = null;
        // Any other spec type gives null, so callers have to handle a missing column.
        if ( spec instanceof RmaFilterTreeTableColumnSpec ) {
            output = new RmaFilterTreeTableColumn<>( (RmaFilterTreeTableColumnSpec) spec );
        }

        return output;
    }
    // </editor-fold>
    // </editor-fold>
}
