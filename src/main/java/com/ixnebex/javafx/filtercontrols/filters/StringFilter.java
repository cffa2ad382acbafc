package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

public class StringFilter extends AbstractFilter<String>
{
    private final ComparisonRule _rule;
    private final boolean _isCaseSensitive;

    /**
     * Defaults to a case-insensitive contains match.
     */
    public StringFilter(String value)
    {
        this(value, ComparisonRule.CONTAINS, false);
    }

    public StringFilter(String value, ComparisonRule rule, boolean isCaseSensitive)
    {
        super(value);
        _isCaseSensitive = isCaseSensitive;
        _rule = rule;
    }

    @Override
    public boolean isMatch(FilterData data)
    {
        String value = getValue();
        String filterText = data.getRawFilterText();

        if (value == null || filterText == null)
        {
            return false;
        }

        // Both sides are lowered so that "ABC" matches the filter "b".
        if (!_isCaseSensitive)
        {
            filterText = filterText.toLowerCase();
            value = value.toLowerCase();
        }

        // Wildcard text ignores the comparison rule and must match the whole value.
        if (data.isRegex())
        {
            return isMatchRegex(value, filterText);
        }

        boolean output = false;
        switch(_rule)
        {
            case CONTAINS:
                output = value.contains(filterText);
                break;
            case ENDS_WITH:
                output = value.endsWith(filterText);
                break;
            case STARTS_WITH:
                output = value.startsWith(filterText);
                break;
        }

        return output;
    }

    /**
     * Converts * and ? wildcards to a regular expression that matches the entire value. For
     * example "a*" matches "abc" but not "cab".
     */
    private boolean isMatchRegex(String val, String filterText)
    {
        // "." is escaped before * and ? are replaced; otherwise the dots they add would be escaped
        // too. For example "a?c.txt" becomes "a.c\.txt".
        String regex = filterText.replace(".", "\\.")
                                            .replace("*", ".*")
                                            .replace("?", ".");

        return val.matches(regex);
    }

    public enum ComparisonRule
    {
        STARTS_WITH,
        ENDS_WITH,
        CONTAINS
    }
}
