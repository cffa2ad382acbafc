package com.ixnebex.javafx.treetable.cells.renderers;

import com.ixnebex.javafx.iface.CellRenderer;
import com.ixnebex.javafx.iface.Rounder;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.text.TextAlignment;

/**
 * Implementation of a CellRenderer for plain text cells. Creates a Label pane
 * having a text and a given alignment.
 *
 *
 */
public class RmaTextCellRenderer implements CellRenderer<Label> {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    private Pos _textAlignmentInCell = null;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    public RmaTextCellRenderer() {
    }

    /**
     * A null alignment here behaves like the no-argument constructor: alignment is picked per
     * value.
     */
    public RmaTextCellRenderer( Pos textAlignmentInCell ) {
        _textAlignmentInCell = textAlignmentInCell;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- interfaces implementation ---" >
    // <editor-fold defaultstate="collapsed" desc="--- (interface) CellRenderer<Label> ---" >
    /**
     * Creates a Label pane with a given text (from the given value)
     *
     * @param value the value used as input (usualy the text that will be shown).
     * @param graphic
     * @return the resulting Label pane.
     */
    @Override
    public Label getCellRendererNode( Object value, Node graphic ) {
        Label output = new Label();
        String text = "";
        // With no fixed alignment, numbers go right and everything else, including null, goes
        // left.
        Pos cellAlignment = _textAlignmentInCell;
        if ( cellAlignment == null ) {
            cellAlignment = Pos.CENTER_LEFT;
            if ( value instanceof Number ) {
                cellAlignment = Pos.CENTER_RIGHT;
            }
        }

        if ( value instanceof Number ) {
            // Numbers rejected by the check show as empty text, not as their string form.
            if ( isNumberValid( (Number) value ) ) {
                text = value.toString();
            }
        }
        else if ( value != null ) {
            text = value.toString();
        }
        output.setAlignment( cellAlignment );
        // Text alignment only affects lines within multi-line text; the label's position in the
        // cell comes from setAlignment.
        output.setTextAlignment( TextAlignment.RIGHT );
        output.setText( text );
        output.setGraphic( graphic );

        return output;
    }
    // </editor-fold>
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- private methods ---" >
    /**
     * Allows to check the number to discard some numbers.
     *
     * @param value
     * @return
     */
    protected boolean isNumberValid( Number value ) {
        // Protected so subclasses can narrow which numbers get shown.
        if ( Rounder.isValidNumber( value ) ) {
            return true;
        }
        return false;
    }
    // </editor-fold>
}
