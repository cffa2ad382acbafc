package rma.util;

/**
 * Stand-in for the host program's constants class, which no registry serves: only the validity
 * checks that this library calls. Each number type has one "undefined" marker that stands for a
 * missing value; any other value is valid. NaN is invalid for the floating point types too.
 */
public final class RMAConst
{
    private static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;
    private static final float UNDEFINED_FLOAT = -Float.MAX_VALUE;

    private RMAConst()
    {
    }

    public static boolean isValidValue(double value)
    {
        return !Double.isNaN(value) && value != UNDEFINED_DOUBLE;
    }

    public static boolean isValidValue(float value)
    {
        return !Float.isNaN(value) && value != UNDEFINED_FLOAT;
    }

    public static boolean isValidValue(long value)
    {
        return value != Long.MIN_VALUE;
    }

    public static boolean isValidValue(int value)
    {
        return value != Integer.MIN_VALUE;
    }
}
