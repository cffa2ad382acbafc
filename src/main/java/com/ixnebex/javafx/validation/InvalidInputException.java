package com.ixnebex.javafx.validation;

/**
 * Thrown by a cell editor when the text in its editor cannot be committed as a value.
 */
public class InvalidInputException extends Exception
{
    public InvalidInputException(String message)
    {
        super(message);
    }
}
