/*
 * Parses the cleaned filter text as an int. Text such as "3.5", or a number beyond the int range,
 * fails to parse, returns null and never matches.
 */
package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

public class IntegerFilter extends ComparableFilter<Integer>
{

    public IntegerFilter(Integer value)
    {
        super(value);
    }

    @Override
    public Integer parseFromData(FilterData data)
    {
        try
        {
            return Integer.parseInt(data.getCleanedFilterText());
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }
}
