/*
 * Matches a string value against the raw filter text, by default case-insensitively and by
 * containment. Text holding * or ? becomes a regular expression that must match the whole value,
 * and the chosen rule is then ignored. Otherwise the rule picks contains, starts-with or
 * ends-with.
 */
package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

import java.util.regex.Pattern;

public class StringFilter extends AbstractFilter<String>
{
    private final ComparisonRule _rule;
    private final boolean _isCaseSensitive;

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
        // The raw text is used, not the cleaned text, so a leading < or > stays part of the
        // searched string.
        String filterText = data.getRawFilterText();

        if (value == null || filterText == null)
        {
            return false;
        }

        if (!_isCaseSensitive)
        {
            filterText = filterText.toLowerCase();
            value = value.toLowerCase();
        }

        // A wildcard pattern must cover the whole value. With value "hello world", "h*d" matches
        // but "wor*" does not, while plain "wor" matches under the contains rule.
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

    private boolean isMatchRegex(String val, String filterText)
    {
        // The text is quoted so that every other character, such as "." or "(", matches itself;
        // each * and ? closes the quote for its wildcard. For example "a?c(1)" becomes
        // "\Qa\E.\Qc(1)\E".
        String regex = Pattern.quote(filterText).replace("*", "\\E.*\\Q")
                                                .replace("?", "\\E.\\Q");

        return val.matches(regex);
    }

    public enum ComparisonRule
    {
        STARTS_WITH,
        ENDS_WITH,
        CONTAINS
    }
}
