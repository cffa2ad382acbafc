/*
 * Tree table row that passes every item update straight to the standard TreeTableRow handling.
 */
package com.ixnebex.javafx.treetable.rows;

import javafx.scene.control.TreeTableRow;

public class RmaTreeTableRow<T extends TreeTableRowModel> extends TreeTableRow<T>{
    
    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
    }
}
