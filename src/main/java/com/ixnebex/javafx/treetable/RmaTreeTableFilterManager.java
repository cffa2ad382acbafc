/*
 * Keeps a tree table's rows filtered by the per-column filter controls and an optional row
 * predicate. Listeners watch the table's column list and each nested child list, so filter columns
 * added at any depth get their controls wired to filterChanged, and removed ones are unwired. Each
 * change builds a predicate and passes it to the root RmaTreeItem's filter method. A row passes if
 * it satisfies the row predicate and, when any column has usable filter text, if it or one of its
 * unfiltered descendants matches the collected filter data.
 */
package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.filtercontrols.FilterData;
import com.ixnebex.javafx.iface.FilterChangedEvent;
import com.ixnebex.javafx.iface.FilterChangedListener;
import com.ixnebex.javafx.iface.FilterControl;
import com.ixnebex.javafx.iface.FilterPause;
import com.ixnebex.javafx.treetable.columns.RmaFilterTreeTableColumn;
import com.ixnebex.javafx.treetable.rows.RmaTreeItem;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;

public class RmaTreeTableFilterManager<R extends TreeTableRowModel<R>>
    implements TreeTableFilterManager<R> {

  private final RmaTreeTableView<?, R> _treeTableView;
  /**
   * Kept as one instance so the reference passed to add can also be passed to remove; a new method
   * reference would not be equal to it.
   */
  private final FilterChangedListener _filterChangedListener = this::filterChanged;
  /**
   * Set while a pause is open; filter-change events are then dropped, but refresh and
   * applyRowFilter still filter.
   */
  private boolean _ignoreFilterChanges = false;
  /**
   * Null means there is no row predicate, so every row passes the row test.
   */
  private Predicate<R> _rowFilter = null;
  /**
   * One listener is shared by the top-level column list and every nested child list, so the same
   * instance can later be removed from each.
   */
  private final ListChangeListener<TreeTableColumn<R, ?>> _columnListener;

  public RmaTreeTableFilterManager(RmaTreeTableView<?, R> treeTableView) {
    _treeTableView = treeTableView;
    _columnListener = this::tableColumnsChanged;
    addFilterListeners();
  }

  private void addFilterListeners() {
    ObservableList<TreeTableColumn<R, ?>> columns = _treeTableView.getColumns();
    columns.addListener(_columnListener);
  }

  private void tableColumnsChanged(ListChangeListener.Change<? extends TreeTableColumn<R, ?>> change) {
    // A change can hold several sub-changes. Removed columns are unwired before added ones are
    // wired, so a column that is removed and added in the same change ends up wired once.
    while (change.next()) {
      removeColumnListeners(change.getRemoved());
      addColumnListeners(change.getAddedSubList());
    }
  }

  private void addColumnListeners(List<? extends TreeTableColumn<R, ?>> columns) {
    // Recurses into nested columns first, then watches this column's child list so that later
    // nesting changes are tracked too.
    columns.forEach(column -> {
      ObservableList<TreeTableColumn<R, ?>> children = column.getColumns();
      addColumnListeners(children);
      children.addListener(_columnListener);
      // Only RmaFilterTreeTableColumn has a filter control; for other columns only the child list
      // is watched.
      if (column instanceof RmaFilterTreeTableColumn) {
        ((RmaFilterTreeTableColumn) column).getFilterControl().addFilterChangedListener(_filterChangedListener);
      }
    });
  }

  private void removeColumnListeners(List<? extends TreeTableColumn<R, ?>> columns) {
    // Walks the columns the same way as addColumnListeners, so each listener added there is taken
    // off.
    columns.forEach(column -> {
      ObservableList<TreeTableColumn<R, ?>> children = column.getColumns();
      removeColumnListeners(children);
      children.removeListener(_columnListener);
      if (column instanceof RmaFilterTreeTableColumn) {
        ((RmaFilterTreeTableColumn) column).getFilterControl().removeFilterChangedListener(_filterChangedListener);
      }
    });
  }

  @SuppressWarnings("unused")
  private void filterChanged(FilterChangedEvent filterChangedEvent) {
    // While paused the event is skipped; closing the pause filters once.
    if (_ignoreFilterChanges) {
      return;
    }

    filterRows();
  }

  /**
   * Apply the appropriate filters to the rows.
   */
  private void filterRows() {
    // An exception during filtering is logged, not thrown back to the control that raised the
    // event.
    try {
      TreeItem<R> root = _treeTableView.getRoot();
      // A null root, or a TreeItem that is not an RmaTreeItem, leaves the rows unfiltered.
      if (root instanceof RmaTreeItem) {
        ((RmaTreeItem<R>) root).filter(buildFilterDataPredicate());
      }
    } catch (RuntimeException ex) {
      Logger.getLogger(getClass().getCanonicalName()).log(Level.SEVERE, "Failed to filter rows.", ex);
    }
  }

  @SuppressWarnings("unused")
  private Predicate<RmaTreeItem<R>> buildFilterDataPredicate() {
    // The row test always applies; the column test is added only when some column has usable
    // filter text.
    Predicate<RmaTreeItem<R>> output = this::rowFilter;

    boolean isValidFilter = false;

    List<RmaFilterTreeTableColumn<R, ?>> filterColumns = getFilterColumns();
    for (RmaFilterTreeTableColumn<R, ?> filterColumn : filterColumns) {
      FilterControl control = filterColumn.getFilterControl();
      // Blank text is skipped before FilterData is built; text whose cleaned form is empty also
      // does not count.
      if (control.getFilterText() != null && !control.getFilterText().trim().isEmpty()) {
        FilterData data = buildFilterData(filterColumn);
        if (!data.getCleanedFilterText().isEmpty()) {
          isValidFilter = true;
          // One usable filter is enough to turn on the column test.
          break;
        }
      }
    }

    if (isValidFilter) {
      output = output.and(this::columnFilter);
    }

    return output;
  }

  private boolean rowFilter(RmaTreeItem<R> treeItem) {
    // This is checked before the null check, so with no row predicate even a null item passes.
    if (_rowFilter == null) {
      return true;
    }

    if (treeItem == null) {
      return false;
    }

    return _rowFilter.test(treeItem.getValue());
  }

  private boolean columnFilter(RmaTreeItem<R> item) {
    boolean output = true;

    // Rebuilt for every item tested, so it uses the controls' current text.
    List<FilterData> filterData = new ArrayList<>();
    for (RmaFilterTreeTableColumn<R, ?> column : getFilterColumns()) {
      FilterData data = buildFilterData(column);
      // Don't apply empty filters.
      if (data.isFilterEmpty()) {
        continue;
      }

      filterData.add(data);
    }

    // If every filter is empty, the item passes.
    if (!filterData.isEmpty()) {
      Predicate<List<FilterData>> areChildrenValid = buildFilterDataPredicate(item);
      output = areChildrenValid.test(filterData);
    }

    return output;
  }

  private FilterData buildFilterData(RmaFilterTreeTableColumn<R, ?> column) {
    FilterControl filterControl = column.getFilterControl();
    return new FilterData(filterControl, column.getSpec());
  }

  /**
   * Recursive: an item passes if its own row matches or any unfiltered descendant does. For
   * example, with root, then A, then B, and only B matching, the or-chains make A and the root
   * pass as well.
   */
  private Predicate<List<FilterData>> buildFilterDataPredicate(RmaTreeItem<R> item) {
    return (data) -> {
      // Are we exactly a match or is any of our children a match?
      Predicate<List<FilterData>> childFilter = item.getValue().isMatchForFilter();
      // Unfiltered children are used so that descendants hidden by the current filter are still
      // checked.
      for (RmaTreeItem<R> child : item.getUnfilteredChildren()) {
        Predicate<List<FilterData>> predicate = buildFilterDataPredicate(child);
        childFilter = childFilter.or(predicate);
      }

      return childFilter.test(data);
    };
  }

  @Override
  public void refresh() {
    filterRows();
  }

  @Override
  public FilterPause pauseFilterChanges() {
    // This is one flag, not a count, so closing either of two overlapping pauses turns event
    // handling back on.
    _ignoreFilterChanges = true;
    return () -> {
      // Closing always filters once, even if no change arrived during the pause.
      _ignoreFilterChanges = false;
      filterRows();
    };
  }

  /**
   * Gather all of the filter columns of all levels.
   *
   * @return all of the filter columns in this tree.
   */
  public List<RmaFilterTreeTableColumn<R, ?>> getFilterColumns() {
    // Searches each top-level column tree and joins the results into one list.
    return _treeTableView
        .getColumns()
        .stream()
        .map(this::getFilterColumns)
        .flatMap(Collection::stream)
        .collect(Collectors.toList());
  }

  /**
   * @return The RmaFilterTreeTableColumns found starting with the root element.
   */
  public List<RmaFilterTreeTableColumn<R, ?>> getFilterColumns(TreeTableColumn<R, ?> root) {
    // Children are collected first, so a filter column's nested filter columns come before it in
    // the list.
    List<RmaFilterTreeTableColumn<R, ?>> output = new ArrayList<>(
        root.getColumns()
            .stream()
            .map(this::getFilterColumns)
            .flatMap(Collection::stream)
            .collect(Collectors.toList()));
    if (root instanceof RmaFilterTreeTableColumn) {
      output.add((RmaFilterTreeTableColumn<R, ?>) root);
    }

    return output;
  }

  @Override
  public void applyRowFilter(Predicate<R> rowFilter) {
    // Passing null removes the row predicate. Filtering runs at once, even while a pause is open.
    _rowFilter = rowFilter;
    filterRows();
  }
}
