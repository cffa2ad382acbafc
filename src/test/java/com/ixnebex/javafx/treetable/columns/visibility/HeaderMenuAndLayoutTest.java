/*
 * Tests the header corner menu, the column show/hide controls and the saving and reloading of
 * column layouts. Each test starts from a freshly recreated Preferences node, and view() builds
 * every table over that same node. Because of this, a layout saved by one view is applied when the
 * next view calls setModel. The helpers text() and click() read and activate menu entries,
 * treating CustomMenuItem content as the visible label.
 */
package com.ixnebex.javafx.treetable.columns.visibility;

import static com.ixnebex.javafx.FxTestSupport.fx;
import static com.ixnebex.javafx.FxTestSupport.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.javafx.FxTestSupport;
import com.ixnebex.javafx.FxTestSupport.TestModel;
import com.ixnebex.javafx.FxTestSupport.TestRow;
import com.ixnebex.javafx.controls.RmaCheckBoxMenuItem;
import com.ixnebex.javafx.iface.FilterColumn;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.columns.specs.RmaFilterTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.visibility.builders.CustomLayoutBuilder;
import com.ixnebex.javafx.treetable.columns.specs.RmaTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeaderMenuAndLayoutTest
{
    /**
     * The preferences node that is cleared before each test; the layout IO test writes to it
     * directly.
     */
    private Preferences _prefs;
    /**
     * _view and _stage are set in one fx block and read in the next, so they must be fields rather
     * than locals.
     */
    private RmaTreeTableView<TestModel, TestRow> _view;
    private Stage _stage;

    @BeforeAll
    static void startToolkit()
    {
        FxTestSupport.startToolkit();
    }

    @BeforeEach
    void clearPreferences() throws Exception
    {
        // Removing and recreating the node drops layouts left by earlier tests; otherwise view()
        // would apply a stale layout on setModel.
        Preferences.userRoot().node("ixnebex-test/layouts").removeNode();
        _prefs = Preferences.userRoot().node("ixnebex-test/layouts");
    }

    @Test
    void theCornerButtonOpensTheHeaderMenuThatClearsFiltersAndShowsOrHidesColumns() throws Exception
    {
        fx(() -> {
            _view = view();
            _stage = new Stage();
            _stage.setScene(new Scene(_view, 600, 300));
            _stage.show();
        });
        // Lets the shown stage finish its layout pass so that the corner button exists for lookup.
        FxTestSupport.waitForFx();
        fx(() -> {
            RmaTreeTableView<TestModel, TestRow> view = _view;
            Node corner = view.lookup(".show-hide-columns-button");
            Event.fireEvent(corner, mouse(MouseEvent.MOUSE_PRESSED));
            // The pressed corner button shows the header menu as its own window, so the test finds
            // it among the showing windows.
            ContextMenu shown = (ContextMenu) Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing())
                    .findFirst().orElseThrow();
            assertEquals("Clear All Filters", text(shown.getItems().get(0)));
            shown.hide();
            _stage.close();

            ((FilterColumn) column(view, "Text")).getFilterControl().setFilterText("x");
            // The menu is built after the filter is set, so the Text entry shows "(x)" and red
            // text.
            List<MenuItem> items = HeaderRowMenuFactory.getDefaultFactory().build(view).getItems();
            // Order: four actions, a separator whose text reads as "", then columns, with Group's
            // children indented by a tab.
            assertEquals(Arrays.asList("Clear All Filters", "Show All Columns", "Show Default Columns", "Custom Layouts", "",
                    "Name", "Group", "\tText(x)", "\tNumber", "\tLocked"),
                    items.stream().map(HeaderMenuAndLayoutTest::text).collect(Collectors.toList()));
            RmaCheckBoxMenuItem group = (RmaCheckBoxMenuItem) items.get(6);
            RmaCheckBoxMenuItem text = (RmaCheckBoxMenuItem) items.get(7);
            assertEquals(Color.RED, text.getCheckBox().getTextFill());
            // Group is indeterminate because its children are mixed (Number is hidden by default),
            // and its box is disabled. Locked's box is disabled because Locked cannot be hidden.
            assertTrue(group.isIndeterminate());
            assertTrue(group.getCheckBox().isDisabled());
            assertTrue(((RmaCheckBoxMenuItem) items.get(9)).getCheckBox().isDisabled());
            assertFalse(text.getCheckBox().isDisabled());

            // Show All Columns reveals Number, which removes Group's mixed state. Show Default
            // Columns then hides Number again, following withVisibleByDefault(false).
            click(items.get(1));
            assertTrue(column(view, "Number").isVisible());
            assertFalse(group.isIndeterminate());
            click(items.get(2));
            assertFalse(column(view, "Number").isVisible());
            ((RmaCheckBoxMenuItem) items.get(5)).setSelected(false);
            assertFalse(column(view, "Name").isVisible());
            // Clear All Filters empties the Text filter set earlier.
            click(items.get(0));
            assertEquals("", ((FilterColumn) column(view, "Text")).getFilterControl().getFilterText());
        });
    }

    @Test
    void savedLayoutsApplyOnTheNextSetModelAndFromTheCustomLayoutsMenu() throws Exception
    {
        fx(() -> {
            RmaTreeTableView<TestModel, TestRow> first = view();
            column(first, "Number").setVisible(true);
            column(first, "Name").setVisible(false);
            ((FilterColumn) column(first, "Text")).getFilterControl().setFilterText("alp");
            column(first, "Group").setSortType(TreeTableColumn.SortType.DESCENDING);
            first.getSortOrder().add(column(first, "Group"));
            // Stores the visibility, filter text and sort state in the shared node; the view()
            // call that follows picks them up in setModel.
            first.saveCurrentColumnLayout();

            RmaTreeTableView<TestModel, TestRow> second = view();
            assertFalse(column(second, "Name").isVisible());
            assertTrue(column(second, "Number").isVisible());
            assertEquals("alp", ((FilterColumn) column(second, "Text")).getFilterControl().getFilterText());
            assertEquals(Collections.singletonList(column(second, "Group")), second.getSortOrder());
            assertEquals(TreeTableColumn.SortType.DESCENDING, column(second, "Group").getSortType());

            ColumnLayoutManager manager = second.getColumnLayoutManager();
            // Index 3 is the Custom Layouts submenu, after the three top actions.
            Menu custom = (Menu) HeaderRowMenuFactory.getDefaultFactory().build(second).getItems().get(3);
            assertEquals(Arrays.asList("Save Layout", "Remove Layout", "Import Layout", "Export Layout"),
                    custom.getItems().stream().map(HeaderMenuAndLayoutTest::text).collect(Collectors.toList()));
            assertTrue(custom.getItems().get(1).isDisable());
            assertTrue(custom.getItems().get(3).isDisable());
            // The builder's function supplies extra items for the table, and they appear inside
            // the first menu it builds.
            Menu mine = (Menu) new CustomLayoutBuilder(table -> Arrays.asList(new MenuItem("Mine"))).buildMenuItems(second).get(0);
            assertEquals("Mine", text(mine.getItems().get(0)));

            column(second, "Name").setVisible(true);
            // Captures the state with Name visible under the name "Everything", then hides Name,
            // so that choosing the layout must restore it.
            manager.getCustomLayouts().toPrefs(manager.getTableUtilities().fromTable("Everything"));
            column(second, "Name").setVisible(false);
            custom = (Menu) HeaderRowMenuFactory.getDefaultFactory().build(second).getItems().get(3);
            assertFalse(custom.getItems().get(1).isDisable());
            // Index 5 is the first saved layout, after the four actions and a separator.
            assertEquals("Everything", text(custom.getItems().get(5)));
            click(custom.getItems().get(5));
            assertTrue(column(second, "Name").isVisible());
        });
    }

    @Test
    void layoutsRoundTripThroughPreferencesXmlAndFiles(@TempDir Path dir) throws Exception
    {
        // Group holds Text as a child, so the round trips below must preserve nested associations.
        ColumnAssociation child = new ColumnAssociation("Text", 50, -1, "ASCENDING", 0, "x", true, Collections.emptyList());
        ColumnAssociation group = new ColumnAssociation("Group", 100, 0, "DESCENDING", 0, "", false, Arrays.asList(child));
        ColumnLayout layout = new ColumnLayout("mine");
        layout.getAssociations().add(group);
        ColumnLayoutIO io = new ColumnLayoutIO(_prefs);

        assertEquals(layout, io.fromXml(io.toXml(layout)));
        io.toFile(layout, dir.resolve("path.layout"));
        assertEquals(layout, io.fromFile(dir.resolve("path.layout")));
        File file = dir.resolve("file.layout").toFile();
        io.toFile(layout, file);
        assertEquals(layout, io.fromFile(file));

        // The node is fresh, so no layout named "mine" exists yet.
        assertNull(io.fromPrefs("mine"));
        io.toPrefs(layout);
        assertEquals(layout, io.fromPrefs("mine"));
        assertEquals(Arrays.asList("mine"), io.getLayoutNamesFromPrefs());
        File exported = dir.resolve("prefs.xml").toFile();
        // Exports the layout, removes it from preferences, then imports it back to show that the
        // exported file alone restores it.
        io.exportFromPrefs(layout, exported);
        io.removeLayout(layout);
        assertTrue(io.getLayoutsFromPrefs().isEmpty());
        io.importToPrefs(exported);
        assertEquals(layout, io.fromPrefs("mine"));

        // A suffix in parentheses is dropped from the stored name when read back, so "Time Range
        // (UTC)" returns as "Time Range" with its width intact. getName strips "(PST)" the same
        // way.
        ColumnAssociationUtilities.toPreferences(new ColumnAssociation("Time Range (UTC)", 70, -1, "ASCENDING", 0, "", true,
                Collections.emptyList()), _prefs);
        ColumnAssociation timeRange = ColumnAssociationUtilities.fromPreferences("Time Range (UTC)", _prefs);
        assertEquals("Time Range", timeRange.getName());
        assertEquals(70, timeRange.getWidth());
        assertEquals("Time Range", ColumnAssociationUtilities.getName(new TreeTableColumn<>("Time Range (PST)")));
    }

    /**
     * Builds the fixed table: Name, plus Group with children Text (filterable), Number (hidden by
     * default) and Locked (cannot be hidden), all over the shared preferences node.
     */
    private static RmaTreeTableView<TestModel, TestRow> view()
    {
        TreeTableColumnSpec text = new RmaFilterTreeTableColumnSpec.Builder("Text").build();
        TreeTableColumnSpec number = new RmaTreeTableColumnSpec.Builder("Number").withVisibleByDefault(false).build();
        TreeTableColumnSpec locked = new RmaTreeTableColumnSpec.Builder("Locked").withCanBeHidden(false).build();
        TreeTableColumnSpec group = new RmaTreeTableColumnSpec.Builder("Group").withSortable(true).withChildren(text, number, locked).build();
        TestModel model = new TestModel(new RmaTreeTableColumnSpec.Builder("Name").build(), group);
        RmaTreeTableView<TestModel, TestRow> view = new RmaTreeTableView<>(Preferences.userRoot().node("ixnebex-test/layouts"));
        view.setModel(model);
        return view;
    }

    /**
     * Searches only the top-level specs and their direct children, and throws if no spec has the
     * given name.
     */
    private static TreeTableColumn<TestRow, ?> column(RmaTreeTableView<TestModel, TestRow> view, String name)
    {
        return view.getColumnFromSpec(view.getModel().getColumnSpecs().stream()
                .flatMap(spec -> Stream.concat(Stream.of(spec), spec.getChildren().stream()))
                .filter(spec -> spec.getColumnName().equals(name)).findFirst().orElseThrow());
    }

    private static String text(MenuItem item)
    {
        // Check-box entries are CustomMenuItems with Labeled content; plain items use their own
        // text, and a null text becomes "".
        if (item instanceof CustomMenuItem && ((CustomMenuItem) item).getContent() instanceof Labeled)
        {
            return ((Labeled) ((CustomMenuItem) item).getContent()).getText();
        }
        return item.getText() == null ? "" : item.getText();
    }

    private static void click(MenuItem item)
    {
        // Fires the click on the item's content, so it works only for CustomMenuItems; any other
        // item type fails the cast.
        Event.fireEvent(((CustomMenuItem) item).getContent(), mouse(MouseEvent.MOUSE_CLICKED));
    }
}
