/*
 * Names a saved set of column associations, mapped to XML as a ColumnLayout element with a Columns
 * list. Two layouts are equal when their names match and their associations are equal pairwise in
 * the same order.
 */
package com.ixnebex.javafx.treetable.columns.visibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ColumnLayout")
@XmlAccessorType(XmlAccessType.FIELD)
public class ColumnLayout
{
    @XmlElement(name="Name", defaultValue = "", required = true)
    private final String _layoutName;

    @XmlElement(name = "Columns", required = true)
    private final List<ColumnAssociation> _associations = new ArrayList<>();

    public ColumnLayout()
    {
        _layoutName = "";
    }

    public ColumnLayout(String layoutName)
    {
        _layoutName = layoutName;
    }

    /**
     * Package-private and live, not a copy, so code in this package changes the layout's
     * associations through it.
     */
    List<ColumnAssociation> getAssociations()
    {
        return _associations;
    }

    public String getLayoutName()
    {
        return _layoutName;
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
            ColumnLayout that = (ColumnLayout) o;

            if (!getLayoutName().equals(that.getLayoutName()))
            {
                return false;
            }

            // deepEquals over the arrays compares each pair with ColumnAssociation.equals, giving
            // the same result as list equality and staying consistent with the list-based
            // hashCode.
            return Arrays.deepEquals(_associations.toArray(), that._associations.toArray());
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        int result = getLayoutName().hashCode();
        result = 31 * result + _associations.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return getLayoutName();
    }
}
