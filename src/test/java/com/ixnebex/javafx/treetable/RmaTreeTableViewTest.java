package com.ixnebex.javafx.treetable;

import static com.ixnebex.javafx.FxTestSupport.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.javafx.FxTestSupport;
import com.ixnebex.javafx.FxTestSupport.TestModel;
import com.ixnebex.javafx.FxTestSupport.TestRow;
import com.ixnebex.javafx.treetable.columns.RmaFilterTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.RmaFilterTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.RmaTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.RmaTreeItem;

import java.util.prefs.Preferences;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RmaTreeTableViewTest
{
    private TreeTableColumnSpec _name;
    private TreeTableColumnSpec _text;
    private TreeTableColumnSpec _number;
    private TreeTableColumnSpec _group;
    private TreeTableColumnSpec[] _values;
    private TestModel _model;
    private RmaTreeTableView<TestModel, TestRow> _view;

    @BeforeAll
    static void startToolkit()
    {
        FxTestSupport.startToolkit();
    }

    @BeforeEach
    void buildModel() throws Exception
    {
        _name = new RmaTreeTableColumnSpec.Builder("Name").withEditable(true).withSortable(true).build();
        _text = new RmaFilterTreeTableColumnSpec.Builder("Text").withEditable(true).build();
        _number = new RmaTreeTableColumnSpec.Builder("Number").withEditable(true).withSortable(true).build();
        _group = new RmaTreeTableColumnSpec.Builder("Group").withChildren(_text, _number).build();
        _values = new TreeTableColumnSpec[]{_name, _text, _number};
        _model = new TestModel(_name, _group);
        TestRow a = _model.add(null, _values, "a", "alpha", 3.0);
        _model.add(a, _values, "a1", "beta", 1.0);
        _model.add(null, _values, "b", "gamma", 2.0);
        Preferences prefs = Preferences.userRoot().node("ixnebex-test").node(getClass().getSimpleName());
        prefs.removeNode();
        fx(() -> _view = new RmaTreeTableView<>(Preferences.userRoot().node("ixnebex-test").node(getClass().getSimpleName())));
    }

    @Test
    void setModelBuildsNestedColumnsAndRowsThatFollowTheModel() throws Exception
    {
        fx(() -> {
            _view.setModel(_model);

            assertEquals(2, _view.getColumns().size());
            TreeTableColumn<TestRow, ?> group = _view.getColumns().get(1);
            assertTrue(_view.getColumns().get(0) instanceof RmaTreeTableColumn);
            assertFalse(_view.getColumns().get(0) instanceof RmaFilterTreeTableColumn);
            assertEquals(2, group.getColumns().size());
            assertTrue(group.getColumns().get(0) instanceof RmaFilterTreeTableColumn);
            assertSame(group.getColumns().get(1), _view.getColumnFromSpec(_number));
            assertSame(group.getColumns().get(1), _view.getVisibleColumnFromIndex(2));

            TreeItem<TestRow> root = _view.getRoot();
            assertTrue(root instanceof RmaTreeItem);
            assertFalse(_view.isShowRoot());
            assertEquals(2, root.getChildren().size());
            assertEquals("a1", root.getChildren().get(0).getChildren().get(0).getValue().get(_name));

            TestRow c = _model.add(null, _values, "c", "delta", 4.0);
            _model.add(c, _values, "c1", "eps", 5.0);
            assertEquals(3, root.getChildren().size());
            assertEquals("c1", root.getChildren().get(2).getChildren().get(0).getValue().get(_name));
            _model.getRows().remove(0);
            assertEquals(2, root.getChildren().size());
            assertEquals("b", root.getChildren().get(0).getValue().get(_name));
        });
    }
}
