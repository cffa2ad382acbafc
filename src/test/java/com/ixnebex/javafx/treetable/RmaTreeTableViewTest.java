/*
 * Drives a shown RmaTreeTableView the way a user would, by firing key and mouse events and menu
 * actions, and checks the model and the view after each step. Each test gets fresh specs and a
 * model of three top rows, where a has the child a1; Name is top-level and Group nests Text and
 * Number. The view's preferences node is removed first, so column state saved by an earlier run
 * cannot leak in. show sets the model and opens a stage, because cells, headers and the focus
 * owner exist only once the view is laid out in a scene. Helpers find cells and headers by style
 * class and fire events at them, and the stage is closed after each test.
 */
package com.ixnebex.javafx.treetable;

import static com.ixnebex.javafx.FxTestSupport.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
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

import com.ixnebex.javafx.controls.EventFilteredStackPane;
import com.ixnebex.javafx.iface.TooltipFactory;
import com.ixnebex.javafx.treetable.cells.renderers.RmaCheckBoxCellRenderer;
import com.ixnebex.javafx.treetable.cells.renderers.RmaRoundedNumberCellRenderer;
import com.ixnebex.javafx.treetable.contextmenu.DefaultTreeTableContextMenuFactory;
import com.ixnebex.javafx.treetable.contextmenu.basics.DeleteRowAction;
import com.ixnebex.javafx.treetable.contextmenu.basics.InsertRowAction;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.skin.TableColumnHeader;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.PickResult;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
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
    private TestRow _a;
    private TestRow _b;
    private TestRow _c;
    private Stage _stage;

    @BeforeAll
    static void startToolkit()
    {
        FxTestSupport.startToolkit();
    }

    @BeforeEach
    void buildModel() throws Exception
    {
        // The specs are rebuilt before each test, so each view gets new spec instances.
        _name = new RmaTreeTableColumnSpec.Builder("Name").withEditable(true).withSortable(true).build();
        _text = new RmaFilterTreeTableColumnSpec.Builder("Text").withEditable(true).build();
        _number = new RmaTreeTableColumnSpec.Builder("Number").withEditable(true).withSortable(true).build();
        // Group holds no value; _values lists only the leaf specs, in the order TestModel.add
        // assigns values.
        _group = new RmaTreeTableColumnSpec.Builder("Group").withChildren(_text, _number).build();
        _values = new TreeTableColumnSpec[]{_name, _text, _number};
        _model = new TestModel(_name, _group);
        _a = _model.add(null, _values, "a", "alpha", 3.0);
        _model.add(_a, _values, "a1", "beta", 1.0);
        _b = _model.add(null, _values, "b", "gamma", 2.0);
        _c = _model.add(null, _values, "c", "delta", 4.0);
        // The node is removed and then requested again by the view, so each test starts with empty
        // saved preferences.
        Preferences prefs = Preferences.userRoot().node("ixnebex-test").node(getClass().getSimpleName());
        prefs.removeNode();
        fx(() -> _view = new RmaTreeTableView<>(Preferences.userRoot().node("ixnebex-test").node(getClass().getSimpleName())));
    }

    @Test
    void setModelBuildsNestedColumnsAndRowsThatFollowTheModel() throws Exception
    {
        fx(() -> {
            _view.setModel(_model);

            // There are only two top columns, Name and the Group header; visible index 2 counts
            // leaf columns across the nesting as Name, Text, Number.
            assertEquals(2, _view.getColumns().size());
            TreeTableColumn<TestRow, ?> group = _view.getColumns().get(1);
            assertTrue(_view.getColumns().get(0) instanceof RmaTreeTableColumn);
            // A plain spec builds a plain column, and a filter spec builds a filter column.
            assertFalse(_view.getColumns().get(0) instanceof RmaFilterTreeTableColumn);
            assertEquals(2, group.getColumns().size());
            assertTrue(group.getColumns().get(0) instanceof RmaFilterTreeTableColumn);
            assertSame(group.getColumns().get(1), _view.getColumnFromSpec(_number));
            assertSame(group.getColumns().get(1), _view.getVisibleColumnFromIndex(2));

            TreeItem<TestRow> root = _view.getRoot();
            assertTrue(root instanceof RmaTreeItem);
            // The root item is hidden, so the model's top rows appear as the top level.
            assertFalse(_view.isShowRoot());
            assertEquals(3, root.getChildren().size());
            assertEquals("a1", root.getChildren().get(0).getChildren().get(0).getValue().get(_name));

            // Rows added to the model after setModel appear in the view at once, together with
            // their children; removing the first model row removes its item.
            TestRow d = _model.add(null, _values, "d", "eps", 5.0);
            _model.add(d, _values, "d1", "zeta", 6.0);
            assertEquals(4, root.getChildren().size());
            assertEquals("d1", root.getChildren().get(3).getChildren().get(0).getValue().get(_name));
            _model.getRows().remove(0);
            assertEquals(3, root.getChildren().size());
            assertEquals("b", root.getChildren().get(0).getValue().get(_name));
        });
    }

    @AfterEach
    void closeStage() throws Exception
    {
        // Tests that never call show leave no stage to close.
        if (_stage != null)
        {
            fx(_stage::close);
        }
    }

    @Test
    void keysOpenEditorsThatCommitOnEnterCancelOnEscapeAndDeleteClears() throws Exception
    {
        show();
        fx(() -> {
            // Number gets the double editor, which parses the typed text.
            RmaTreeTableViewUtils.setDoubleCellEditor(_view, _number);
            // Typing on a selected cell starts an edit holding the typed text. ENTER commits it to
            // the row's model and moves the selection down one row, from 1 to 2.
            select(1, 1, _name, _name);
            _view.requestFocus();
            type("Steel");
            press(KeyCode.ENTER, false);
            assertEquals("Steel", _b.get(_name));
            assertNull(_view.getEditingCell());
            assertTrue(_view.getSelectionModel().isSelected(2, _view.getColumnFromSpec(_name)));

            // TAB moves focus to the next leaf column and Shift+TAB moves it back, while keyboard
            // focus stays on the view itself.
            press(KeyCode.TAB, false);
            assertSame(_view.getColumnFromSpec(_text), _view.getFocusModel().getFocusedCell().getTableColumn());
            press(KeyCode.TAB, true);
            assertSame(_view.getColumnFromSpec(_name), _view.getFocusModel().getFocusedCell().getTableColumn());
            assertSame(_view, _stage.getScene().getFocusOwner());

            select(0, 0, _number, _number);
            // The double editor ignores the x, so typing 4x2 commits 42.0.
            type("4x2");
            press(KeyCode.ENTER, false);
            assertEquals(42.0, _a.get(_number));

            select(2, 2, _number, _number);
            type("99");
            // ESCAPE cancels the edit, so the value stays 4.0.
            press(KeyCode.ESCAPE, false);
            assertEquals(4.0, _c.get(_number));

            // Input the editor rejects ends the edit, keeping the value, when focus moves away.
            select(1, 1, _number, _number);
            type("5");
            press(KeyCode.BACK_SPACE, false);
            type("-");
            // Focus is moved through the focus model directly, not by a key.
            _view.getFocusModel().focus(2, _view.getColumnFromSpec(_name));
            assertNull(_view.getEditingCell());
            assertEquals(2.0, _b.get(_number));

            // Two cells of row 0 are selected; DELETE clears only those two, leaving the same
            // row's Number at 42.0.
            _view.getSelectionModel().select(0, _view.getColumnFromSpec(_name));
            _view.getSelectionModel().select(0, _view.getColumnFromSpec(_text));
            key(_view, KeyCode.DELETE, false);
            assertNull(_a.get(_name));
            assertNull(_a.get(_text));
            assertEquals(42.0, _a.get(_number));
        });
    }

    @Test
    void renderersShowAlignedTextRoundedNumbersCheckBoxesColoursAndTooltips() throws Exception
    {
        // These values are set before show, so the first render already uses them; the number
        // renderer shows this value as empty text.
        _b.getObservableValue(_number).setValue(-3.4028234663852886E38);
        // Text holds a Boolean here, so the renderer registered for Boolean decides how it looks.
        _c.getObservableValue(_text).setValue(Boolean.TRUE);
        show();
        fx(() -> {
            // Renderer and tooltip changes are followed by refresh, and waitForFx lets the cells
            // be rebuilt before they are read.
            _view.setTooltipFactory(TooltipFactory.forValueText());
            _view.setCellRenderer(Boolean.class, RmaCheckBoxCellRenderer::new);
            _view.refresh();
        });
        FxTestSupport.waitForFx();
        fx(() -> {
            // Numbers render right-aligned and text left-aligned, each inside the cell's
            // EventFilteredStackPane; the tooltip repeats the shown text.
            Label number = (Label) rendered(0, _number);
            assertEquals("3.0", number.getText());
            assertEquals(Pos.CENTER_RIGHT, number.getAlignment());
            assertEquals("3.0", number.getTooltip().getText());
            assertEquals("", ((Label) rendered(1, _number)).getText());
            assertEquals(Pos.CENTER_LEFT, ((Label) rendered(0, _name)).getAlignment());
            // The Boolean in Text renders as a selected, enabled check box.
            CheckBox checkBox = (CheckBox) rendered(2, _text);
            assertTrue(checkBox.isSelected());
            assertFalse(checkBox.isDisabled());
            // The cell's inline style carries its background colour, and selecting the cell
            // switches it to a different colour string.
            assertTrue(cell(0, _name).getStyle().contains("#FFFFFFFF"));
            _view.getSelectionModel().select(0, _view.getColumnFromSpec(_name));
            assertTrue(cell(0, _name).getStyle().contains("#3399FFFF"));

            // A renderer set for a spec takes a formatter over an optional value; with %.2f,
            // 3.14159 is shown as 3.14.
            _view.setCellRenderer(_number, () -> new RmaRoundedNumberCellRenderer(
                    value -> value.map(n -> String.format("%.2f", n.doubleValue()))));
            _a.getObservableValue(_number).setValue(3.14159);
        });
        FxTestSupport.waitForFx();
        fx(() -> assertEquals("3.14", ((Label) rendered(0, _number)).getText()));
    }

    @Test
    void copyCutAndPasteMoveRectangularSelectionsThroughTheClipboard() throws Exception
    {
        show();
        fx(() -> {
            // Copying a 2 by 2 block puts tab-separated columns, with one line per row, on the
            // system clipboard.
            select(0, 1, _name, _text);
            key(_view, KeyCode.C, true);
            assertEquals("a\talpha" + System.lineSeparator() + "b\tgamma", clipboard());

            // A block pasted into one cell fills that cell and the three to its right and below.
            select(1, 1, _name, _name);
            key(_view, KeyCode.V, true);
            assertEquals("a alpha b gamma", _b.get(_name) + " " + _b.get(_text) + " " + _c.get(_name) + " " + _c.get(_text));

            // A larger selection repeats the block over its rows and columns.
            select(1, 2, _name, _name);
            // At this point b's Name is a and c's is b, so the copy is a one-column block a over
            // b; pasted into three rows of Number, it repeats as a, b, a.
            key(_view, KeyCode.C, true);
            select(0, 2, _number, _number);
            key(_view, KeyCode.V, true);
            assertEquals("a b a", _a.get(_number) + " " + _b.get(_number) + " " + _c.get(_number));
            // A single copied cell pasted over a 3 by 3 selection fills every cell with its value.
            select(2, 2, _text, _text);
            key(_view, KeyCode.C, true);
            select(0, 2, _name, _number);
            key(_view, KeyCode.V, true);
            for (TestRow row : List.of(_a, _b, _c))
            {
                assertEquals("gamma gamma gamma", row.get(_name) + " " + row.get(_text) + " " + row.get(_number));
            }

            select(1, 1, _text, _text);
            // Cut puts the cell on the clipboard and then clears it in the model.
            key(_view, KeyCode.X, true);
            assertEquals("gamma", clipboard());
            assertNull(_b.get(_text));

            _a.getObservableValue(_name).setValue("a");
            select(0, 0, _name, _name);
            // The default menu offers Copy, Cut and Paste, and firing Copy acts on the current
            // selection.
            List<MenuItem> items = new DefaultTreeTableContextMenuFactory<>(_view).getContextMenuItems();
            assertEquals("Copy Cut Paste", items.stream().map(MenuItem::getText).collect(Collectors.joining(" ")));
            items.get(0).fire();
            assertEquals("a", clipboard());

            // With copying disabled, Ctrl+C leaves the clipboard as it was, and the menu leaves
            // out Copy.
            _view.setCopyEnabled(false);
            select(1, 1, _name, _name);
            key(_view, KeyCode.C, true);
            assertEquals("a", clipboard());
            assertEquals("Cut Paste", new DefaultTreeTableContextMenuFactory<>(_view).getContextMenuItems().stream()
                    .map(MenuItem::getText).collect(Collectors.joining(" ")));
        });
    }

    @Test
    void insertAndDeleteRowActionsChangeTheModelAndTheRows() throws Exception
    {
        show();
        fx(() -> {
            TestRow above = new TestRow(null);
            // Above inserts at the anchor's index among its siblings, pushing b from 1 to 2.
            new InsertRowAction<>(() -> above, _b, InsertionPoint.Above, _view).fire();
            assertEquals(1, _model.getRows().indexOf(above));
            TestRow a1 = _a.getChildren().get(0);
            // The new row is made with a as its parent, and Below places it after a1 among a's
            // children.
            TestRow below = new TestRow(_a);
            new InsertRowAction<>(() -> below, a1, InsertionPoint.Below, _view).fire();
            assertEquals(below, _a.getChildren().get(1));
            // The view's item at index 1 holds the inserted row itself, so insertions reach the
            // view without calling setModel again.
            assertEquals(4, _view.getRoot().getChildren().size());
            assertSame(above, _view.getRoot().getChildren().get(1).getValue());

            // Expanding a makes its two children visible rows 1 and 2, so rows 2 to 3 cover the
            // inserted child and the inserted top row; the delete removes both from the model and
            // from the view.
            _view.getRoot().getChildren().get(0).setExpanded(true);
            select(2, 3, _name, _name);
            new DeleteRowAction<>("Delete Row", _view).fire();
            assertEquals(1, _a.getChildren().size());
            assertFalse(_model.getRows().contains(above));
            assertEquals(3, _view.getRoot().getChildren().size());
        });
    }

    @Test
    void sortingOrdersEveryLevelAndAnEmptySortOrderRestoresTheModelOrder() throws Exception
    {
        // A second child, added before the view gets the model, gives a level below the top to
        // sort.
        _model.add(_a, _values, "a2", "eta", 0.5);
        fx(() -> {
            _view.setModel(_model);
            _view.getRoot().getChildren().get(0).setExpanded(true);
            TreeTableColumn<TestRow, ?> number = _view.getColumnFromSpec(_number);
            // Sorting by Number orders each level on its own: top values 2, 3, 4 give b a c, and
            // a's children 0.5 and 1.0 give a2 a1, with a now at index 1.
            _view.getSortOrder().add(number);
            assertEquals("b a c", names(_view.getRoot()));
            assertEquals("a2 a1", names(_view.getRoot().getChildren().get(1)));
            // Clearing the sort order puts both levels back in model order.
            _view.getSortOrder().clear();
            assertEquals("a b c", names(_view.getRoot()));
            assertEquals("a1 a2", names(_view.getRoot().getChildren().get(0)));
        });
    }

    @Test
    void resizingFitsTheColumnToItsContent() throws Exception
    {
        _b.getObservableValue(_name).setValue("a name far longer than the column is wide");
        show();
        TreeTableColumn<TestRow, ?> name = _view.getColumnFromSpec(_name);
        // Widths are read after waitForFx so that the layout pass has applied them.
        fx(() -> name.setPrefWidth(40));
        FxTestSupport.waitForFx();
        assertEquals(40, name.getWidth());
        fx(() -> _view.resizeColumnToFitContent(name));
        FxTestSupport.waitForFx();
        // Fitting widens the column to the long name in b, well past 200 pixels; fitting all
        // columns does the same for it.
        assertTrue(name.getWidth() > 200);
        fx(() -> name.setPrefWidth(40));
        FxTestSupport.waitForFx();
        fx(_view::resizeAllColumnsToFitContent);
        FxTestSupport.waitForFx();
        assertTrue(name.getWidth() > 200);
    }

    @Test
    void draggingAHeaderMovesItsColumnOnlyWhenReorderingIsAllowed() throws Exception
    {
        show();
        // By default a header drag leaves the columns as they are; once reordering is allowed, the
        // same drag moves Name past Group.
        fx(() -> dragHeader(_view.getColumnFromSpec(_name), _view.getColumns().get(1)));
        assertSame(_view.getColumnFromSpec(_name), _view.getColumns().get(0));
        fx(() -> {
            _view.setReorderingAllowed(true);
            dragHeader(_view.getColumnFromSpec(_name), _view.getColumns().get(1));
        });
        assertSame(_view.getColumnFromSpec(_name), _view.getColumns().get(1));
    }

    @Test
    void draggingFromOneCellToAnotherSelectsTheCellsBetween() throws Exception
    {
        show();
        fx(() -> {
            // Press, drag and release run from row 0 Name to row 2 Number; the rectangle between
            // them is 3 rows by 3 leaf columns, 9 cells, including row 1 Text in the middle.
            TreeTableCell<?, ?> start = cell(0, _name);
            TreeTableCell<?, ?> end = cell(2, _number);
            mouse(start, MouseEvent.MOUSE_PRESSED);
            mouse(end, MouseEvent.MOUSE_DRAGGED);
            mouse(end, MouseEvent.MOUSE_RELEASED);
            assertEquals(9, _view.getSelectionModel().getSelectedCells().size());
            assertTrue(_view.getSelectionModel().isSelected(1, _view.getColumnFromSpec(_text)));
        });
    }

    private void show() throws Exception
    {
        // The model is set before the stage shows so that cells are laid out; waitForFx lets the
        // first pulse finish before tests look cells up.
        fx(() -> {
            _view.setModel(_model);
            _stage = new Stage();
            _stage.setScene(new Scene(_view, 700, 300));
            _stage.show();
        });
        FxTestSupport.waitForFx();
    }

    private TreeTableCell<?, ?> cell(int row, TreeTableColumnSpec spec)
    {
        TreeTableColumn<?, ?> column = _view.getColumnFromSpec(spec);
        for (Node node : _view.lookupAll(".tree-table-cell"))
        {
            TreeTableCell<?, ?> cell = (TreeTableCell<?, ?>) node;
            // A match needs the row index, the column and a visible row; cells in rows that are
            // not visible are skipped even when their index matches.
            if (cell.getIndex() == row && cell.getTableColumn() == column && cell.getTreeTableRow().isVisible())
            {
                return cell;
            }
        }
        // Failing here turns a missing cell into a test failure instead of a null further on.
        throw new AssertionError("No cell at " + row + ", " + spec);
    }

    private Node rendered(int row, TreeTableColumnSpec spec)
    {
        // Renderers place their node as the first child of an EventFilteredStackPane, which is set
        // as the cell's graphic.
        return ((EventFilteredStackPane) cell(row, spec).getGraphic()).getChildren().get(0);
    }

    private void select(int fromRow, int toRow, TreeTableColumnSpec from, TreeTableColumnSpec to)
    {
        // Clearing first makes the range the only selection.
        _view.getSelectionModel().clearSelection();
        _view.getSelectionModel().selectRange(fromRow, _view.getColumnFromSpec(from), toRow, _view.getColumnFromSpec(to));
    }

    private static void key(Node target, KeyCode code, boolean control)
    {
        // A single KEY_PRESSED, with Ctrl held when asked, is enough for the view's copy, cut,
        // paste and delete handling, as the tests show.
        Event.fireEvent(target, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, control, false, false));
    }

    /**
     * Fires each character's pressed, typed and released events at the focus owner of the moment,
     * as the scene does for keys typed on the keyboard; capitals hold Shift.
     */
    private void type(String characters)
    {
        for (char c : characters.toCharArray())
        {
            String text = String.valueOf(c);
            // KeyCode.getKeyCode looks codes up by name, so letters and digits work from their
            // upper-case text, while the minus sign is mapped explicitly.
            KeyCode code = c == '-' ? KeyCode.MINUS : KeyCode.getKeyCode(text.toUpperCase());
            boolean shift = Character.isUpperCase(c);
            // The focus owner is read again for every event, because the first key can open an
            // editor that takes focus.
            Event.fireEvent(_stage.getScene().getFocusOwner(), new KeyEvent(KeyEvent.KEY_PRESSED, "", text, code, shift, false, false, false));
            Event.fireEvent(_stage.getScene().getFocusOwner(), new KeyEvent(KeyEvent.KEY_TYPED, text, "", KeyCode.UNDEFINED, shift, false, false, false));
            Event.fireEvent(_stage.getScene().getFocusOwner(), new KeyEvent(KeyEvent.KEY_RELEASED, "", text, code, shift, false, false, false));
        }
    }

    private void press(KeyCode code, boolean shift)
    {
        // No KEY_TYPED is sent, so the key moves, commits or cancels without entering any text.
        Event.fireEvent(_stage.getScene().getFocusOwner(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, shift, false, false, false));
        Event.fireEvent(_stage.getScene().getFocusOwner(), new KeyEvent(KeyEvent.KEY_RELEASED, "", "", code, shift, false, false, false));
    }

    private static String clipboard() throws Exception
    {
        // Reads the system clipboard through AWT as plain text; a copy must already have placed a
        // string there.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    private String names(TreeItem<TestRow> parent)
    {
        return parent.getChildren().stream().map(item -> (String) item.getValue().get(_name)).collect(Collectors.joining(" "));
    }

    private static void mouse(Node target, EventType<MouseEvent> type)
    {
        // Events carry the node's centre in scene coordinates and a PickResult on the node, so
        // handlers that read the target or the position see a real point.
        Point2D scene = target.localToScene(target.getLayoutBounds().getWidth() / 2, target.getLayoutBounds().getHeight() / 2);
        // The primary button counts as down for press and drag, and as up for release.
        Event.fireEvent(target, new MouseEvent(type, scene.getX(), scene.getY(), 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, type != MouseEvent.MOUSE_RELEASED, false, false, false, false, false,
                new PickResult(target, scene.getX(), scene.getY())));
    }

    private void dragHeader(TreeTableColumn<?, ?> column, TreeTableColumn<?, ?> over)
    {
        TableColumnHeader header = header(column);
        TableColumnHeader target = header(over);
        mouse(header, MouseEvent.MOUSE_PRESSED);
        // The drop point is just inside the right edge of the target header.
        Point2D to = target.localToScene(target.getWidth() - 2, target.getHeight() / 2);
        Event.fireEvent(header, new MouseEvent(MouseEvent.MOUSE_DRAGGED, to.getX(), to.getY(), 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, new PickResult(header, to.getX(), to.getY())));
        Event.fireEvent(header, new MouseEvent(MouseEvent.MOUSE_RELEASED, to.getX(), to.getY(), 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, false, false, false, false, false, false, new PickResult(header, to.getX(), to.getY())));
    }

    private TableColumnHeader header(TreeTableColumn<?, ?> column)
    {
        // Headers are found by style class and matched to the column by identity; orElseThrow
        // fails the test if none is shown.
        return _view.lookupAll(".column-header").stream().map(TableColumnHeader.class::cast)
                .filter(header -> header.getTableColumn() == column).findFirst().orElseThrow();
    }
}
