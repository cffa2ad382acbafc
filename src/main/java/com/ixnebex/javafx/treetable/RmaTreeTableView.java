package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.iface.CellEditor;
import com.ixnebex.javafx.iface.CellRenderer;
import com.ixnebex.javafx.iface.TooltipFactory;
import com.ixnebex.javafx.treetable.cells.TreeTableCellEditorFactory;
import com.ixnebex.javafx.treetable.cells.TreeTableCellRendererFactory;
import com.ixnebex.javafx.treetable.cells.editors.RmaTextFieldCellEditor;
import com.ixnebex.javafx.treetable.cells.renderers.RmaTextCellRenderer;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.factories.RmaTreeTableColumnFactoryRegistry;
import com.ixnebex.javafx.treetable.columns.factories.TreeTableColumnFactory;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayoutManager;
import com.ixnebex.javafx.treetable.columns.visibility.HeaderRowMenuFactory;
import com.ixnebex.javafx.treetable.contextmenu.TreeTableContextMenuFactory;
import com.ixnebex.javafx.treetable.rows.RmaTreeItem;
import com.ixnebex.javafx.treetable.rows.RmaTreeTableRow;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;
import com.ixnebex.javafx.utils.JavaFxUtils;
import com.ixnebex.javafx.utils.TreeTableViewDragSelectionAdapter;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.function.Supplier;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Skin;
import javafx.scene.control.Skinnable;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;

import rma.lang.Modifiable;
import rma.services.tz.TimeZoneComponent;
import rma.services.units.UnitsComponent;
import rma.swing.FormManagementListener;

/**
 * The JavaFX TreeTable View implementation for RMA.
 *
 *
 * @param <M> the table model type
 * @param <R> the row type
 */
public class RmaTreeTableView<M extends TreeTableModel<R>, R extends TreeTableRowModel> extends TreeTableView<R>
        implements Modifiable, FormManagementListener, UnitsComponent, TimeZoneComponent {

    private M _model;
    private TreeTableContextMenuFactory<M, R> _contextMenuFactory;
    private final TreeTableFilterManager<R> _filterManager;

    /**
     * The Preferences for the treetableview are stored on a per treetableview
     * basis to allow for more specific settings/configuration for individual
     * treetableviews.
     */
    private final Preferences _preferences;
    private boolean _modified = false;

    private TimeZone _timeZone;

    private boolean _reorderingAllowed = false;

    private HeaderRowMenuFactory _headerRowMenuFactory = HeaderRowMenuFactory.getDefaultFactory();
    private ColumnLayoutManager _layoutManager;
    private boolean _copyEnabled = true;
    private boolean _cutEnabled = true;
    private boolean _pasteEnabled = true;

    private final TreeTableViewDragSelectionAdapter _dragSelectionUtil;
    private final ObjectProperty<TooltipFactory<? extends R, TreeTableColumnSpec>> _tooltipFactory = new SimpleObjectProperty<>(
            TooltipFactory.empty());
    private final CellAssociationModel<CellEditor<?>, TreeTableColumnSpec, R> _cellEditorModel = new CellAssociationModel<>(
            RmaTextFieldCellEditor::new);
    private final CellAssociationModel<CellRenderer<?>, TreeTableColumnSpec, R> _cellRendererModel = new CellAssociationModel<>(
            RmaTextCellRenderer::new);

    /**
     * Constructs the view with the standard Java preferences for this class.
     * Remember to call one of the setModel() methods to populate the view
     * afterwards!
     */
    public RmaTreeTableView() {
        // The default node is keyed to this class's package, so all views built this way share one
        // node; the other constructor nests a "TreeTableView" node under it.
        this(Preferences.userNodeForPackage(RmaTreeTableView.class));
    }

    /**
     * Constructs the view with the given preferences. Remember to call one of
     * the setModel() methods to populate the view afterwards!
     *
     * @param preferences
     *            the preferences node to use.
     */
    public RmaTreeTableView(Preferences preferences) {
        // This only warns, so construction still goes on off the Platform thread.
        JavaFxUtils.warnIfNotPlatformThread("RmaTreeTableView needs to be initialized on the Platform thread");
        // even though the user can provide us with the preferences, we still use those to store the
        // second-level preferences for the table.
        _preferences = preferences.node("TreeTableView");
        _filterManager = new RmaTreeTableFilterManager<>(this);
        // The skin is installed directly rather than on first layout, because getHeaderRows casts
        // getSkin() and the resize methods need an RmaTreeTableViewSkin, possibly before the view
        // is shown.
        setSkin(new RmaTreeTableViewSkin<>(this));
        setTableMenuButtonVisible(true);
        // The root must be an RmaTreeItem: buildTreeItems, the sort listener and clearTable's
        // filtered path all depend on it.
        initRoot();
        initSelectionModel();
        initCssStyles();
        initContextMenu();
        // The handler treats the event source as the view, so it must stay registered on the view
        // itself.
        setOnKeyPressed(new RmaTreeTableViewKeyPressHandler<>());
        setRowFactory((table) -> new RmaTreeTableRow<>());

        // When the last sort column is removed, the root restores the unsorted row order. Changes
        // that leave a non-empty sort order are ignored here.
        getSortOrder().addListener((ListChangeListener.Change<? extends TreeTableColumn<R, ?>> c) -> {
            if (getSortOrder().isEmpty()) {
                TreeItem<R> root = getRoot();
                if (root instanceof RmaTreeItem) {
                    ((RmaTreeItem) root).unsort();
                }
            }
        });
        _dragSelectionUtil = new TreeTableViewDragSelectionAdapter(this);
    }

    public M getModel() {
        return _model;
    }

    /**
     * This runs after every fill, so each setModel creates a fresh ColumnLayoutManager over the
     * columns just built. setOnMousePressed replaces the previous handler, so repeated fills never
     * stack handlers on the show/hide button.
     */
    private void initColumnVisibilityControls() {
        _layoutManager = new ColumnLayoutManager(getPreferences(), this);
        _layoutManager.initColumnLayout();
        List<TableHeaderRow> rows = getHeaderRows();
        rows.stream()
                .map((row) -> row.getChildren())
                .flatMap((list) -> list.stream())
                .filter((child) -> child.getStyleClass().contains("show-hide-columns-button"))
                .forEach((child) -> {
                    child.setOnMousePressed(this::showPopup);
                });
    }

    /**
     * With a null factory the press is not consumed, and the button's default handling proceeds.
     * Consuming the event keeps only this popup.
     */
    private void showPopup(MouseEvent evt) {
        if (_headerRowMenuFactory != null) {
            if (evt.getSource() instanceof Node) {
                ContextMenu columnPopupMenu = _headerRowMenuFactory.build(this);
                columnPopupMenu.show((Node) evt.getSource(), Side.BOTTOM, 0, 0);
                evt.consume();
            }
        }
    }

    public void setHeaderRowMenuFactory(HeaderRowMenuFactory headerRowMenuFactory) {
        _headerRowMenuFactory = headerRowMenuFactory;
    }

    public final void setModel(M model) {
        this.setModel(model, null);
    }

    /**
     * The model is stored at once on the caller's thread, but filling runs on the Platform thread,
     * inline if already there. The callback is queued with runLater, so it always runs on a later
     * pulse after the fill, even on the Platform thread.
     */
    public final void setModel(M model, Runnable fillCompleteEvent) {
        // A null model is rejected before any state changes.
        Objects.requireNonNull(model,
                "Unable to fill a table with a null M.\r\n"
                + "Please ensure your M exists, and has its data filled in before attempting to fill the table.");
        _model = model;

        JavaFxUtils.runLaterIfNotOnPlatform(() -> {
            this.fillTableInternal();
            if (fillCompleteEvent != null) {
                Platform.runLater(fillCompleteEvent);
            }
        });
    }

    /**
     * Clearing first keeps columns and rows from accumulating across fills. Columns must exist
     * before the layout manager is created, since it lays out the current columns.
     */
    private void fillTableInternal() {
        clearTable();
        buildTreeItems();
        buildTreeTableColumns();
        this.initColumnVisibilityControls();
    }

    /**
     * Only an RmaTreeItem root receives the rows; any other root is left empty.
     */
    private void buildTreeItems() {
        ObservableList<R> rows = getModel().getRows();
        TreeItem<R> root = getRoot();
        if (root instanceof RmaTreeItem) {
            RmaTreeItem realRoot = ((RmaTreeItem) root);
            realRoot.setChildren(rows);
        }
    }

    private void buildTreeTableColumns() {
        ObservableList<TreeTableColumnSpec> specs = getModel().getColumnSpecs();
        ObservableList<TreeTableColumn<R, ?>> columns = getColumns();
        List<TreeTableColumn<R, ?>> builtColumns = specs.stream()
                .map(this::buildTreeTableColumn)
                .collect(Collectors.toList());
        columns.addAll(builtColumns);
    }

    /**
     * This recurses, so nested specs become nested columns to any depth. The factory is looked up
     * per spec, so child columns may come from different factories than their parent.
     */
    private TreeTableColumn<R, ?> buildTreeTableColumn(TreeTableColumnSpec spec) {
        TreeTableColumnFactory factory = RmaTreeTableColumnFactoryRegistry.getFactory(spec);
        RmaTreeTableColumn<R, ?> column = factory.buildColumn(spec);
        List<TreeTableColumn<R, ?>> childrenColumns = spec.getChildren()
                .stream()
                .map(this::buildTreeTableColumn)
                .collect(Collectors.toList());
        column.getColumns().addAll(childrenColumns);
        return column;
    }

    /**
     * Selection is cleared before the columns and rows are removed. For an RmaTreeItem, the
     * unfiltered children are cleared, so rows hidden by a filter are removed too.
     */
    private void clearTable() {
        getSelectionModel().clearSelection();
        getColumns().clear();
        TreeItem<R> root = getRoot();
        if (root instanceof RmaTreeItem) {
            ((RmaTreeItem) root).getUnfilteredChildren().clear();
        } else {
            root.getChildren().clear();
        }
    }

    /**
     * Forces all columns in the view to resize themselves to fit their content.
     *
     */
    public void resizeAllColumnsToFitContent() {
        // Deferred to a later pulse so that columns added in the same pulse have headers. Only
        // top-level columns are passed. Any skin other than RmaTreeTableViewSkin makes this a
        // no-op.
        Platform.runLater(() -> {
            Skin<? extends Skinnable> skin = getSkin();
            if (skin instanceof RmaTreeTableViewSkin) {
                RmaTreeTableViewSkin<R> realSkin = (RmaTreeTableViewSkin<R>) skin;
                for (TreeTableColumn<R, ?> column : getColumns()) {
                    resizeColumnToFitContent(column, realSkin);
                }
            }
        });
    }

    /**
     * Forces the given column in the table to resize itself to fit its content.
     *
     * @param column the column to resize.
     */
    public void resizeColumnToFitContent(TreeTableColumn<R, ?> column) {
        Platform.runLater(() -> {
            Skin<? extends Skinnable> skin = getSkin();
            if (skin instanceof RmaTreeTableViewSkin) {
                RmaTreeTableViewSkin realSkin = (RmaTreeTableViewSkin) skin;
                resizeColumnToFitContent(column, realSkin);
            }
        });
    }

    /**
     * The row limit is the size of the model's row list: with 250 rows, at most 250 rows are
     * measured.
     */
    private void resizeColumnToFitContent(TreeTableColumn<R, ?> column, RmaTreeTableViewSkin<R> realSkin) {
        int size = getModel().getRows().size();
        realSkin.resizeColumnToFitContent(column, size);
    }

    /**
     * Returns the @RmaTreeTableColumn associated with the given TreeTableColumnSpec,
     * if it exists. Will return null if the table does not contain a column
     * for the given spec.
     *
     * @param spec the spec to search by.
     * @return the column, if it exists.
     */
    public RmaTreeTableColumn<R, ?> getColumnFromSpec(TreeTableColumnSpec spec) {
        Objects.requireNonNull(spec, "Null column spec used for getColumnFromSpec, please ensure this is not null.");

        RmaTreeTableColumn<R, ?> output = null;
        ObservableList<TreeTableColumn<R, ?>> columns = getColumns();
        // The search is depth-first, checking each column before its children and earlier columns
        // before later ones, so with duplicate specs the first column in that order wins.
        for (TreeTableColumn<R, ?> column : columns) {
            RmaTreeTableColumn<R, ?> foundColumn = searchColumnForSpec(column, spec);
            if (foundColumn != null) {
                output = foundColumn;
                break;
            }
        }

        return output;

    }

    private RmaTreeTableColumn<R, ?> searchColumnForSpec(TreeTableColumn<R, ?> column, TreeTableColumnSpec spec) {
        RmaTreeTableColumn<R, ?> output = null;
        // does the column match the spec?
        if (isColumnValidForSpec(column, spec)) {
            output = (RmaTreeTableColumn<R, ?>) column;
        }

        // is there a output in the children?
        if (output == null) {
            for (TreeTableColumn<R, ?> child : column.getColumns()) {
                output = searchColumnForSpec(child, spec);

                if (output != null) {
                    // this is the one we're looking for, so bail out now.
                    break;
                }
            }
        }

        return output;
    }

    /**
     * Plain TreeTableColumns never match. Matching uses equals on the spec, not identity.
     */
    private boolean isColumnValidForSpec(TreeTableColumn<R, ?> column, TreeTableColumnSpec spec) {
        boolean output = false;
        if (column instanceof RmaTreeTableColumn) {
            output = Objects.equals(((RmaTreeTableColumn<R, ?>) column).getSpec(), spec);
        }
        return output;
    }

    public TreeTableContextMenuFactory<M, R> getContextMenuFactory() {
        return _contextMenuFactory;
    }

    /**
     * Sets the factory that will create the context menu for the treetable view
     * when the popup is activated.
     *
     * @param contextMenuFactory the factory.
     */
    public void setContextMenuFactory(TreeTableContextMenuFactory<M, R> contextMenuFactory) {
        this._contextMenuFactory = contextMenuFactory;
    }

    /**
     * The view's own contextMenu stays null so this handler builds a fresh menu on each request.
     * If a menu is later set with setContextMenu, or no factory is set, the request is left
     * unconsumed.
     */
    private void initContextMenu() {
        this.setContextMenu(null);
        setOnContextMenuRequested((evt) -> {
            if (_contextMenuFactory != null && getContextMenu() == null) {
                ContextMenu menu = buildContextMenu();
                menu.show(this, evt.getScreenX(), evt.getScreenY());
                evt.consume();
            }
        });
    }

    private ContextMenu buildContextMenu() {
        ContextMenu output = new ContextMenu();

        // Items are fetched on every request, so they can reflect the current state.
        List<MenuItem> menuItems = _contextMenuFactory.getContextMenuItems();
        output.getItems().addAll(menuItems);

        return output;
    }

    private void initCssStyles() {

        // If the stylesheet is not on the classpath, the view keeps its default styling without
        // error.
        URL styleResource = getClass().getClassLoader()
                .getResource("styles/tableStyle.css");
        if (styleResource != null) {
            String fullPath = styleResource.toExternalForm();
            getStylesheets().add(fullPath);
        }
    }

    private void initRoot() {
        TreeItem<R> rootNode = new RmaTreeItem<>(this);
        this.setRoot(rootNode);
        // The root is hidden, so the model's rows appear as the first visible level.
        setShowRoot(false);
    }

    private void initSelectionModel() {
        getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        getSelectionModel().setCellSelectionEnabled(true);
        // The table is made editable so that editing is decided per column and per row (see the
        // key handler).
        editableProperty().set(true);
    }

    public TreeTableFilterManager<R> getFilterManager() {
        return _filterManager;
    }

    public Preferences getPreferences() {
        return _preferences;
    }

    public List<TableHeaderRow> getHeaderRows() {
        // Only TableHeaderRow nodes that are direct children of the skin are returned.
        return RmaTreeTableViewSkin.getTableHeaderRows((TreeTableViewSkin<?>) getSkin());
    }

    @Override
    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        this._modified = modified;
    }

    @Override
    public void clearPerformed() {

    }

    @Override
    public String getDisplayUnitsString(int units) {
        return null;
    }

    @Override
    public void setDisplayUnitsSystem(int system) {

    }

    @Override
    public void setDisplayScaleFactor(int units, double factor) {

    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        this._timeZone = timeZone;
    }

    @Override
    public TimeZone getTimeZone() {
        return _timeZone;
    }

    /**
     * Sets the cellRenderer for the given @RmaTreeTableColumnSpec.
     *
     * @param spec the TreeTableColumnSpec to use.
     * @param renderer the renderer to use for that column.
     */
    public void setCellRenderer(TreeTableColumnSpec spec, Supplier<CellRenderer<?>> renderer) {
        this._cellRendererModel.put(spec, renderer);
    }

    public void setCellRenderer(Class<?> valueClass, Supplier<CellRenderer<?>> renderer) {
        this._cellRendererModel.put(valueClass, renderer);
    }

    /**
     * Sets the cellEditor for the given @RmaTreeTableColumnSpec.
     *
     * @param spec the TreeTableColumnSpec to use.
     * @param editor the editor to use for that column.
     */
    public void setCellEditor(TreeTableColumnSpec spec, Supplier<CellEditor<?>> editor) {
        this._cellEditorModel.put(spec, editor);
    }

    public void setCellEditor(Class<?> valueClass, Supplier<CellEditor<?>> editor) {
        this._cellEditorModel.put(valueClass, editor);
    }

    public CellRenderer getCellRenderer(TreeTableColumnSpec spec, R row) {
        return _cellRendererModel.get(spec, row);
    }

    public CellEditor<?> getCellEditor(TreeTableColumnSpec spec, R row) {
        return _cellEditorModel.get(spec, row);
    }

    /**
     * Sets the factory for cell renderers.
     *
     * @param cellRendererFactory the cell renderer factory for this tree table view.
     */
    public void setCellRendererFactory(TreeTableCellRendererFactory<R> cellRendererFactory) {
        Objects.requireNonNull(cellRendererFactory, "Null render factory provided to the TreeTableView, this is unacceptable.  Please review your code.");
        this._cellRendererModel.setFactory(cellRendererFactory);
    }

    /**
     * Sets the factory for cell editors.
     *
     * @param cellEditorFactory the cell editor factory for this tree table view.
     */
    public void setCellEditorFactory(TreeTableCellEditorFactory<R> cellEditorFactory) {
        Objects.requireNonNull(cellEditorFactory, "Null render factory provided to the TreeTableView, this is unacceptable.  Please review your code.");
        this._cellEditorModel.setFactory(cellEditorFactory);
    }

    public final boolean isReorderingAllowed() {
        return _reorderingAllowed;
    }

    public final void setReorderingAllowed(boolean reorderingAllowed) {
        this._reorderingAllowed = reorderingAllowed;
    }

    /**
     * Set whether the user will be able to activate the column visibility
     * controls in the table.
     *
     * @param enabled true for enabled, false otherwise.
     */
    public void setVisibilityControlsEnabled(boolean enabled) {
        this.setTableMenuButtonVisible(enabled);
    }

    public ColumnLayoutManager getColumnLayoutManager() {
        return _layoutManager;
    }

    /**
     * The layout manager exists only after a model has been filled; before that, _layoutManager is
     * null.
     */
    public void saveCurrentColumnLayout() throws BackingStoreException {
        _layoutManager.saveCurrentColumnLayout();
    }

    /**
     * Counts visible leaf columns left to right. Example: A, B(B1, B2), C, all visible, gives 0→A,
     * 1→B1, 2→B2, 3→C. An index of 4 or more returns null. Hiding B shifts C to index 1.
     */
    public TreeTableColumn<R, ?> getVisibleColumnFromIndex(int visibleColumnIndex) {
        TreeTableColumn<R, ?> output = null;

        ObservableList<TreeTableColumn<R, ?>> columns = getColumns();
        int currentIndex = 0;
        for (TreeTableColumn<R, ?> column : columns) {

            List<TreeTableColumn<R, ?>> visibleChildren = getVisibleLeafColumns(column);
            int childrenCount = visibleChildren.size();
            if ((currentIndex + childrenCount) > visibleColumnIndex) {
                // this column or one of its children is the column we're looking for.
                int realIndex = visibleColumnIndex - currentIndex;
                output = visibleChildren.get(realIndex);
                break;
            }
            currentIndex += childrenCount;
        }

        return output;
    }

    /**
     * A leaf counts only if it and every ancestor are visible. A visible parent whose children are
     * all hidden contributes nothing, not itself.
     */
    private List<TreeTableColumn<R, ?>> getVisibleLeafColumns(TreeTableColumn<R, ?> column) {
        List<TreeTableColumn<R, ?>> output = new ArrayList<>();
        if (column.isVisible()) {
            ObservableList<TreeTableColumn<R, ?>> columns = column.getColumns();
            if (columns.isEmpty()) {
                // we have no children, so use the column itself.
                output.add(column);
            } else {
                // we have children, get all the visible children.
                output.addAll(columns.stream()
                        .map(this::getVisibleLeafColumns)
                        .flatMap(List::stream)
                        .collect(Collectors.toList()));
            }
        }

        return output;
    }

    /**
     * Returns whether or not copying of values in this view is enabled.  Note that copying can be turned off using the @RmaTreeTableView.setCopyEnabled method.
     *
     * @return true for the function to be enabled, false otherwise.
     */
    public boolean isCopyEnabled() {
        return _copyEnabled;
    }

    public void setCopyEnabled(boolean copyEnabled) {
        this._copyEnabled = copyEnabled;
    }

    /**
     * Returns whether or not cutting of values in this view is enabled.  Note that cutting can be turned off using the @RmaTreeTableView.setCutEnabled method.
     *
     * @return true for the function to be enabled, false otherwise.
     */
    public boolean isCutEnabled() {
        return _cutEnabled;
    }

    public void setCutEnabled(boolean cutEnabled) {
        this._cutEnabled = cutEnabled;
    }

    /**
     * Returns whether or not pasting of values into this view is enabled.  Note that pasting can be turned off using the @RmaTreeTableView.setPasteEnabled method.
     *
     * @return true for the function to be enabled, false otherwise.
     */
    public boolean isPasteEnabled() {
        return _pasteEnabled;
    }

    public void setPasteEnabled(boolean pasteEnabled) {
        this._pasteEnabled = pasteEnabled;
    }

    public ObjectProperty<TooltipFactory<? extends R, TreeTableColumnSpec>> tooltipFactoryProperty() {
        return _tooltipFactory;
    }

    /**
     * Returns the factory that builds the tooltips for the cells of this view.
     *
     * @return the tooltip factory.
     */
    public TooltipFactory<? extends R, TreeTableColumnSpec> getTooltipFactory() {
        return _tooltipFactory.get();
    }

    /**
     * The property starts with TooltipFactory.empty(), and this setter rejects null.
     */
    public void setTooltipFactory(TooltipFactory<? extends R, TreeTableColumnSpec> factory) {
        Objects.requireNonNull(factory, "Tooltip factory is required to be non-null, please fix this.");
        this._tooltipFactory.setValue(factory);
    }

}
