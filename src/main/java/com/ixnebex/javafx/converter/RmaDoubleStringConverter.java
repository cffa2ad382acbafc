/*
 * Converts between text and Double. Partial sign or decimal-point input becomes zero, and values
 * that RMAConst.isValidValue rejects are shown as an empty string.
 */
package com.ixnebex.javafx.converter;

import javafx.util.converter.DoubleStringConverter;

import rma.util.RMAConst;

public class RmaDoubleStringConverter extends DoubleStringConverter{
    @Override
    public Double fromString(String value){
        Double output = null;
        try{
            // Other text that fails to parse leaves output null. For example, "-." gives 0.0 while
            // "abc" gives null.
            output = super.fromString(value);
        }catch(NumberFormatException ex){
            //Partial number input is treated as zero
            if(value.equals(".") || value.equals("-") || value.equals("+") || value.equals("-.") || value.equals("+."))
                output = 0d;
        }
        return output;
    }
    
    @Override
    public String toString(Double value){
        String output = super.toString(value);

        if(value != null && !RMAConst.isValidValue(value.doubleValue()))
            output = "";
        return output;
    }
}
