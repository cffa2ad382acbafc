/*
 * Records the saved state of one tree table column and its sub-columns: name, width, sort position
 * and direction, index, filter text and visibility, mapped to XML through its fields.
 * ColumnAssociationUtilities builds instances from a live column or from a Preferences node and
 * applies them back to columns by name. Once built they don't change, and getChildren hands out
 * copies. Equality and hash code cover every field, children included in order.
 */
package com.ixnebex.javafx.treetable.columns.visibility;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeTableColumn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ColumnAssocation")
@XmlAccessorType(XmlAccessType.FIELD)
public class ColumnAssociation
{
    @XmlElement(name="name", required = true)
    private final String _name;
    @XmlElement(name="width", required = true, defaultValue="0")
    private final double _width;
    /**
     * fromTableColumn stores the column's position in the view's sort order here, -1 when the
     * column is not in it.
     */
    @XmlElement(name = "sort", defaultValue = "-1")
    private final int _sort;
    @XmlElement(name = "sortType", nillable = true, defaultValue = "")
    private final String _sortType;
    @XmlElement(name="index")
    private final int _index;
    @XmlElement(name = "filter", nillable = true, defaultValue = "")
    private final String _filter;
    @XmlElement(name = "visible")
    private final boolean _visible;
    @XmlElement(name = "children")
    private final List<ColumnAssociation> _children = new ArrayList<>();

    /**
     * Applied through applyToColumn, this default would hide the column and set its preferred
     * width to 0.
     */
    public ColumnAssociation()
    {
        _name = "";
        _width = 0.0;
        _sort = 0;
        _sortType = null;
        _index = 0;
        _filter = "";
        _visible = false;
    }

    /**
     * Protected, so ColumnAssociationUtilities in the same package can build instances; the
     * children are copied into this object's own list.
     */
    protected ColumnAssociation(String name, double width, int sort, String sortType, int index, String filter, boolean visible,
                                final List<ColumnAssociation> children)
    {
        _name = name;
        _width = width;
        _sort = sort;
        _sortType = sortType;
        _index = index;
        _filter = filter;
        _visible = visible;
        _children.addAll(children);
    }

    public List<ColumnAssociation> getChildren()
    {
        return new ArrayList<>(_children);
    }

    public double getWidth()
    {
        return _width;
    }

    /**
     * Parses the stored name with valueOf; a string that is not a constant name such as
     * "ASCENDING" throws IllegalArgumentException, and null gives null.
     */
    public TreeTableColumn.SortType getSortType()
    {
        return _sortType == null ? null : TreeTableColumn.SortType.valueOf(_sortType);
    }

    public String getFilter()
    {
        return _filter;
    }

    public boolean isVisible()
    {
        return _visible;
    }

    public String getName()
    {
        return _name;
    }

    public int getSortOrder()
    {
        return _sort;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o != null && getClass() == o.getClass())
        {
            ColumnAssociation that = (ColumnAssociation) o;

            // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself, matching
            // the doubleToLongBits hashing below.
            if (Double.compare(that.getWidth(), getWidth()) != 0)
            {
                return false;
            }
            if (_sort != that._sort)
            {
                return false;
            }
            if (_index != that._index)
            {
                return false;
            }
            if (isVisible() != that.isVisible())
            {
                return false;
            }
            if (!getName().equals(that.getName()))
            {
                return false;
            }
            if (getSortType() != null ? !getSortType().equals(that.getSortType()) : that.getSortType() != null)
            {
                return false;
            }
            if (getFilter() != null ? !getFilter().equals(that.getFilter()) : that.getFilter() != null)
            {
                return false;
            }
            // Compares the copied child lists element by element, so the same children in another
            // order are unequal.
            return getChildren().equals(that.getChildren());

        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        int result;
        long temp;
        result = getName() != null ? getName().hashCode() : 0;
        // Folds the 64-bit width into an int by XOR of its high and low halves.
        temp = Double.doubleToLongBits(getWidth());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + _sort;
        result = 31 * result + (getSortType() != null ? getSortType().hashCode() : 0);
        result = 31 * result + _index;
        result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
        result = 31 * result + (isVisible() ? 1 : 0);
        result = 31 * result + getChildren().hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        // Index and children are left out of the text.
        String nl = System.lineSeparator();
        StringBuilder sb = new StringBuilder();
        sb.append("ColumnName: ").append(_name).append(nl)
                .append("Width: ").append(_width).append(nl)
                .append("Sort: ").append(_sort).append(nl)
                .append("SortType: ").append(_sortType).append(nl)
                .append("Filter: ").append(_filter).append(nl)
                .append("Visible: ").append(_visible);


        return sb.toString();
    }
}
