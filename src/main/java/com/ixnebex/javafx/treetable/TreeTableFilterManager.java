/*
 * A filter manager for tree tables that can also filter rows with a predicate over row models.
 */
package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.iface.FilterManager;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.function.Predicate;

public interface TreeTableFilterManager<R extends TreeTableRowModel> extends FilterManager
{
    void applyRowFilter(Predicate<R> filter);
}
