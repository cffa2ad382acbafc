package com.ixnebex.javafx.filtercontrols.filters;

import com.ixnebex.javafx.filtercontrols.FilterData;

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
            //TODO code for date parsing
        }
        return output;
    }
}
