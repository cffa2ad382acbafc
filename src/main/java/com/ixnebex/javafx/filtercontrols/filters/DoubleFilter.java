/*
 * Parses the cleaned filter text as a double, so "<2.5" yields 2.5. Text that does not parse
 * yields null, which the base comparison treats as no match.
 */
package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

public class DoubleFilter extends ComparableFilter<Double> {

    public DoubleFilter(Double value)
    {
        super(value);
    }

    @Override
    public Double parseFromData(FilterData data)
    {
        try
        {
            return Double.parseDouble(data.getCleanedFilterText());
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }
}
