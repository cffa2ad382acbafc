package com.ixnebex.javafx.iface;

import java.util.Optional;

import rma.util.RMAConst;

@FunctionalInterface
public interface Rounder {
  public Optional<String> round(Optional<Number> number);

  /**
   * This is a rounder that should be able to handle the RMA_INVALID_*_VAL values for specific numbers.
   *
   * @return true if the value is inside the correct range for the type of value.
   */
  @SuppressWarnings("SimplifiableIfStatement")
  default boolean isValidValue(Optional<Number> number) {
    // An empty Optional is checked as this fixed sentinel, so the result depends on how RMAConst
    // judges that value.
    final Number realValue = number.orElse(-3.4028234663852886E38);
    return isValidNumber(realValue);
  }

  /**
   * Only Double, Long, Integer and Float are checked; null and any other Number type give false.
   */
  public static boolean isValidNumber(Number number) {
    boolean output = false;
    if (number instanceof Double) {
      output = RMAConst.isValidValue((Double) number);
    } else if (number instanceof Long) {
      output = RMAConst.isValidValue((Long) number);
    } else if (number instanceof Integer) {
      output = RMAConst.isValidValue((Integer) number);
    } else if (number instanceof Float) {
      output = RMAConst.isValidValue((Float) number);
    }
    return output;
  }

}
