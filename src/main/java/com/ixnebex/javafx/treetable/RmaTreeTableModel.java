package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The class is used to setup and maintain the data and columns for the RmaTreeTableView component.
 *
 * @param <R> The type of the model for the rows.
 */
public abstract class RmaTreeTableModel<R extends TreeTableRowModel<R>>
    implements TreeTableModel<R> {

  private final ObservableList<R> _rows = FXCollections.observableArrayList();
  private final ObservableList<TreeTableColumnSpec> _specs = FXCollections.observableArrayList();

  @Override
  public ObservableList<R> getRows() {
    return _rows;
  }

  @Override
  public ObservableList<TreeTableColumnSpec> getColumnSpecs() {
    return _specs;
  }

  private void insertRow(R newRow, R selectedRow, List<R> children, InsertionPoint insertionPoint) {
    // indexOf uses equals and finds the first match; if the selected row is absent, nothing is
    // inserted.
    int index = children.indexOf(selectedRow);
    if (index != -1) {
      switch (insertionPoint) {
        case Above:
          children.add(index, newRow);
          break;
        case Below:
          // For example, with 3 children and the selection at index 2, the new row is appended as
          // index 3.
          if (index == children.size() - 1) {
            // Handles the special case where the selected object is at
            // the end of the list.
            children.add(newRow);
          } else {
            children.add(index + 1, newRow);
          }
          break;
        default:
          break;
      }
    }
  }

  @SuppressWarnings("unused")
  @Override
  public void insertRow(R newRow, R selectedRow, InsertionPoint insertionPoint) {
    // A row without a parent is top-level, so the new row goes into getRows(); a null child list
    // skips insertion.
    R parent = selectedRow.getParent();

    ObservableList<R> children;
    if (parent == null) {
      children = getRows();
    } else {
      children = parent.getChildren();
    }

    if (children != null) {
      insertRow(newRow, selectedRow, children, insertionPoint);
    }
  }

}
