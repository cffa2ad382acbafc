package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.iface.Filter;

/****
 * A base class for filters.
 */
public abstract class AbstractFilter<T> implements Filter<T>
{
    private final T _value;

    /**
     * The value is fixed at construction; subclasses decide how it matches.
     */
    public AbstractFilter(final T value)
    {
        _value = value;
    }

    /***
     * Get the value that the filter will apply against.
     * @return The value held in the filter.
     */
    public T getValue()
    {
        return _value;
    }
}
