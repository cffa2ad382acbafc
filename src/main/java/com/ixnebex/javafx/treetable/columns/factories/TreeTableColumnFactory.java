package com.ixnebex.javafx.treetable.columns.factories;

import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

/**
 * An interface that can be used to create a RmaTreeTableColumn with a ColumnSpec.
 *
 *
 */
public interface TreeTableColumnFactory {

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >

    /**
     * @return type of factory registation key (Must be a class implementing
     * {@link TreeTableColumnSpec}.
     */
    public Class getRegistryKey();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    /**
     * Must build and return a RmaTreeTableColumn with the provided spec.
     *
     * @param <S> a RowModel type
     * @param <C> a ColumnSpec of the type provided by {@link #getRegistryKey()}
     * @param spec the spec used to create the column.
     * @return a new RmaTreeTableColumn
     */
    public <S extends TreeTableRowModel, C extends TreeTableColumnSpec> RmaTreeTableColumn<S, ?> buildColumn( C spec );
    // </editor-fold>
}
