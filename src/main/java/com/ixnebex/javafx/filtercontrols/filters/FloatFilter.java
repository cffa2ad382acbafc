/*
 * Parses the cleaned filter text as a float. A parse failure returns null, so the base comparison
 * reports no match.
 */
package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

public class FloatFilter extends ComparableFilter<Float> {

    public FloatFilter(Float value)
    {
        super(value);
    }

    @Override
    public Float parseFromData(FilterData data)
    {
        try
        {
            return Float.parseFloat(data.getCleanedFilterText());
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }
}
