/*
 * Collects the settings of a column spec through chained calls and hands them to a subclass's
 * build, which turns them into a spec of type C. Each with/set method stores one value and returns
 * the builder typed as the subclass B, so calls chain without casts. The defaults are not
 * editable, not sortable, visible by default and hideable, with no children.
 */
package com.ixnebex.javafx.treetable.columns.specs;

import com.ixnebex.javafx.iface.ColumnSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * B must be the subclass itself, as in Builder extends AbstractBuilder<Builder, ...>, for the
 * (B)this returns to carry the right type.
 */
public abstract class AbstractBuilder<B extends AbstractBuilder<B, C>, C extends ColumnSpec>
{

    private final String _columnName;
    private boolean _isEditable = false;
    private boolean _isSortable = false;
    private boolean _visibleByDefault = true;
    private boolean _canBeHidden = true;
    private final List<TreeTableColumnSpec> _children = new ArrayList<>();

    public AbstractBuilder(final String columnName)
    {
        _columnName = columnName;
    }

    public abstract C build();

    public String getColumnName()
    {
        return _columnName;
    }

    public boolean isEditable()
    {
        return _isEditable;
    }

    public B withEditable(boolean editable)
    {
        _isEditable = editable;
        return (B)this;
    }

    public boolean isSortable()
    {
        return _isSortable;
    }

    public B withSortable(boolean sortable)
    {
        _isSortable = sortable;
        return (B)this;
    }

    public B withVisibleByDefault(boolean value)
    {
        _visibleByDefault = value;
        return (B)this;
    }

    public B setCanBeHidden(boolean canBeHidden)
    {
        _canBeHidden = canBeHidden;
        return (B)this;
    }

    public boolean isVisibleByDefault()
    {
        return _visibleByDefault;
    }

    public boolean canBeHidden()
    {
        return _canBeHidden;
    }

    /**
     * Returns the builder's own list, not a copy; RmaTreeTableColumnSpec copies it on
     * construction, so later edits here don't reach a spec already built.
     */
    public List<TreeTableColumnSpec> getChildren()
    {
        return _children;
    }

    public B withChildren(TreeTableColumnSpec... specs)
    {
        return withChildren(Arrays.asList(specs));
    }

    /**
     * Appends rather than replaces, so repeated calls build up children in call order and keep
     * duplicates.
     */
    public B withChildren(final Collection<TreeTableColumnSpec> specs)
    {
        _children.addAll(specs);
        return (B)this;
    }

    public B withCanBeHidden(boolean value)
    {
        _canBeHidden = value;
        return (B)this;
    }
}
