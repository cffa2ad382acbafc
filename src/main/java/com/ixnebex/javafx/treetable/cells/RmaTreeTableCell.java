/*
 * A tree-table cell that shows either an editor node or a renderer node, both obtained from the
 * owning RmaTreeTableView for the cell's column spec and row model. updateItem is the central
 * path: startEdit, cancelEdit and commitEdit first change the editing state and then call it, so
 * the graphic always matches that state. Colours come from the row model according to selection
 * and editability and are applied as an inline background style. The editor's key handler and its
 * focus listener share the _ignoreFocusChange flag. Every lookup casts the table to
 * RmaTreeTableView, so the cell must sit in such a view.
 */
package com.ixnebex.javafx.treetable.cells;

import com.ixnebex.javafx.controls.EventFilteredStackPane;
import com.ixnebex.javafx.iface.CellEditor;
import com.ixnebex.javafx.iface.CellRenderer;
import com.ixnebex.javafx.iface.TooltipFactory;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;
import com.ixnebex.javafx.validation.InvalidInputException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * An extended {@link TreeTableCell} class.
 *
 * Handles updating of tooltip, colour and editor controls.
 */
public class RmaTreeTableCell<C extends TreeTableColumnSpec, S extends TreeTableRowModel<S>> extends TreeTableCell<S, Object> {

    private static final Logger LOGGER = Logger.getLogger(RmaTreeTableCell.class.getName());

    /**
     * Hover and movement event types passed to the renderer wrapper's constructor; the tooltip on
     * the renderer node depends on these events getting through.
     */
    private static final List<EventType<? extends Event>> ACCEPTABLE_RENDERER_EVENTS;
    static {
        ACCEPTABLE_RENDERER_EVENTS = new ArrayList<>();
        ACCEPTABLE_RENDERER_EVENTS.addAll(Arrays.asList(
                MouseEvent.MOUSE_ENTERED,
                MouseEvent.MOUSE_ENTERED_TARGET,
                MouseEvent.MOUSE_MOVED,
                MouseEvent.MOUSE_EXITED,
                MouseEvent.MOUSE_EXITED_TARGET
        ));
    }

    /**
     * True only while an Escape cancel runs, so the editor's focus listener does not re-render the
     * cell in the middle of that cancel; it is reset in a finally block so a throwing cancel
     * cannot leave it set.
     */
    private boolean _ignoreFocusChange = false;

    /**
     * One wrapper per cell, reused on every non-editing update; its children are cleared and
     * refilled each time.
     */
    private final EventFilteredStackPane _rendererWrapper;

    public RmaTreeTableCell() {
        super();

        // A change in selection only recolours the current graphic, because the selection
        // background comes from a different row-model colour; no full updateItem is needed.
        selectedProperty().addListener((obs, oldValue, newValue) -> updateCellColor(getGraphic(), getColumnSpec()));

        _rendererWrapper = new EventFilteredStackPane(ACCEPTABLE_RENDERER_EVENTS);
        _rendererWrapper.setMaxWidth(Double.MAX_VALUE);
    }

    @Override
    public void cancelEdit() {
        // If a cancel arrives while the cell itself is unfocused but still editing, the typed
        // input is committed rather than lost; the commit ends editing, so the super call that
        // follows does nothing further.
        if (!isFocused() && isEditing()) {
            commitEdit();
        }
        super.cancelEdit();
        // Redraws with the current item now that editing is over, so the renderer replaces the
        // editor.
        updateItem(getItem(), isEmpty());
    }

    @Override
    protected void updateItem(Object item, boolean empty) {
        super.updateItem(item, empty);

        // Empty cells carry no text or graphic and get the light-grey background, whatever the
        // column.
        if (empty) {
            setText(null);
            setGraphic(null);
            updateEmptyCellColor();
            return;
        }

        final C spec = getColumnSpec();
        final S rowModel = getRowValue();

        final Node cellGraphic;

        if (isEditing()) {
            final CellEditor<?> editor = getCellEditor(spec, rowModel);
            // An editor may return null, for example the checkbox editor for a non-Boolean value;
            // then no handlers are attached and the cell shows no graphic while editing.
            cellGraphic = editor.getCellEditorNode(item, rowModel, spec);
            if (cellGraphic != null) {
                // A new editor node is built on each update, so these handlers belong to that node
                // only; Enter and Tab commit the value read from it, and Escape cancels.
                cellGraphic.setOnKeyPressed((Event evt) -> {
                    switch (((KeyEvent) evt).getCode()) {
                        case ENTER:
                        case TAB:
                            commitEdit();
                            break;
                        case ESCAPE:
                            _ignoreFocusChange = true;
                            try {
                                cancelEdit();
                            } finally {
                                _ignoreFocusChange = false;
                            }
                            break;
                    }
                });
                // When the editor loses focus after editing has ended by some other path,
                // re-render with the cell's current item, which holds any committed value.
                cellGraphic.focusedProperty().addListener((InvalidationListener) (Observable observable) -> {
                    boolean notEditing = !isEditing();
                    boolean notFocused = !cellGraphic.isFocused();
                    boolean notIgnoring = !_ignoreFocusChange;

                    if (notEditing && notFocused && notIgnoring) {
                        updateItem(getItem(), isEmpty());
                    }
                });
                // Lets the editor stretch to the full cell width.
                updateWidth(cellGraphic);
            }

        } else {
            final CellRenderer<?> renderer = getCellRenderer(spec, rowModel);
            final Node secondaryGraphic = rowModel != null ? rowModel.getCellGraphic(spec) : null;

            // The wrapper is reused and a node can have only one parent, so the old renderer node
            // is removed before the new one is added.
            _rendererWrapper.getChildren().clear();
            // The row model may supply an extra graphic for this column, and the renderer is told
            // whether the cell is editable.
            final Node rendererNode = renderer.getCellRendererNode(item, secondaryGraphic, rowModel, spec, isCellEditable());
            if (rendererNode != null) {
                updateWidth(rendererNode);
                // The wrapper is no Control, so the tooltip goes onto the renderer node, which the
                // wrapper lets the hover events reach.
                updateTooltip(rendererNode);
                _rendererWrapper.getChildren().add(rendererNode);
            }

            // The wrapper is shown even when the renderer returned null, which leaves the cell
            // with an empty pane.
            cellGraphic = _rendererWrapper;
        }

        // Colour and tooltip go onto whichever node is shown, the editor or the wrapper; a
        // wrapper takes no tooltip, as it is no Control.
        updateCellColor(cellGraphic, spec);
        updateTooltip(cellGraphic);

        // All content is carried by the graphic, so any label text is cleared.
        setText(null);
        setGraphic(cellGraphic);
    }

    /**
     * Sets a tooltip only on Control nodes and only when a row value exists; the view's tooltip
     * factory builds it from the row and the column spec.
     */
    private void updateTooltip(final Node graphic) {
        if (graphic instanceof Control) {
            final S row = getRowValue();
            if (row != null) {
                final TooltipFactory factory = getTooltipFactory();
                final C spec = getColumnSpec();
                final Tooltip tooltip = factory.getTooltip(row, spec);
                ((Control) graphic).setTooltip(tooltip);
            }
        }
    }

    /**
     * Only Regions have a settable maximum width; this lets the node grow to fill the cell.
     */
    private void updateWidth(final Node graphic) {
        if (graphic instanceof Region) {
            ((Region) graphic).setMaxWidth(Double.MAX_VALUE);
        }
    }

    private TooltipFactory getTooltipFactory() {
        // Raw cast; a ClassCastException follows if the cell is placed in any other kind of tree
        // table view.
        final RmaTreeTableView<?, S> treeTableView = (RmaTreeTableView) getTreeTableView();
        return treeTableView.getTooltipFactory();
    }

    private CellEditor<?> getCellEditor(final C spec, final S rowValue) {
        final RmaTreeTableView<?, S> treeTableView = (RmaTreeTableView) getTreeTableView();
        return treeTableView.getCellEditor(spec, rowValue);
    }

    private CellRenderer<?> getCellRenderer(final C spec, final S rowValue) {
        final RmaTreeTableView<?, S> treeTableView = (RmaTreeTableView) getTreeTableView();
        return treeTableView.getCellRenderer(spec, rowValue);
    }

    @SuppressWarnings("unchecked")
    private C getColumnSpec() {
        C output = null;
        final TreeTableColumn<S, Object> column = getTableColumn();
        if (column instanceof RmaTreeTableColumn) {
            output = (C) ((RmaTreeTableColumn) column).getSpec();
        }
        return output;
    }

    /**
     * Null when the cell has no row yet, or the row has no tree item.
     */
    private S getRowValue() {
        S output = null;
        final TreeTableRow<S> row = getTreeTableRow();
        if (row != null) {
            final TreeItem<S> rowItem = row.getTreeItem();
            if (rowItem != null) {
                output = rowItem.getValue();
            }
        }
        return output;
    }

    @Override
    public void startEdit() {
        // Refuses to enter editing when the row or column forbids it; otherwise passes empty as
        // false so updateItem takes the editor branch.
        if (!isCellEditable()) {
            return;
        }
        super.startEdit();
        updateItem(getItem(), false);
    }

    /**
     * Checks that the column and row are editable.
     *
     * If the row is null, only the column specification decides; if the column
     * specification is null, the cell is not editable.
     *
     * @return True if the row/column are editable, else False
     */
    private boolean isCellEditable() {
        final S rowValue = getRowValue();
        final C spec = getColumnSpec();

        if (rowValue != null && spec != null) {
            // Both the row and the column spec must allow editing.
            return rowValue.isEditable(spec) && spec.isEditable();
        } else if (spec != null) {
            return spec.isEditable();
        }

        // Use default.
        return false;
    }

    @Override
    public void commitEdit(final Object newValue) {
        // Editing has ended by the time the super call returns, so updateItem takes the renderer
        // branch and shows newValue right away rather than waiting for the table to push the
        // updated item.
        super.commitEdit(newValue);
        updateItem(newValue, false);
    }

    /**
     * Reads the value from the current graphic, which must be the node the editor built. Runtime
     * failures are logged at WARNING and rejected input at FINER, and both end in a cancel that
     * discards the input: editing ends first, so the cancel does not try this commit again.
     */
    private void commitEdit() {
        // Raw type, so that the Node from getGraphic can be passed to getCellEditorValue without a
        // cast.
        final CellEditor editor = getCellEditor(getColumnSpec(), getRowValue());
        final Node graphic = getGraphic();
        final C spec = getColumnSpec();
        try {
            commitEdit(editor.getCellEditorValue(graphic));
        } catch (RuntimeException ex) {
            LOGGER.log(Level.WARNING, "Unable to edit value for " + spec.getColumnName(), ex);
            super.cancelEdit();
            cancelEdit();
        } catch (InvalidInputException ex) {
            LOGGER.log(Level.FINER, "Input invalidated, cancelling edit." + spec.getColumnName(), ex);
            super.cancelEdit();
            cancelEdit();
        }
    }

    /**
     * Labeled nodes get the foreground colour. The background is written as an inline style:
     * Color.RED gives "0xff0000ff", which becomes "#FF0000FF". setStyle replaces the whole inline
     * style, so a null colour clears it and the default CSS applies again.
     */
    private void updateCellColor(final Node graphic, final C spec) {
        if (isEmpty()) {
            updateEmptyCellColor();
            return;
        }

        if (graphic instanceof Labeled) {
            ((Labeled) graphic).setTextFill(getCellForegroundColor(spec));
        }

        final Color bgColor = getCellBackgroundColor(spec);

        if (bgColor != null) {
            String text = bgColor.toString();
            setStyle("-fx-background-color: " + text.replace("0x", "#").toUpperCase());

        } else {
            setStyle("");
        }
    }

    private void updateEmptyCellColor() {
        String text = Color.LIGHTGRAY.toString();
        setStyle("-fx-background-color: " + text.replace("0x", "#").toUpperCase());
    }

    /**
     * The selection colour takes precedence over the editable and uneditable colours; the result
     * is null when there is no row, which clears the style.
     */
    private Color getCellBackgroundColor(final C spec) {
        Color output = null;
        final S row = getRowValue();
        if (row != null) {
            if (isSelected()) {
                output = row.getSelectionBgCellColor(spec);
            } else if (isCellEditable()) {
                output = row.getEditableBgCellColor(spec);
            } else {
                output = row.getUneditableBgCellColor(spec);
            }
        }
        return output;
    }

    /**
     * The foreground depends only on editability, not on selection; it is null when there is no
     * row.
     */
    private Color getCellForegroundColor(final C spec) {
        Color output = null;
        final S row = getRowValue();
        if (row != null) {
            if (isCellEditable()) {
                output = row.getEditableFgCellColor(spec);
            } else {
                output = row.getUneditableFgCellColor(spec);
            }
        }
        return output;
    }
}
