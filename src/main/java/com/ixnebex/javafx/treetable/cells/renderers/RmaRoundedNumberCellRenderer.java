package com.ixnebex.javafx.treetable.cells.renderers;

import com.ixnebex.javafx.iface.Rounder;

import java.util.Objects;
import java.util.Optional;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Implementation of a CellRenderer for number valued tree table cells that have to
 * be round using a Rounder.
 *
 *
 */
public class RmaRoundedNumberCellRenderer extends RmaTextCellRenderer {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    private final Rounder _rounder;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    public RmaRoundedNumberCellRenderer( Rounder rounder ) {
        // Right alignment is fixed here, because the parent only receives the rounded text and
        // never sees a Number.
        super( Pos.CENTER_RIGHT );
        // Fails at construction so that rendering never has to handle a missing rounder.
        Objects.requireNonNull( rounder, "Rounders are required to be non-null for RmaRoundedNumberCellRenderers." );
        _rounder = rounder;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- interfaces implementation ---" >
    // <editor-fold defaultstate="collapsed" desc="--- (interface) CellRenderer<Label> ---" >
    /**
     * Creates a rounded cell with the given rounding parameters (number of digits displayed.)
     *
     * @param value the cell value
     * @param graphic the graphic pane
     * @return a Label pane
     */
    @Override
    public Label getCellRendererNode( Object value, Node graphic ) {
        // Anything that is not a Number, including null, reaches the rounder as an empty Optional,
        // so the rounder decides what such cells show.
        Optional<Number> number = (value instanceof Number) ? Optional.of( (Number) value ) : Optional.empty();
        Optional<String> text = _rounder.round( number );

        // An empty rounder result shows an empty label; the parent's number check does not run
        // because it gets a String.
        return super.getCellRendererNode( text.orElse( "" ), graphic );
    }
    // </editor-fold>
    // </editor-fold>
}
