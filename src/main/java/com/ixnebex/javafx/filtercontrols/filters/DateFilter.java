package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

import java.util.Calendar;
import java.util.Date;

public class DateFilter extends ComparableFilter<Date> {

    public DateFilter(Date value)
    {
        super(value);
    }

    @Override
    protected Date parseFromData(FilterData data)
    {
        // The returned date is taken at the moment of the call.
        Date output = new Date();
        if (data.isDateOffsetFromToday())
        {
            // "t+N" moves today N days forward and "t-N" N days back; an N that does not parse
            // gives null, and so no match.
            try
            {
                int days = Integer.parseInt(data.getCleanedFilterText());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(output);
                calendar.add(Calendar.DAY_OF_MONTH, data.isBeforeToday() ? -days : days);
                output = calendar.getTime();
            }
            catch (NumberFormatException ex)
            {
                output = null;
            }
        }
        return output;
    }
}
