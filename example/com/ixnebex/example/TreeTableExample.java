/*
 * Builds and shows a small editable tree table. The static column specs describe the columns,
 * ExampleModel fills nested ExampleRow objects with one value per spec, and start wires editors,
 * renderers, tooltips and a context menu into an RmaTreeTableView before handing it the model. The
 * model, the rows and the view share the same spec instances, so each row's values are keyed by
 * the specs the view's columns are built from. The context menu adds row insertion and deletion to
 * the inherited clipboard items.
 */
package com.ixnebex.example;

import com.ixnebex.javafx.filtercontrols.ComboBoxFilterControlFactory;
import com.ixnebex.javafx.iface.TooltipFactory;
import com.ixnebex.javafx.treetable.InsertionPoint;
import com.ixnebex.javafx.treetable.RmaTreeTableModel;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.RmaTreeTableViewUtils;
import com.ixnebex.javafx.treetable.TreeTableViewSelectionUtilities;
import com.ixnebex.javafx.treetable.cells.editors.RmaCheckBoxCellEditor;
import com.ixnebex.javafx.treetable.cells.renderers.RmaCheckBoxCellRenderer;
import com.ixnebex.javafx.treetable.columns.specs.RmaFilterTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.RmaTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.contextmenu.DefaultTreeTableContextMenuFactory;
import com.ixnebex.javafx.treetable.contextmenu.basics.DeleteRowAction;
import com.ixnebex.javafx.treetable.contextmenu.basics.InsertRowAction;
import com.ixnebex.javafx.treetable.rows.RmaTreeTableRowModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;

/**
 * Opens a window with an RmaTreeTableView over a small model of nested rows.
 */
public class TreeTableExample extends Application
{
    /**
     * Name is editable and sortable; Category, Status and Due use the filter builder, so their
     * view columns carry a filter control.
     */
    private static final TreeTableColumnSpec NAME = new RmaTreeTableColumnSpec.Builder("Name")
            .withEditable(true).withSortable(true).build();
    private static final TreeTableColumnSpec CATEGORY = new RmaFilterTreeTableColumnSpec.Builder("Category")
            .withEditable(true).withSortable(true).build();
    /**
     * Status filters through a combo box offering the three listed values, rather than the text
     * field the other filter columns get.
     */
    private static final TreeTableColumnSpec STATUS = new RmaFilterTreeTableColumnSpec.Builder("Status")
            .withFilterControlBuilder(new ComboBoxFilterControlFactory<>(FXCollections.observableArrayList("Open", "Closed", "Pending")))
            .withEditable(true).withSortable(true).build();
    /**
     * Details holds no value of its own; it groups Category and Status as nested columns under one
     * header, which is why the model lists DETAILS and not its children.
     */
    private static final TreeTableColumnSpec DETAILS = new RmaTreeTableColumnSpec.Builder("Details")
            .withChildren(CATEGORY, STATUS).build();
    private static final TreeTableColumnSpec AMOUNT = new RmaTreeTableColumnSpec.Builder("Amount")
            .withEditable(true).withSortable(true).build();
    /**
     * Active is editable but not sortable; start gives its cells the check box editor and
     * renderer.
     */
    private static final TreeTableColumnSpec ACTIVE = new RmaTreeTableColumnSpec.Builder("Active")
            .withEditable(true).build();
    /**
     * Due is sortable but not editable, so its dates are only shown.
     */
    private static final TreeTableColumnSpec DUE = new RmaFilterTreeTableColumnSpec.Builder("Due")
            .withSortable(true).build();

    public static void main(String[] args)
    {
        // Hands control to the JavaFX launcher, which creates the Application and calls start on
        // the FX thread.
        launch(args);
    }

    @Override
    public void start(Stage stage)
    {
        ExampleModel model = new ExampleModel();
        // Top rows pass a null parent and children pass the row returned for their parent.
        // Negative day counts put the due date in the past, e.g. -10 gives now minus ten days.
        ExampleRow pumps = model.add(null, "Pumps", "Equipment", "Open", 1250.5, true, -10);
        model.add(pumps, "Pump A", "Equipment", "Closed", 400.0, false, -3);
        model.add(pumps, "Pump B", "Spare", "Pending", 850.5, true, 2);
        ExampleRow gates = model.add(null, "Gates", "Structure", "Pending", 3000.0, true, 7);
        model.add(gates, "Gate 1", "Structure", "Open", 1500.0, true, -20);
        model.add(null, "Survey", "Service", "Closed", 99.9, false, 0);

        RmaTreeTableView<ExampleModel, ExampleRow> view = new RmaTreeTableView<>();
        // Amount gets a double editor by spec. Active gets check box editor and renderer
        // factories, passed as constructor references so each cell can get its own instance.
        RmaTreeTableViewUtils.setDoubleCellEditor(view, AMOUNT);
        view.setCellEditor(ACTIVE, RmaCheckBoxCellEditor::new);
        view.setCellRenderer(ACTIVE, RmaCheckBoxCellRenderer::new);
        // Tooltips show each cell's value text, which the renderer test checks for a number cell.
        view.setTooltipFactory(TooltipFactory.forValueText());
        // The menu factory holds the view so it can read the selection each time the menu is
        // built.
        view.setContextMenuFactory(new ExampleContextMenuFactory(view));
        // The view's own fit-all-columns method is passed along with the model.
        view.setModel(model, view::resizeAllColumnsToFitContent);

        stage.setTitle("Tree table example");
        // The view is the scene's root, at 900 by 400 pixels.
        stage.setScene(new Scene(view, 900, 400));
        stage.show();
    }

    /**
     * Copy, cut and paste, then rows inserted beside the first selected row, and Delete Row.
     */
    private static class ExampleContextMenuFactory extends DefaultTreeTableContextMenuFactory<ExampleModel, ExampleRow>
    {
        ExampleContextMenuFactory(RmaTreeTableView<ExampleModel, ExampleRow> view)
        {
            super(view);
        }

        @Override
        public List<MenuItem> getContextMenuItems()
        {
            // Starts from the inherited items, which the tests show are Copy, Cut and Paste while
            // copying is enabled; the returned list is appended to, so it must be mutable.
            List<MenuItem> output = super.getContextMenuItems();
            output.add(buildSeparator());
            // The selection is read each time the items are asked for, so the insert entries
            // follow the current first selected row.
            List<ExampleRow> selected = TreeTableViewSelectionUtilities.getSelectedRowModels(getTreeTableView());
            // With nothing selected there is no anchor row, so only the delete entry is added.
            if (!selected.isEmpty())
            {
                ExampleRow row = selected.get(0);
                // Each supplier builds a fresh row under the anchor's parent, so the new row is a
                // sibling of the anchor; a null parent makes it a top row. Above and Below choose
                // which side of the anchor it lands on.
                output.add(new InsertRowAction<>(() -> new ExampleRow(row.getParent()), row, InsertionPoint.Above, getTreeTableView()));
                output.add(new InsertRowAction<>(() -> new ExampleRow(row.getParent()), row, InsertionPoint.Below, getTreeTableView()));
            }
            // Delete Row is added whatever the selection; the view test shows that it removes the
            // rows of the selected cells from the model and from the view.
            output.add(new DeleteRowAction<>("Delete Row", getTreeTableView()));
            return output;
        }
    }

    private static class ExampleModel extends RmaTreeTableModel<ExampleRow>
    {
        ExampleModel()
        {
            // Only top-level specs are listed; Details brings Category and Status as its children.
            getColumnSpecs().addAll(NAME, DETAILS, AMOUNT, ACTIVE, DUE);
        }

        /**
         * dueInDays counts from the current time, so -3 gives a date three days ago and 0 gives
         * the present moment.
         */
        ExampleRow add(ExampleRow parent, String name, String category, String status, double amount, boolean active, int dueInDays)
        {
            ExampleRow row = new ExampleRow(parent);
            row.getObservableValue(NAME).setValue(name);
            row.getObservableValue(CATEGORY).setValue(category);
            row.getObservableValue(STATUS).setValue(status);
            row.getObservableValue(AMOUNT).setValue(amount);
            row.getObservableValue(ACTIVE).setValue(active);
            // TimeUnit converts days to milliseconds, e.g. 2 days adds 172800000 ms to now.
            row.getObservableValue(DUE).setValue(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dueInDays)));
            (parent == null ? getRows() : parent.getChildren()).add(row);
            // Returning the row lets callers pass it as the parent of later rows.
            return row;
        }
    }

    private static class ExampleRow extends RmaTreeTableRowModel<ExampleRow>
    {
        /**
         * One property per spec, created on first request, so a spec that was never set reads as a
         * null value instead of failing.
         */
        private final Map<TreeTableColumnSpec, ObjectProperty<Object>> _values = new HashMap<>();

        ExampleRow(ExampleRow parent)
        {
            super(parent);
        }

        @Override
        public ObjectProperty<Object> getObservableValue(TreeTableColumnSpec spec)
        {
            // computeIfAbsent returns the same property every time for a given spec, so listeners
            // bound to it by the view stay attached to the value that setters change.
            return _values.computeIfAbsent(spec, key -> new SimpleObjectProperty<>());
        }
    }
}
