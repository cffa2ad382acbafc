/*
 * Abstract base for row models that links each row to a fixed parent and an observable child list,
 * and matches the row against filter data using its own column values. For each FilterData,
 * isMatchForFilter asks getFilterForColumn for a filter built around this row's current value in
 * that column, and requires every one of them to match. The kind of filter is chosen by the
 * value's runtime class.
 */
package com.ixnebex.javafx.treetable.rows;

import com.ixnebex.javafx.filtercontrols.FilterData;
import com.ixnebex.javafx.filtercontrols.filters.DateFilter;
import com.ixnebex.javafx.filtercontrols.filters.DoubleFilter;
import com.ixnebex.javafx.filtercontrols.filters.FloatFilter;
import com.ixnebex.javafx.filtercontrols.filters.IntegerFilter;
import com.ixnebex.javafx.filtercontrols.filters.LongFilter;
import com.ixnebex.javafx.filtercontrols.filters.ObjectFilter;
import com.ixnebex.javafx.filtercontrols.filters.StringFilter;
import com.ixnebex.javafx.iface.Filter;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;

import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;

public abstract class RmaTreeTableRowModel<R extends RmaTreeTableRowModel<R>> implements TreeTableRowModel<R> {

    private final ObservableList<R> _children = FXCollections.observableArrayList();

    private final R _parent;

    public RmaTreeTableRowModel(R parent) {
        _parent = parent;
    }

    @Override
    public R getParent() {
        return _parent;
    }

    @Override
    public ObservableList<R> getChildren() {
        return _children;
    }

    /**
     * No graphic by default; subclasses override this to supply one per column.
     */
    @Override
    public Node getCellGraphic(TreeTableColumnSpec spec) {
        return null;
    }

    @Override
    public Predicate<List<FilterData>> isMatchForFilter() {
        // Values are read each time the predicate is tested, not when it is created, so later
        // edits to the row are seen. An empty list matches, and the loop stops at the first
        // failing filter.
        return data -> {
            boolean output = true;
            for (FilterData filterData : data) {
                // Each FilterData here must carry a TreeTableColumnSpec, since any other spec type
                // fails this cast.
                Filter<?> filter = getFilterForColumn((TreeTableColumnSpec) filterData.getColumnSpec());
                if (!filter.isMatch(filterData)) {
                    output = false;
                    break;
                }
            }
            return output;
        };
    }

    protected Filter<?> getFilterForColumn(TreeTableColumnSpec spec) {
        Filter<?> filter;
        ObservableValue<?> obs = getObservableValue(spec);
        // A column with no observable value never matches any filter data.
        if(obs == null) {
            filter = data -> false;
        }
        else {
            Object value = obs.getValue();
            // The types are tested in this order. A null value or any unlisted type, for example
            // BigDecimal, falls through to ObjectFilter.
            if (value instanceof Double) {
                filter = new DoubleFilter((Double) value);
            }
            else if (value instanceof Integer) {
                filter = new IntegerFilter((Integer) value);
            }
            else if (value instanceof Float) {
                filter = new FloatFilter((Float) value);
            }
            else if (value instanceof Long) {
                filter = new LongFilter((Long) value);
            }
            else if (value instanceof String) {
                filter = new StringFilter((String) value);
            }
            else if (value instanceof Date) {
                filter = new DateFilter((Date) value);
            }
            else {
                filter = new ObjectFilter(value);
            }
        }
        return filter;
    }

    /**
     * Every column is editable by default, so paste may write into any writable cell of these
     * rows.
     */
    @Override
    public boolean isEditable(TreeTableColumnSpec columnSpec) {
        return true;
    }
    
}
