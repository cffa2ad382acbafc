package com.ixnebex.javafx.treetable.columns;

import com.ixnebex.javafx.iface.FilterColumn;
import com.ixnebex.javafx.iface.FilterControl;
import com.ixnebex.javafx.treetable.columns.specs.RmaFilterTreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class RmaFilterTreeTableColumn<S extends TreeTableRowModel, C extends RmaFilterTreeTableColumnSpec> extends RmaTreeTableColumn<S, C> implements FilterColumn {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    private final FilterControl _filterControl;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    public RmaFilterTreeTableColumn( final C spec ) {
        super( spec );
        _filterControl = spec.buildFilterControl();

        // The parent constructor bound the header text to the column name both ways; it is undone
        // first, otherwise setting the text to null would write null into the spec's name.
        textProperty().unbindBidirectional( spec.columnNameProperty() );
        setText( null );
        setGraphic( buildGraphic() );
        // Runs after buildGraphic, so this width replaces the preferred width set there.
        setPrefWidth( getHeaderWidth() );
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    /**
     * Returns the width that should be set to the header to avoid too much
     * tuncated headers column name.
     *
     * @return
     */
    private double getHeaderWidth() {
        Text text = new Text( getSpec().getColumnName() );
        // A Text node needs a Scene before applyCss can resolve its font; the scene is only used
        // for this measurement.
        new Scene( new Group( text ) );
        text.applyCss();
        double width = text.getBoundsInLocal().getWidth();
        // A name 100 pixels wide gives 100 * 1.5 + 30 = 180.
        return width * 1.5 + 30;  ///*/ HARDCODED
    }

    private Node buildGraphic() {
        // build layout
        VBox layout = new VBox();
        layout.setAlignment( Pos.CENTER );
        layout.setPadding( new Insets( 2, 5, 2, 2 ) );  /* HARDCODED */

        // build column name label
        Label headerLabel = new Label();
        // The header label takes over the binding the column text had, so edits to the name still
        // reach the spec.
        headerLabel.textProperty().bindBidirectional( getSpec().columnNameProperty() );
        headerLabel.setTextAlignment( TextAlignment.CENTER );

        // add all nodes to layout
        layout.getChildren().addAll( headerLabel, new Separator(), _filterControl.getFilterInputNode() );
        setPrefWidth( layout.getPrefWidth() );

        return layout;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- interfaces implementation ---" >
    // <editor-fold defaultstate="collapsed" desc="--- (interface) FilterColumn ---" >
    @Override
    public FilterControl getFilterControl() {
        return _filterControl;
    }
    // </editor-fold>
    // </editor-fold>  
}
