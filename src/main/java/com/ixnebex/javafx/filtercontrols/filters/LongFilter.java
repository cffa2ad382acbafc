/*
 * Parses the cleaned filter text as a long, so ">100" compares against 100. Text that does not
 * parse returns null and matches nothing.
 */
package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

public class LongFilter extends ComparableFilter<Long> {

    public LongFilter(Long value)
    {
        super(value);
    }

    @Override
    public Long parseFromData(FilterData data)
    {
        try
        {
            return Long.parseLong(data.getCleanedFilterText());
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }
}
