/*
 * Places a subclass-supplied field in the centre of a BorderPane, with a "..." button on the
 * right. Subclasses supply the field node, its typed value accessors and the button's click
 * behaviour, while the button's disable state and text are reached through delegating accessors.
 */
package com.ixnebex.javafx.controls;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;

public abstract class DescriptionField<R> extends BorderPane{
    private final Node _descriptionField;
    private final Button _button = new Button("...");
    
    public DescriptionField(){
        // getDescriptionField runs inside this constructor, before any subclass field
        // initializers, so implementations must build their node themselves rather than read
        // subclass state set up elsewhere.
        _descriptionField = getDescriptionField();
        // The method reference sends every button click to the subclass's expandButtonClicked.
        _button.setOnMouseClicked(this::expandButtonClicked);
        
        // Lifting a Region's max width lets the BorderPane centre stretch the field across the
        // width the button leaves free; non-Region nodes keep their own size.
        if (_descriptionField instanceof Region) {
            ((Region) _descriptionField).setMaxWidth(Double.MAX_VALUE);
        }
        this.setCenter(_descriptionField);
        this.setRight(_button);
    }
    
    public abstract Node getDescriptionField();
    
    public boolean isButtonDisabled(){
        return _button.isDisabled();
    }
    
    public void setButtonDisable(boolean disabled){
        _button.setDisable(disabled);
    }
    
    public BooleanProperty buttonDisableProperty(){
        return _button.disableProperty();
    }
    
    public abstract void setDescriptionFieldValue(R value);
    
    public abstract R getDescriptionFieldValue();
    
    public StringProperty buttonTextProperty(){
        return _button.textProperty();
    }
    
    public void setButtonText(String text){
        _button.setText(text);
    }
    
    public String getButtonText(){
        return _button.getText();
    }
    
    public abstract void expandButtonClicked(MouseEvent e);
}
