/*
 * Edits numbers in a text field. A TextFormatter filter rejects any keystroke that would leave
 * text which is not a number or the start of one, and the formatter's converter turns the text
 * into a value on commit. The static factories pair each number type with a matching converter and
 * test predicate. One formatter is shared by every field the editor builds, so it is moved from
 * the previous field to the new one each time.
 */
package com.ixnebex.javafx.treetable.cells.editors;

import com.ixnebex.javafx.converter.RmaDoubleStringConverter;
import com.ixnebex.javafx.converter.RmaFloatStringConverter;
import com.ixnebex.javafx.converter.RmaIntegerStringConverter;
import com.ixnebex.javafx.converter.RmaLongStringConverter;
import com.ixnebex.javafx.validation.InvalidInputException;

import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javafx.geometry.Pos;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public class RmaNumberTextFieldCellEditor<T extends Number>
        extends RmaTextFieldCellEditor {

    /**
     * Shared across all fields this editor creates; its value is reset from the cell value on each
     * new field.
     */
    private TextFormatter<T> _formatter;

    /**
     * The field that holds the formatter now; a formatter belongs to one control at a time.
     */
    private TextField _formattedNode;

    public RmaNumberTextFieldCellEditor(final TextFormatter<T> formatter) {
        super();
        _formatter = formatter;
    }

    @Override
    public TextField getCellEditorNode(Object value) {
        final TextField node = super.getCellEditorNode(value);

        if (node != null) {

            // Detaches the formatter from the earlier field before attaching it to the new one.
            if (_formattedNode != null) {
                _formattedNode.setTextFormatter(null);
            }
            node.setTextFormatter(_formatter);
            _formattedNode = node;
            node.setAlignment(Pos.CENTER_RIGHT);

            if (value != null) {
                // Setting the formatter's value pushes the number through its converter into the
                // field's text.
                _formatter.setValue((T) value);
            }
        }

        return node;
    }

    final TextFormatter<T> getFormatter() {
        return _formatter;
    }

    @Override
    public Object getCellEditorValue(TextField node) throws InvalidInputException {
        if (node instanceof TextField) {
            final String text = node.getText();
            // These partial inputs pass the typing filter, for example "-." on the way to "-.5",
            // but they hold no number, so they are rejected at commit with InvalidInputException,
            // which the cell logs before cancelling.
            if (text.equals(".") || text.equals("-") || text.equals("+") || text.equals("-.") || text.equals("+.")) {
                throw new InvalidInputException("Text is incorrect: " + text);
            } else {
                return _formatter.getValueConverter().fromString(text);
            }
        }
        return super.getCellEditorValue(node);
    }

    public static RmaNumberTextFieldCellEditor<Integer> forInteger() {
        // The formatter starts with a null default value.
        return new RmaNumberTextFieldCellEditor<>(new TextFormatter<Integer>(new RmaIntegerStringConverter(), null, validateInput(RmaNumberTextFieldCellEditor::testInteger)));
    }

    /**
     * Null or empty text counts as valid so the field can be cleared; a lone "-" or "+" is allowed
     * as the start of a signed number. For example, "12a" fails parseInt and is not a sign, so it
     * returns false.
     */
    public static boolean testInteger(String value) {
        boolean output;
        if (value != null && !value.isEmpty()) {
            try {
                Integer.parseInt(value);
                output = true;
            } catch (NumberFormatException ex) {
                output = value.equals("-") || value.equals("+");
            }

        } else {
            output = true;
        }
        return output;
    }

    public static RmaNumberTextFieldCellEditor<Double> forDouble() {
        return new RmaNumberTextFieldCellEditor<>(new TextFormatter<Double>(new RmaDoubleStringConverter(), null, validateInput(RmaNumberTextFieldCellEditor::testDouble)));
    }

    public static boolean testDouble(String value) {
        boolean output;
        if (value != null && !value.isEmpty()) {
            try {
                Double.parseDouble(value);
                output = true;
            } catch (NumberFormatException ex) {
                // Allows the five partial forms a decimal number can pass through while being
                // typed, such as "+." before "+.5".
                output = value.equals(".") || value.equals("-") || value.equals("+") || value.equals("-.") || value.equals("+.");
            }

        } else {
            output = true;
        }
        return output;
    }

    public static RmaNumberTextFieldCellEditor<Float> forFloat() {
        return new RmaNumberTextFieldCellEditor<>(new TextFormatter<Float>(new RmaFloatStringConverter(), null, validateInput(RmaNumberTextFieldCellEditor::testFloat)));
    }

    /**
     * Applies the same rules as testDouble, parsing the text with Double.parseDouble.
     */
    public static boolean testFloat(String value) {
        boolean output;
        if (value != null && !value.isEmpty()) {
            try {
                Double.parseDouble(value);
                output = true;
            } catch (NumberFormatException ex) {
                output = value.equals(".") || value.equals("-") || value.equals("+") || value.equals("-.") || value.equals("+.");
            }

        } else {
            output = true;
        }
        return output;
    }

    public static RmaNumberTextFieldCellEditor<Long> forLong() {
        return new RmaNumberTextFieldCellEditor<>(new TextFormatter<Long>(new RmaLongStringConverter(), null, validateInput(RmaNumberTextFieldCellEditor::testLong)));
    }

    public static boolean testLong(String value) {
        boolean output;
        if (value != null && !value.isEmpty()) {
            try {
                Long.parseLong(value);
                output = true;
            } catch (NumberFormatException ex) {
                output = value.equals("-") || value.equals("+");
            }

        } else {
            output = true;
        }
        return output;
    }

    /**
     * The filter checks the whole text as it would be after the change, not just the typed
     * characters; returning null drops the change, so the field keeps its old text. For example,
     * with "12" in the field, typing "x" gives "12x", which fails the integer test and is dropped.
     * Empty text is always accepted.
     */
    private static UnaryOperator<TextFormatter.Change> validateInput(final Predicate<String> validator) {
        return change -> {
            boolean isValid = true;
            final String text = change.getControlNewText();
            if (!text.isEmpty()) {
                isValid = validator.test(text);
            }
            return isValid ? change : null;
        };
    }
}
