/*
 * Fills the DescriptionField centre with a plain TextField holding a String. A click on the expand
 * button is forwarded to a consumer registered through setOnExpandButtonClicked, and a warning is
 * logged if none is set. Editability is delegated to the text field.
 */
package com.ixnebex.javafx.controls;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

public class SimpleTextDescriptionField extends DescriptionField<String>{
    /**
     * Left without an initializer on purpose: the super constructor assigns it through
     * getDescriptionField, and an explicit "= null" would run afterwards and wipe it.
     */
    private TextField _textField;
    private Consumer<MouseEvent> _clickEvent;
    
    /**
     * _textField is already created by the super constructor, so these delegates never see null.
     */
    public boolean isDescriptionEditable(){
        return _textField.isEditable();
    }
    
    public void setDescriptionEditable(boolean editable){
        _textField.setEditable(editable);
    }
    
    public BooleanProperty descriptionEditableProperty(){
        return _textField.editableProperty();
    }
    
    /**
     * The null check also keeps repeat calls returning the same TextField instead of replacing the
     * node shown in the centre.
     */
    @Override
    public Node getDescriptionField(){
        //Called from the super constructor, so the field is created lazily
        if(_textField == null)
            _textField = new TextField();
        
        return _textField;
    }
    
    @Override
    public void setDescriptionFieldValue(String value){
        _textField.setText(value);
    }
    
    @Override
    public String getDescriptionFieldValue(){
        return _textField.getText();
    }
    
    @Override
    public void expandButtonClicked(MouseEvent e){
        // Without a registered consumer the click is only logged, not thrown, so the control still
        // works before setup.
        if(_clickEvent == null)
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, this.getClass().getSimpleName()+" button click event is not initialized.  Please use setOnExpandButtonClicked to initialize it.");
        else
            _clickEvent.accept(e);
    }
    
    public void setOnExpandButtonClicked(Consumer<MouseEvent> mouseEventConsumer){
        // A null consumer throws NullPointerException, so once set the handler can be replaced but
        // never cleared.
        Objects.requireNonNull(mouseEventConsumer);
        _clickEvent = mouseEventConsumer;
    }
}
