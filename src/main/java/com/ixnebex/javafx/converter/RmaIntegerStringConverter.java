/*
 * Converts between text and Integer, returning null in both directions for values that
 * RMAConst.isValidValue rejects.
 */
package com.ixnebex.javafx.converter;

import javafx.util.converter.IntegerStringConverter;

import rma.util.RMAConst;

public class RmaIntegerStringConverter extends IntegerStringConverter{
    @Override
    public Integer fromString(String value){
        // Text that is not an integer, such as "1.5", throws NumberFormatException from here.
        Integer output = super.fromString(value);

        if(output != null && !RMAConst.isValidValue(output.intValue()))
            output = null;
        return output;
    }
    
    @Override
    public String toString(Integer value){
        String output = super.toString(value);

        if(value != null && !RMAConst.isValidValue(value.intValue()))
            output = null;
        return output;
    }
}
