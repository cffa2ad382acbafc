/*
 * Tests the filtering of rows in an RmaTreeTableView and the parts beneath it. FilterData splits a
 * control's text into a comparison and a cleaned value, and the typed filters match a cell value
 * against it. Each test gets a fresh model of three top rows, one with a child, and a view built
 * on the FX thread. The view tests set text in a column's filter control and read back the shown
 * rows with rows(). The unit tests build FilterData directly from a text field control and never
 * touch a view.
 */
package com.ixnebex.javafx.filtercontrols;

import static com.ixnebex.javafx.FxTestSupport.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.javafx.FxTestSupport;
import com.ixnebex.javafx.FxTestSupport.TestModel;
import com.ixnebex.javafx.FxTestSupport.TestRow;
import com.ixnebex.javafx.filtercontrols.filters.DoubleFilter;
import com.ixnebex.javafx.filtercontrols.filters.IntegerFilter;
import com.ixnebex.javafx.filtercontrols.filters.StringFilter;
import com.ixnebex.javafx.iface.FilterControl;
import com.ixnebex.javafx.iface.FilterPause;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.columns.RmaFilterTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.RmaFilterTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FilterTest
{
    /**
     * Every column here is a filter column, so each view column carries a filter control whose
     * input node the tests write text into.
     */
    private final TreeTableColumnSpec _name = new RmaFilterTreeTableColumnSpec.Builder("Name").build();
    private final TreeTableColumnSpec _number = new RmaFilterTreeTableColumnSpec.Builder("Number").build();
    private final TreeTableColumnSpec _due = new RmaFilterTreeTableColumnSpec.Builder("Due").build();
    /**
     * Status uses a combo box control, so its input node is a ComboBox and the filter text goes to
     * its editor.
     */
    private final TreeTableColumnSpec _status = new RmaFilterTreeTableColumnSpec.Builder("Status")
            .withFilterControlBuilder(new ComboBoxFilterControlFactory<>(FXCollections.observableArrayList("Open", "Pending"))).build();
    /**
     * The order in which TestModel.add assigns values; each value goes to the spec at the same
     * index.
     */
    private final TreeTableColumnSpec[] _values = {_name, _number, _due, _status};
    private TestModel _model;
    private TestRow _b;
    private RmaTreeTableView<TestModel, TestRow> _view;

    @BeforeAll
    static void startToolkit()
    {
        FxTestSupport.startToolkit();
    }

    @BeforeEach
    void buildView() throws Exception
    {
        _model = new TestModel(_values);
        // Alpha has one child, a1; Beta and Gamma have none. Numbers 3, 1, 2, 4 and due offsets
        // -10, 3, -2, 5 (Alpha, a1, Beta, Gamma) feed the number and date filters.
        TestRow a = _model.add(null, _values, "Alpha", 3.0, daysFromNow(-10), "Open");
        _model.add(a, _values, "a1", 1.0, daysFromNow(3), "Closed");
        _b = _model.add(null, _values, "Beta", 2.0, daysFromNow(-2), "Pending");
        _model.add(null, _values, "Gamma", 4.0, daysFromNow(5), "Open");
        fx(() -> {
            _view = new RmaTreeTableView<>(Preferences.userRoot().node("ixnebex-test").node("filter"));
            _view.setModel(_model);
        });
    }

    @Test
    void typingInFilterControlsKeepsMatchingRowsAndRowsWithMatchingChildren() throws Exception
    {
        fx(() -> {
            TextField name = (TextField) control(_name).getFilterInputNode();
            // Name matching ignores case, and a parent is kept when a child matches: A1 matches
            // only a1, so Alpha stays with it.
            name.setText("A1");
            assertEquals("Alpha[a1]", rows());
            // A ? makes the text a whole-value wildcard, so ?eta matches Beta and nothing else.
            name.setText("?eta");
            assertEquals("Beta", rows());
            name.setText("");
            assertEquals("Alpha[a1] Beta Gamma", rows());

            TextField number = (TextField) control(_number).getFilterInputNode();
            // >2.5 keeps Alpha at 3 and Gamma at 4. Alpha shows without a1, because a1's 1 fails.
            number.setText(">2.5");
            assertEquals("Alpha Gamma", rows());
            // <2.5 keeps Beta at 2 and a1 at 1, and Alpha stays as a1's parent although its own 3
            // fails.
            number.setText("<2.5");
            assertEquals("Alpha[a1] Beta", rows());
            // Plain text on a number column tests equality, so 2 keeps only Beta.
            number.setText("2");
            assertEquals("Beta", rows());
            number.setText("");

            ComboBox<?> status = (ComboBox<?>) control(_status).getFilterInputNode();
            // The combo's editor text filters like a text field and ignores case: PEND keeps
            // Beta's Pending.
            status.getEditor().setText("PEND");
            assertEquals("Beta", rows());
            status.getEditor().setText("");

            // While the pause is open, changing the text does not refilter; closing it at the end
            // of the try applies the latest text at once.
            try (FilterPause pause = _view.getFilterManager().pauseFilterChanges())
            {
                name.setText("gam");
                assertEquals("Alpha[a1] Beta Gamma", rows());
            }
            assertEquals("Gamma", rows());
            name.setText("");

            // A row filter applies alongside the column filters, and passing null removes it.
            _view.getFilterManager().applyRowFilter(row -> row != _b);
            assertEquals("Alpha[a1] Gamma", rows());
            _view.getFilterManager().applyRowFilter(null);
            name.setText("gam");
            assertEquals("Gamma", rows());
            // Alpha's name is changed to Gamut; once refresh reruns the filters, it matches gam
            // alongside Gamma.
            _model.getRows().get(0).getObservableValue(_name).setValue("Gamut");
            _view.getFilterManager().refresh();
            assertEquals("Gamut Gamma", rows());
        });
    }

    @Test
    void dateFiltersCompareAgainstTodayMovedByTheOffset() throws Exception
    {
        fx(() -> {
            TextField due = (TextField) control(_due).getFilterInputNode();
            // t stands for today and the signed number moves it by days. <t-5 keeps dates earlier
            // than five days ago, which only Alpha at -10 has, so Alpha shows without a1.
            due.setText("<t-5");
            assertEquals("Alpha", rows());
            // >t+1 keeps dates later than tomorrow: Gamma at +5 and a1 at +3, which brings in its
            // parent Alpha; Beta at -2 is dropped.
            due.setText(">t+1");
            assertEquals("Alpha[a1] Gamma", rows());
            // An offset that is not a number matches no row, so nothing is shown.
            due.setText("<t-x");
            assertEquals("", rows());
        });
    }

    @Test
    void filterDataSplitsComparisonAndTodayOffsetPrefixes()
    {
        // The comparison sign is stripped first, then t and its sign, leaving 5 as the cleaned
        // text; t+ sets after-today.
        FilterData data = data("<t+5");
        assertTrue(data.isLessThan() && data.isAfterToday() && data.isDateOffsetFromToday());
        assertEquals("5", data.getCleanedFilterText());
        // Spaces around the sign and the value are trimmed, and text without t has no date offset.
        data = data("> 12 ");
        assertTrue(data.isGreaterThan());
        assertFalse(data.isLessThan() || data.isDateOffsetFromToday());
        assertEquals("12", data.getCleanedFilterText());
        // Prefixes are read in order: after t+, the < stays part of the value instead of being
        // read as a comparison.
        data = data("t+<5");
        assertTrue(data.isAfterToday());
        assertFalse(data.isLessThan());
        assertEquals("<5", data.getCleanedFilterText());
        assertTrue(data("t-2").isBeforeToday());
        // A * or ? anywhere in the text marks it as a wildcard pattern.
        assertTrue(data("ab*").isRegex());
        assertTrue(data("a?c").isRegex());
        assertFalse(data("abc").isRegex());
        // Text made only of spaces counts as empty.
        assertTrue(data("   ").isFilterEmpty());
        assertFalse(data(" x ").isFilterEmpty());
    }

    @Test
    void stringFiltersMatchContainedTextOrWholeWildcardPatterns()
    {
        // The dot in the value is taken literally: LO.w is contained in it when case is ignored,
        // but low is not.
        StringFilter filter = new StringFilter("Hello.World");
        assertTrue(filter.isMatch(data("LO.w")));
        assertFalse(filter.isMatch(data("low")));
        // Wildcard patterns must match the whole value: h*d spans Hello.World, but *hello fails
        // because the value does not end there, and hello*x fails at the end.
        assertTrue(filter.isMatch(data("h*d")));
        assertTrue(filter.isMatch(data("hello?world")));
        assertTrue(filter.isMatch(data("*.world")));
        assertFalse(filter.isMatch(data("*hello")));
        assertFalse(filter.isMatch(data("hello*x")));
        // Regex characters other than * and ? are literal: the brackets and plus in sum (a+b*
        // match the text itself, and a+b* does not match aab as a regular expression would.
        assertTrue(new StringFilter("Sum (a+b)").isMatch(data("sum (a+b*")));
        assertFalse(new StringFilter("aab").isMatch(data("a+b*")));
        // The three-argument constructor picks the rule and, judging by this case, case
        // sensitivity: CONTAINS with true does not find lower-case b in ABC.
        assertFalse(new StringFilter("ABC", StringFilter.ComparisonRule.CONTAINS, true).isMatch(data("b")));
        assertTrue(new StringFilter("ABC", StringFilter.ComparisonRule.STARTS_WITH, false).isMatch(data("ab")));
        assertFalse(new StringFilter("ABC", StringFilter.ComparisonRule.STARTS_WITH, false).isMatch(data("bc")));
        assertTrue(new StringFilter("ABC", StringFilter.ComparisonRule.ENDS_WITH, false).isMatch(data("bc")));
        // A null value matches nothing.
        assertFalse(new StringFilter(null).isMatch(data("a")));
    }

    @Test
    void comparableFiltersCompareByDirectionAndNeverMatchUnparsableText()
    {
        // The filter's sign is read against the row value: 5 is greater than 4 and less than 6.
        IntegerFilter five = new IntegerFilter(5);
        assertTrue(five.isMatch(data(">4")));
        assertFalse(five.isMatch(data("<4")));
        assertTrue(five.isMatch(data("<6")));
        assertTrue(five.isMatch(data(" 5")));
        // The text is parsed as the filter's type, so 5.0 does not parse as an integer and, like
        // abc, never matches; a double filter accepts it.
        assertFalse(five.isMatch(data("5.0")));
        assertFalse(five.isMatch(data("abc")));
        assertTrue(new DoubleFilter(5.0).isMatch(data("5.0")));
        assertFalse(new DoubleFilter(null).isMatch(data("5")));
    }

    @Test
    void rowsChooseTheFilterByTheTypeOfTheValue()
    {
        // A row outside any model picks its filter from the runtime type of the value under the
        // spec.
        TestRow row = new TestRow(null);
        row.getObservableValue(_name).setValue(10);
        assertTrue(matches(row, "10"));
        // An integer value compares as a number, so 1 does not match 10; as a string, the same 10
        // contains 1 and matches.
        assertFalse(matches(row, "1"));
        row.getObservableValue(_name).setValue(10.0);
        assertTrue(matches(row, "10"));
        row.getObservableValue(_name).setValue(10L);
        assertTrue(matches(row, ">9"));
        row.getObservableValue(_name).setValue(10f);
        assertTrue(matches(row, "<11"));
        row.getObservableValue(_name).setValue("10");
        assertTrue(matches(row, "1"));
        row.getObservableValue(_name).setValue(Boolean.TRUE);
        // A Boolean is matched as text with case ignored, so RU is found in true.
        assertTrue(matches(row, "RU"));
        row.getObservableValue(_name).setValue(null);
        assertFalse(matches(row, "a"));
        // With no filters at all, every row matches.
        assertTrue(row.isMatchForFilter().test(Collections.emptyList()));
    }

    private boolean matches(TestRow row, String text)
    {
        // Wraps a single filter on the name column; the predicate tests the row against the whole
        // list.
        return row.isMatchForFilter().test(Arrays.asList(new FilterData(controlWith(text), _name)));
    }

    private FilterData data(String text)
    {
        return new FilterData(controlWith(text), _name);
    }

    private static FilterControl controlWith(String text)
    {
        FilterControl control = new TextFieldFilterControl();
        control.setFilterText(text);
        return control;
    }

    private FilterControl control(TreeTableColumnSpec spec)
    {
        // Looks up the view column built from the spec; every spec here is a filter spec, so the
        // cast to a filter column holds.
        return ((RmaFilterTreeTableColumn<?, ?>) _view.getColumnFromSpec(spec)).getFilterControl();
    }

    /**
     * The names of the shown top rows, each followed by its shown children in brackets.
     */
    private String rows()
    {
        // Reads the view's tree items, so it shows what filtering left rather than the model;
        // levels below the children are not listed.
        return _view.getRoot().getChildren().stream().map(item -> item.getValue().get(_name)
                + (item.getChildren().isEmpty() ? "" : item.getChildren().stream()
                        .map(child -> (String) child.getValue().get(_name)).collect(Collectors.joining(" ", "[", "]"))))
                .collect(Collectors.joining(" "));
    }

    private static Date daysFromNow(int days)
    {
        // An hour is added beyond the whole days, so e.g. -2 days becomes 47 hours before now and
        // a date never sits exactly on a whole-day offset from now.
        return new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(1));
    }
}
