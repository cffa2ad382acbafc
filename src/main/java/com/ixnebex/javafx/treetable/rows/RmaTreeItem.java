package com.ixnebex.javafx.treetable.rows;

import com.ixnebex.javafx.treetable.RmaTreeTableView;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.TreeItem;

/**
 * Keeps every child in an unfiltered source list and exposes only those passing the current filter
 * as its JavaFX children.
 */
public class RmaTreeItem<T extends TreeTableRowModel<T>> extends TreeItem<T> {
    
    private final ObservableList<RmaTreeItem<T>> _rowSourceList = FXCollections.observableArrayList();
    private final FilteredList<RmaTreeItem<T>> _filterList = new FilteredList(_rowSourceList);

    private final RmaTreeTableView<?, T> _treeTableView;

    /**
     * The row models given to setChildren last, and the listener that keeps the children in step
     * with them.
     */
    private ObservableList<T> _rowModels;
    private final ListChangeListener<T> _rowModelsListener = this::childrenChanged;

    /**
     * Root item: it holds no row model, so its children come only from setChildren.
     */
    public RmaTreeItem(RmaTreeTableView<?, T> treeTableView) {
        this(null, treeTableView);
    }

    private RmaTreeItem(T rowModel, RmaTreeTableView<?, T> treeTableView) {
        super(rowModel);
        // The tree table view is needed to re-sort and clear its selection
        // whenever the children change.
        Objects.requireNonNull(treeTableView);
        _treeTableView = treeTableView;
        if (rowModel != null) {
            setChildren(rowModel.getChildren());
        }
    }

    /**
     * Also registers a listener, so later changes to rowModels keep this item's children in step;
     * the list given before, as the root's on an earlier setModel, is no longer followed.
     */
    public final void setChildren(ObservableList<T> rowModels) {
        if (_rowModels != null) {
            _rowModels.removeListener(_rowModelsListener);
        }
        _rowModels = rowModels;
        getUnfilteredChildren().addAll(rowModels.stream().map(t -> new RmaTreeItem<T>(t, _treeTableView)).collect(Collectors.toList()));
        rowModels.addListener(_rowModelsListener);
        updateChildrenList();
    }

    private void childrenChanged(ListChangeListener.Change<? extends T> c) {
        ObservableList<? extends T> rowModels = c.getList();
        boolean deletingRows = false;
        while (c.next()){
            for (T addValue : c.getAddedSubList()) {
                RmaTreeItem<T> childItem = new RmaTreeItem<>(addValue, _treeTableView);
                // Inserted at the model's position so the unfiltered order follows the row models;
                // indexOf gives the first equal element.
                getUnfilteredChildren().add(rowModels.indexOf(addValue), childItem);
            }
            for (T removeValue : c.getRemoved()) {
                // Every item whose value equals the removed model is dropped, so equal duplicates
                // all go at once.
                List<RmaTreeItem<T>> removedTreeItems =
                        getUnfilteredChildren().stream()
                        .filter(row -> Objects.equals(row.getValue(), removeValue))
                        .collect(Collectors.toList());
                getUnfilteredChildren().removeAll(removedTreeItems);
                deletingRows = true;
            }
        }
        
        //Clear selection if any rows were deleted.
        if (deletingRows) {
            _treeTableView.getSelectionModel().clearSelection();
        }
        updateChildrenList();
    }

    private void updateChildrenList() {
        // Rebuilds the visible children in source order, which is why the view is re-sorted right
        // after.
        getChildren().setAll(_filterList);
        _treeTableView.sort();
    }

    public void filter(Predicate<? super RmaTreeItem<T>> filterPredicate) {
        // Children are filtered first, so each subtree is pruned before this level is tested with
        // the same predicate.
        getUnfilteredChildren().forEach(row -> row.filter(filterPredicate));
        _filterList.setPredicate(filterPredicate);
        updateChildrenList();
    }

    public List<RmaTreeItem<T>> getUnfilteredChildren() {
        return _rowSourceList;
    }

    public final void unsort() {
        // Only visible children are walked; rebuilding from the filtered list restores source
        // order.
        for (RmaTreeItem<T> child : _filterList) {
            child.unsort();
        }
        updateChildrenList();
    }
    
}
