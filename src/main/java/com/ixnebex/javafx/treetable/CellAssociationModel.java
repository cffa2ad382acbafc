package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import javafx.beans.value.ObservableValue;

/**
 * Model of the associations between cells used in RmaTreeTable Views and the way their renderers and editors
 * are retrieved and used.
 */
public class CellAssociationModel<T, C extends TreeTableColumnSpec, R extends TreeTableRowModel> {
  private final Map<C, Supplier<T>> _columnToSupplierModel = new HashMap<>();
  private Supplier<T> _defaultValue;
  /**
   * The initial factory returns null, so lookup falls through to the column map.
   */
  private BiFunction<C, R, T> _factoryMethod = (spec, row) -> null;
  // Map from Class of the value to the specific Renderer or Editor.
  private final Map<Class<?>, Supplier<T>> _classToSupplierModel;
  // This List of BiFunctions makes up the list of retrieval options for getting a renderer or editor.
  // These will be searched in order.
  private final List<BiFunction<C, R, T>> _orderedRetrievals;

  /**
   * A null default supplier is rejected here and in setDefault.
   */
  CellAssociationModel(Supplier<T> defaultValue) {
    Objects.requireNonNull(defaultValue);
    _defaultValue = defaultValue;
    _classToSupplierModel = new HashMap<>();
    // The lookup order is factory, then per-column supplier, then exact value class, then default;
    // the first non-null result wins.
    _orderedRetrievals = Collections.unmodifiableList(Arrays.asList(
        this::getValueForFactory,
        this::getValueForColumn,
        this::getValueForClass,
        this::getDefault));
  }

  public void put(Class<?> dataClass, Supplier<T> value) {
    // Entries match only the value's exact runtime class; an entry for a supertype or interface
    // never matches.
    _classToSupplierModel.put(dataClass, value);
  }

  public void put(C spec, Supplier<T> value) {
    _columnToSupplierModel.put(spec, value);
  }

  /**
   * Retrieve the first good renderer or editor by going through each of the BiFunctions in the
   * _orderedRetrievals.
   */
  public T get(C spec, R row) {
    // Returns null only if every step, including the default supplier, returns null.
    T output = null;
    for (BiFunction<C, R, T> retrieval : _orderedRetrievals) {
      output = retrieval.apply(spec, row);
      if (output != null) {
        break;
      }
    }

    return output;
  }

  /**
   * Call the _factoryMethod and get the value.
   */
  private T getValueForFactory(C spec, R row) {
    return _factoryMethod.apply(spec, row);
  }

  private T getValueForClass(C spec, R row) {
    T value = null;
    // No row, no observable or a null value gives no class, so this step yields null.
    Class<?> clazz = getRowValueClass(spec, row);
    if (clazz != null) {
      Supplier<T> classSupplier = _classToSupplierModel.get(clazz);
      if (classSupplier != null) {
        value = classSupplier.get();
      }
    }
    return value;
  }

  /**
   * Get the value of the row in this column.
   *
   * @return The value of the row column pairing or null.
   */
  private Object getRowValue(C spec, R row) {
    Object output = null;

    if (row != null) {
      ObservableValue cellObsVal = row.getObservableValue(spec);
      if (cellObsVal != null && cellObsVal.getValue() != null) {
        output = cellObsVal.getValue();
      }
    }

    return output;
  }

  /**
   * Get the class of the row value in this column.
   *
   * @return the class of the row value in this column (or null, if no value or class was present).
   */
  private Class<?> getRowValueClass(C spec, R row) {
    Class<?> output = null;
    Object cellValue = getRowValue(spec, row);
    if (cellValue != null) {
      output = cellValue.getClass();
    }
    return output;
  }

  private T getValueForColumn(C spec, R row) {
    T value = null;
    // Column keys rely on the spec's equals and hashCode in a HashMap.
    Supplier<T> supplier = _columnToSupplierModel.get(spec);
    if (supplier != null) {
      value = supplier.get();
    }

    return value;
  }

  private T getDefault(C spec, R row) {
    // Adapts the default to the BiFunction retrieval list; spec and row are ignored.
    return getDefault();
  }

  public T getDefault() {
    return _defaultValue.get();
  }

  public void setDefault(Supplier<T> defaultValue) {
    Objects.requireNonNull(defaultValue, "Default Editor or Renderer should never be null.");
    _defaultValue = defaultValue;
  }

  public void setFactory(BiFunction<C, R, T> factoryMethod) {
    Objects.requireNonNull(factoryMethod, "Factory method for the Editor or Renderer should never be null.");
    _factoryMethod = factoryMethod;
  }

  public BiFunction<C, R, T> getFactory() {
    return _factoryMethod;
  }

}
