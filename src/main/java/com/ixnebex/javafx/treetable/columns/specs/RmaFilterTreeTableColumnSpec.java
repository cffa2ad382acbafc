/*
 * Extends the plain column spec with a factory that makes the filter control for a column. The
 * nested Builder defaults that factory to a text-field one. It passes the factory, with the
 * inherited builder settings, to the constructor that draws a random UUID, so each build call
 * yields a spec with a new identity, unequal to specs from earlier builds.
 */
package com.ixnebex.javafx.treetable.columns.specs;

import com.ixnebex.javafx.filtercontrols.TextFieldFilterControlFactory;
import com.ixnebex.javafx.iface.FilterControl;
import com.ixnebex.javafx.iface.FilterControlFactory;

import java.util.List;
import java.util.UUID;

public class RmaFilterTreeTableColumnSpec extends RmaTreeTableColumnSpec
{
    public final FilterControlFactory _controlBuilder;

    /**
     * Leaves the factory null, so buildFilterControl on an instance made this way throws
     * NullPointerException.
     */
    @Deprecated
    public RmaFilterTreeTableColumnSpec()
    {
        _controlBuilder = null;
    }

    public RmaFilterTreeTableColumnSpec(final String columnName, boolean editable, boolean sortable, boolean visibleByDefault,
                                        boolean canBeHidden, final FilterControlFactory builder, final List<TreeTableColumnSpec> children)
    {
        this(columnName, editable, sortable, visibleByDefault, canBeHidden, builder, children, UUID.randomUUID());
    }

    public RmaFilterTreeTableColumnSpec(final String columnName, boolean editable, boolean sortable, boolean visibleByDefault,
                                        boolean canBeHidden, final FilterControlFactory builder, final List<TreeTableColumnSpec> children, UUID id)
    {
        super(columnName, editable, sortable, visibleByDefault, canBeHidden, children, id);
        _controlBuilder = builder;
    }

    /**
     * Delegates to the factory on each call; whether the control is new each time depends on the
     * factory.
     */
    public FilterControl buildFilterControl()
    {
        return _controlBuilder.buildFilterControls();
    }

    public static class Builder extends AbstractBuilder<RmaFilterTreeTableColumnSpec.Builder, RmaFilterTreeTableColumnSpec>
    {
        private FilterControlFactory _filterControlBuilder;

        public Builder(String columnName)
        {
            super(columnName);
            _filterControlBuilder = new TextFieldFilterControlFactory();
        }

        /**
         * Replaces the default text-field factory; passing null makes buildFilterControl on the
         * built spec throw NullPointerException.
         */
        public RmaFilterTreeTableColumnSpec.Builder withFilterControlBuilder(final FilterControlFactory filterControlBuilder)
        {
            _filterControlBuilder = filterControlBuilder;
            return this;
        }

        @Override
        public RmaFilterTreeTableColumnSpec build()
        {
            return new RmaFilterTreeTableColumnSpec(getColumnName(), this.isEditable(), this.isSortable(), this.isVisibleByDefault(), this.canBeHidden(),
                                                    _filterControlBuilder, getChildren());
        }
    }
}
