/*
 * Holds the fixed settings of one tree table column and its child columns, keyed by a UUID that
 * alone decides equality and hash code. Only the column name can change after construction,
 * through a JavaFX string property that listeners can bind to. The shorter constructor draws a
 * random UUID, and the nested Builder uses that constructor, so equal specs come only from passing
 * the same id.
 */
package com.ixnebex.javafx.treetable.columns.specs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class RmaTreeTableColumnSpec implements TreeTableColumnSpec
{
    private final List<TreeTableColumnSpec> _children;
    private final SimpleStringProperty _columnName;
    private final boolean _editable;
    private final boolean _sortable;
    private final UUID _id;
    private final boolean _visibleByDefault;
    private final boolean _canBeHidden;

    /**
     * Gives a property with an empty property name and a null value, so getColumnName returns null
     * and toString starts with "null".
     */
    @Deprecated
    public RmaTreeTableColumnSpec()
    {
        _columnName = new SimpleStringProperty(this,"");
        _editable = false;
        _sortable = false;
        _visibleByDefault = true;
        _canBeHidden = true;
        _children = Collections.emptyList();
        _id = UUID.randomUUID();
    }

    public RmaTreeTableColumnSpec(final String name, final boolean editable, final boolean sortable, final boolean visibleByDefault,
                                  final boolean canBeHidden,  final List<TreeTableColumnSpec> children)
    {
        this(name, editable, sortable, visibleByDefault, canBeHidden, children, UUID.randomUUID());
    }

    /**
     * Copies children, so later changes to the caller's list, such as a builder's, don't reach
     * this spec; a null list throws NullPointerException.
     */
    public RmaTreeTableColumnSpec(final String name, final boolean editable, final boolean sortable, final boolean visibleByDefault,
                                  final boolean canBeHidden, final List<TreeTableColumnSpec> children, UUID id)
    {
        _columnName = new SimpleStringProperty(this, "columnName", name);
        _editable = editable;
        _sortable = sortable;
        _visibleByDefault = visibleByDefault;
        _canBeHidden = canBeHidden;
        _children = new ArrayList<>(children);
        _id = id;
    }

    @Override
    public boolean isSortable()
    {
        return _sortable;
    }

    @Override
    public List<TreeTableColumnSpec> getChildren()
    {
        // Read-only view over the copy; add or remove on it throws UnsupportedOperationException.
        return Collections.unmodifiableList(_children);
    }

    @Override
    public String getColumnName()
    {
        return _columnName.getValue();
    }

    @Override
    public StringProperty columnNameProperty()
    {
        return _columnName;
    }

    @Override
    public void setColumnName(final String name)
    {
        _columnName.setValue(name);
    }

    @Override
    public boolean isEditable()
    {
        return _editable;
    }

    @Override
    public boolean isVisibleByDefault() { return _visibleByDefault; }

    @Override
    public boolean canBeHidden() { return _canBeHidden; }

    @Override
    public String toString()
    {
        // Shows only the upper 64 bits of the id in hex, unsigned; a negative value prints as 16
        // digits, so -1 gives ffffffffffffffff.
        return _columnName.get() + " - uuid:0x" + Long.toHexString(_id.getMostSignificantBits());
    }

    @Override
    public int hashCode()
    {
        return _id.hashCode();
    }

    /**
     * An instance of any RmaTreeTableColumnSpec subclass with the same id counts as equal, even
     * with a different name or flags, in line with hashCode.
     */
    @Override
    public boolean equals(final Object obj)
    {
        boolean output = false;

        if (obj instanceof RmaTreeTableColumnSpec)
        {
            output = obj == this;
            if (!output)
            {
                output = _id.compareTo(((RmaTreeTableColumnSpec) obj)._id) == 0;
            }
        }

        return output;
    }

    public static class Builder extends AbstractBuilder<RmaTreeTableColumnSpec.Builder, RmaTreeTableColumnSpec>
    {
        public Builder(String columnName)
        {
            super(columnName);
        }

        @Override
        public RmaTreeTableColumnSpec build()
        {
            return new RmaTreeTableColumnSpec(getColumnName(), this.isEditable(), this.isSortable(), this.isVisibleByDefault(), this.canBeHidden(),
                                              getChildren());
        }
    }
}
