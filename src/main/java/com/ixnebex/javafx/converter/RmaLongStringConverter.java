/*
 * Converts between text and Long, returning null in both directions for values that
 * RMAConst.isValidValue rejects.
 */
package com.ixnebex.javafx.converter;

import javafx.util.converter.LongStringConverter;

import rma.util.RMAConst;

public class RmaLongStringConverter extends LongStringConverter{
    @Override
    public Long fromString(String value){
        // Text that is not a whole number throws NumberFormatException from here.
        Long output = super.fromString(value);

        if(output != null && !RMAConst.isValidValue(output.longValue()))
            output = null;
        return output;
    }
    
    @Override
    public String toString(Long value){
        String output = super.toString(value);

        if(value != null && !RMAConst.isValidValue(value.longValue()))
            output = null;
        return output;
    }
}
