/*
 * Matches a held comparable value against a value that each subclass parses from the filter text,
 * testing for greater, less or equal according to the comparison prefix.
 */
package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

public abstract class ComparableFilter<N extends Comparable<N>> extends AbstractFilter<N> {
    public ComparableFilter(N value)
    {
        super(value);
    }

    @Override
    public boolean isMatch(FilterData data)
    {
        N value = getValue();
        N filterValue = parseFromData(data);

        if (filterValue == null || value == null)
        {
            return false;
        }

        int comparison = value.compareTo(filterValue);
        boolean output;

        // For example, value 10 matches ">5" and "10" but not "<5".
        if (data.isGreaterThan())
        {
            output = comparison > 0;
        }
        else if (data.isLessThan())
        {
            output = comparison < 0;
        }
        else
        {
            output = comparison == 0;
        }

        return output;
    }

    protected abstract N parseFromData(FilterData data);
}
