/*
 * Tests the rules of the tree-table library. They check which source supplies a cell's editor or
 * renderer, how the column-factory registry resolves a spec subclass, when a selection counts as
 * contiguous and rectangular, how the clipboard text conversions split and join cells, how number
 * editors filter typing and validate on commit, and where inserted rows land among their siblings.
 * The JavaFX toolkit is started once before all tests, and the editor checks run inside
 * FxTestSupport.fx.
 */
package com.ixnebex.javafx.treetable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.javafx.FxTestSupport;
import com.ixnebex.javafx.FxTestSupport.TestModel;
import com.ixnebex.javafx.FxTestSupport.TestRow;
import com.ixnebex.javafx.treetable.cells.editors.RmaNumberTextFieldCellEditor;
import com.ixnebex.javafx.treetable.columns.factories.RmaFilterTreeTableColumnFactory;
import com.ixnebex.javafx.treetable.columns.factories.RmaTreeTableColumnFactoryRegistry;
import com.ixnebex.javafx.treetable.columns.specs.RmaFilterTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.RmaTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.utils.JavaFxTreeTableViewUtils;
import com.ixnebex.javafx.validation.InvalidInputException;

import java.util.Arrays;
import java.util.Collections;

import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TreeTableRulesTest
{
    /**
     * Shared specs: the first test gives _name a Double value and _other a String value, so only
     * _name can match a class-keyed entry.
     */
    private final TreeTableColumnSpec _name = new RmaTreeTableColumnSpec.Builder("Name").build();
    private final TreeTableColumnSpec _other = new RmaTreeTableColumnSpec.Builder("Other").build();

    @BeforeAll
    static void startToolkit()
    {
        FxTestSupport.startToolkit();
    }

    @Test
    void editorsAndRenderersComeFromTheFactoryThenTheColumnThenTheValueClassThenTheDefault()
    {
        // The supplier is the fallback when the factory, the spec entries and the class entries
        // all give nothing.
        CellAssociationModel<String, TreeTableColumnSpec, TestRow> model = new CellAssociationModel<>(() -> "default");
        TestRow row = new TestRow(null);
        row.getObservableValue(_name).setValue(1.5);
        row.getObservableValue(_other).setValue("text");
        assertEquals("default", model.get(_name, row));
        model.put(Double.class, () -> "double");
        assertEquals("double", model.get(_name, row));
        // _other holds a String, which matches neither the Double entry nor a spec entry yet, so
        // the default is returned.
        assertEquals("default", model.get(_other, row));
        model.put(Number.class, () -> "number");
        model.put(_other, () -> "other");
        assertEquals("other", model.get(_other, row));
        model.put(_name, () -> "name");
        assertEquals("name", model.get(_name, row));
        model.setFactory((spec, r) -> spec == _name ? "factory" : null);
        assertEquals("factory", model.get(_name, row));
        assertEquals("other", model.get(_other, row));
        // The default supplier may not be null, so the fallback can never be missing.
        assertThrows(NullPointerException.class, () -> model.setDefault(null));
    }

    @Test
    void columnFactoriesComeFromTheNearestRegisteredSpecClass()
    {
        // The anonymous subclass has no registration of its own, so the lookup must walk up to its
        // registered superclass to find the filter factory.
        assertTrue(RmaTreeTableColumnFactoryRegistry.getFactory(new RmaFilterTreeTableColumnSpec() { }) instanceof RmaFilterTreeTableColumnFactory);
    }

    @Test
    void selectionsAreRectangularOnlyWhenRowsAndColumnsRunOnWithoutGaps()
    {
        // Values must rise by exactly one with each step: a gap (3, 5) or a descending run (5, 4)
        // fails, and an empty list or a null element is never continuous.
        assertTrue(TreeTableViewSelectionUtilities.areContinuousValues(Arrays.asList(3, 4, 5)));
        assertTrue(TreeTableViewSelectionUtilities.areContinuousValues(Arrays.asList(7)));
        assertFalse(TreeTableViewSelectionUtilities.areContinuousValues(Arrays.asList(3, 5)));
        assertFalse(TreeTableViewSelectionUtilities.areContinuousValues(Arrays.asList(5, 4)));
        assertFalse(TreeTableViewSelectionUtilities.areContinuousValues(Collections.emptyList()));
        assertFalse(TreeTableViewSelectionUtilities.areContinuousValues(Arrays.asList((Integer) null)));
        // Four selected cells over rows 2–3 and columns 0–1 fill 2 × 2 = 4 slots. Three cells
        // leave a hole, and rows 1 and 3 skip row 2 even though 2 × 1 = 2 matches the count.
        assertTrue(TreeTableViewSelectionUtilities.isRectangularSelection(Collections.nCopies(4, null), Arrays.asList(2, 3), Arrays.asList(0, 1)));
        assertFalse(TreeTableViewSelectionUtilities.isRectangularSelection(Collections.nCopies(3, null), Arrays.asList(2, 3), Arrays.asList(0, 1)));
        assertFalse(TreeTableViewSelectionUtilities.isRectangularSelection(Collections.nCopies(2, null), Arrays.asList(1, 3), Arrays.asList(0)));
    }

    @Test
    void clipboardTextHasTabsBetweenColumnsAndLineBreaksBetweenRows()
    {
        String nl = System.lineSeparator();
        // A null cell becomes an empty string, which leaves a trailing tab after "3". An empty
        // header array adds no header line.
        assertEquals("1\t2" + nl + "3\t", JavaFxTreeTableViewUtils.convertToString(new Object[][]{{1, 2}, {3, null}}, new String[]{}));
        assertEquals("A\tB1\t2", JavaFxTreeTableViewUtils.convertToString(new Object[][]{{1, 2}}, new String[]{"A", "B"}));
        // "\r\n", "\r" and "\n" each end a row. The final newline adds no empty row, and two
        // adjacent tabs produce an empty middle cell.
        assertArrayEquals(new String[][]{{"a", "b"}, {"c"}, {"d", "", "e"}},
                JavaFxTreeTableViewUtils.convertToTextArray("a\tb\r\nc\rd\t\te\n"));
        // A lone tab splits into two empty cells rather than collapsing.
        assertArrayEquals(new String[][]{{"", ""}}, JavaFxTreeTableViewUtils.convertToTextArray("\t"));
    }

    @Test
    void numberEditorsRefuseNonNumbersAndRejectPartialInputAtCommit() throws Exception
    {
        // The typing filters accept partial input such as "-" or "" so that a user can keep
        // typing. 2147483648 is one past Integer.MAX_VALUE, and 9223372036854775808 is one past
        // Long.MAX_VALUE.
        assertTrue(RmaNumberTextFieldCellEditor.testInteger("-"));
        assertTrue(RmaNumberTextFieldCellEditor.testInteger(""));
        assertFalse(RmaNumberTextFieldCellEditor.testInteger("1.5"));
        assertFalse(RmaNumberTextFieldCellEditor.testInteger("2147483648"));
        assertTrue(RmaNumberTextFieldCellEditor.testLong("2147483648"));
        assertFalse(RmaNumberTextFieldCellEditor.testLong("9223372036854775808"));
        assertTrue(RmaNumberTextFieldCellEditor.testDouble("-."));
        assertTrue(RmaNumberTextFieldCellEditor.testDouble("1e5"));
        assertFalse(RmaNumberTextFieldCellEditor.testDouble("1x"));
        assertTrue(RmaNumberTextFieldCellEditor.testFloat("+."));
        assertFalse(RmaNumberTextFieldCellEditor.testFloat("abc"));

        // The editor nodes are TextFields, so they are built and edited on the FX thread.
        FxTestSupport.fx(() -> {
            RmaNumberTextFieldCellEditor<Double> doubles = RmaNumberTextFieldCellEditor.forDouble();
            TextField field = doubles.getCellEditorNode(2.5);
            assertEquals("2.5", field.getText());
            field.replaceText(0, field.getLength(), "-.");
            assertEquals("-.", field.getText());
            // "-." passes the typing filter but does not parse, so the commit throws
            // InvalidInputException.
            assertThrows(InvalidInputException.class, () -> doubles.getCellEditorValue(field));
            field.replaceText(0, field.getLength(), "7");
            assertEquals(7.0, doubles.getCellEditorValue(field));

            RmaNumberTextFieldCellEditor<Integer> integers = RmaNumberTextFieldCellEditor.forInteger();
            TextField intField = integers.getCellEditorNode(4);
            // The integer filter refuses "4.5" outright, so the field keeps the "4" it was built
            // with.
            intField.replaceText(0, intField.getLength(), "4.5");
            assertEquals("4", intField.getText());
            intField.replaceText(0, intField.getLength(), "");
            // An empty field commits as null, not as zero.
            assertNull(integers.getCellEditorValue(intField));
            // The shared formatter moves to the next field the editor builds.
            assertEquals("1", integers.getCellEditorNode(1).getText());
        });
    }

    @Test
    void insertRowPlacesTheNewRowAboveOrBelowTheChosenRowAmongItsSiblings()
    {
        TreeTableColumnSpec[] values = {_name};
        TestModel model = new TestModel(_name);
        TestRow first = model.add(null, values, "first");
        TestRow last = model.add(null, values, "last");
        TestRow child = model.add(first, values, "child");
        TestRow end = new TestRow(null);
        // Trace: the model starts as [first, last]. Below last gives [first, last, end]. Above
        // first gives [top, first, last, end]. Below first gives [top, first, middle, last, end].
        // The child stays under first.
        model.insertRow(end, last, InsertionPoint.Below);
        TestRow top = new TestRow(null);
        model.insertRow(top, first, InsertionPoint.Above);
        TestRow middle = new TestRow(null);
        model.insertRow(middle, first, InsertionPoint.Below);
        assertEquals(Arrays.asList(top, first, middle, last, end), model.getRows());
        TestRow sibling = new TestRow(first);
        // Inserting relative to a child places the row among first's children, not among the
        // top-level rows.
        model.insertRow(sibling, child, InsertionPoint.Above);
        assertEquals(Arrays.asList(sibling, child), first.getChildren());
        // The reference row is not in the model, so nothing is inserted and the count stays at 5.
        model.insertRow(new TestRow(null), new TestRow(null), InsertionPoint.Above);
        assertEquals(5, model.getRows().size());
    }
}
