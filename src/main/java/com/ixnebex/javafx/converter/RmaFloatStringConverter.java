/*
 * Converts between text and Float, returning null in both directions for values that
 * RMAConst.isValidValue rejects.
 */
package com.ixnebex.javafx.converter;

import javafx.util.converter.FloatStringConverter;

import rma.util.RMAConst;

public class RmaFloatStringConverter extends FloatStringConverter{
    @Override
    public Float fromString(String value){
        // Text that is not a number throws NumberFormatException from here, because nothing
        // catches it.
        Float output = super.fromString(value);

        if(output != null && !RMAConst.isValidValue(output.floatValue()))
            output = null;
        return output;
    }
    @Override
    public String toString(Float value) {
        String output = super.toString(value);

        if(value != null && !RMAConst.isValidValue(value.floatValue()))
            output = null;
        return output;
    }
}
