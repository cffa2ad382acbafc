/*
 * Parses one filter control's text once into the parts that filters test against: an optional
 * leading < or > comparison, an optional t+ or t- day offset, the remaining trimmed text, and
 * whether that text holds * or ? wildcards. Numeric and date filters use the cleaned text, while
 * the string filter uses the raw text.
 */
package com.ixnebex.javafx.filtercontrols;

import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.FilterControl;

public class FilterData
{
    private final String _rawFilterText;
    private final String _cleanText;
    private final boolean _lessThan;
    private final boolean _greaterThan;
    private final boolean _regex;
    private final boolean _beforeToday;
    private final boolean _afterToday;
    private final ColumnSpec _columnSpec;

    /***
     * Convenience class to parse the filter text in a standard way.  In particular,
     * it interprets * and ? in the string as wildcards and < or > to split into
     * less than or greater than.
     */
    public FilterData(FilterControl control, ColumnSpec spec)
    {
        _rawFilterText = control.getFilterText();
        _columnSpec = spec;

        boolean lessThan = false;
        boolean greaterThan = false;
        boolean before = false;
        boolean after = false;

        String cleanText = _rawFilterText;
        // The comparison prefix is stripped before the day-offset prefix, so "<t-3" gives
        // less-than, before-today and "3", while "t-<3" keeps "<3" as its text.
        if (cleanText.startsWith("<"))
        {
            cleanText = cleanText.substring(1);
            lessThan = true;
        }
        else if (cleanText.startsWith(">"))
        {
            cleanText = cleanText.substring(1);
            greaterThan = true;
        }

        if (cleanText.startsWith("t+"))
        {
            cleanText = cleanText.substring(2);
            after = true;
        }
        else if (cleanText.startsWith("t-"))
        {
            cleanText = cleanText.substring(2);
            before = true;
        }

        // Trimming happens only after both prefixes are removed, so "> 5" cleans to "5" but " >5"
        // keeps its ">" because the raw text did not start with it.
        _cleanText = cleanText.trim();
        _regex = cleanText.contains("*") || cleanText.contains("?");

        //we're done initializing variables so assign
        _afterToday = after;
        _lessThan = lessThan;
        _greaterThan = greaterThan;
        _beforeToday = before;
    }

    public boolean isLessThan()
    {
        return _lessThan;
    }

    public boolean isGreaterThan()
    {
        return _greaterThan;
    }

    public boolean isRegex()
    {
        return _regex;
    }

    public boolean isBeforeToday()
    {
        return _beforeToday;
    }

    public boolean isAfterToday()
    {
        return _afterToday;
    }

    public boolean isDateOffsetFromToday()
    {
        return _beforeToday || _afterToday;
    }

    public String getRawFilterText()
    {
        return _rawFilterText;
    }

    public String getCleanedFilterText()
    {
        return _cleanText;
    }

    /**
     * Tests the trimmed raw text, so input made only of spaces counts as empty.
     */
    public boolean isFilterEmpty()
    {
        return _rawFilterText == null || _rawFilterText.trim().isEmpty();
    }

    public ColumnSpec getColumnSpec()
    {
        return _columnSpec;
    }
}
