/*
 * Matches any object by its toString text, using a string filter with the default contains rule
 * and case-insensitive comparison. A null value never matches.
 */
package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

public class ObjectFilter extends AbstractFilter<Object> {

    public ObjectFilter(Object value)
    {
        super(value);
    }

    @Override
    public boolean isMatch(FilterData data)
    {
        boolean output = false;
        Object value = getValue();

        if (value != null)
        {
            StringFilter filter = new StringFilter(value.toString());
            output = filter.isMatch(data);
        }
        return output;
    }
}
