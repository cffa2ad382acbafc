/*
 * Adds nested child column specs to the general column spec.
 */
package com.ixnebex.javafx.treetable.columns.specs;

import com.ixnebex.javafx.iface.ColumnSpec;

import java.util.List;

public interface TreeTableColumnSpec extends ColumnSpec
{
    List<TreeTableColumnSpec> getChildren();
}
