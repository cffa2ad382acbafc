package com.ixnebex.javafx;

import com.ixnebex.javafx.treetable.RmaTreeTableModel;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.RmaTreeTableRowModel;
import com.ixnebex.javafx.utils.JavaFxUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventType;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Starts the JavaFX toolkit once and runs test code on its thread; holds a small model for views.
 */
public final class FxTestSupport
{
    private FxTestSupport()
    {
    }

    public interface FxAction
    {
        void run() throws Exception;
    }

    public static void startToolkit()
    {
        try
        {
            Platform.startup(() -> { });
        }
        catch (IllegalStateException alreadyStarted)
        {
            // started by an earlier test class
        }
        Platform.setImplicitExit(false);
    }

    /**
     * Runs the action on the FX thread through JavaFxUtils.invokeAndWait and rethrows what it threw.
     */
    public static void fx(FxAction action) throws Exception
    {
        try
        {
            JavaFxUtils.invokeAndWait(() -> {
                try
                {
                    action.run();
                }
                catch (Exception ex)
                {
                    throw new IllegalStateException(ex);
                }
            });
        }
        catch (ExecutionException ex)
        {
            Throwable cause = ex.getCause();
            if (cause instanceof IllegalStateException && cause.getCause() instanceof Exception)
            {
                throw (Exception) cause.getCause();
            }
            if (cause instanceof Error)
            {
                throw (Error) cause;
            }
            throw ex;
        }
    }

    /**
     * Lets the FX thread run the work queued so far, such as runLater calls and a pulse.
     */
    public static void waitForFx() throws Exception
    {
        for (int i = 0; i < 3; i++)
        {
            Thread.sleep(50);
            fx(() -> { });
        }
    }

    /**
     * A primary-button mouse event of the given type, for firing at a node.
     */
    public static MouseEvent mouse(EventType<MouseEvent> type)
    {
        return new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false,
                false, false, true, null);
    }

    public static class TestModel extends RmaTreeTableModel<TestRow>
    {
        public TestModel(TreeTableColumnSpec... specs)
        {
            getColumnSpecs().addAll(specs);
        }

        /**
         * Adds a row under the parent, or at the top when the parent is null, with values in the
         * order of the given specs.
         */
        public TestRow add(TestRow parent, TreeTableColumnSpec[] specs, Object... values)
        {
            TestRow row = new TestRow(parent);
            for (int i = 0; i < values.length; i++)
            {
                row.getObservableValue(specs[i]).setValue(values[i]);
            }
            (parent == null ? getRows() : parent.getChildren()).add(row);
            return row;
        }
    }

    public static class TestRow extends RmaTreeTableRowModel<TestRow>
    {
        private final Map<TreeTableColumnSpec, ObjectProperty<Object>> _values = new HashMap<>();

        public TestRow(TestRow parent)
        {
            super(parent);
        }

        @Override
        public ObjectProperty<Object> getObservableValue(TreeTableColumnSpec spec)
        {
            return _values.computeIfAbsent(spec, key -> new SimpleObjectProperty<>());
        }

        public Object get(TreeTableColumnSpec spec)
        {
            return getObservableValue(spec).get();
        }
    }
}
