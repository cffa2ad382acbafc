package com.ixnebex.javafx.controls;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.ComboBox;

/**
 * Editable ComboBox that filters its items by the text typed into the editor.
 * @param <T> the item type
 */
public class AutoCompleteComboBox<T> extends ComboBox<T>{
    
    private final AutoCompleteComboBoxListener<T> _autoListener;
    
    /**
     * Creates a new AutoCompleteComboBox with the given
     * ObservableList of values T.
     * @param values the values to choose from
     */
    public AutoCompleteComboBox(ObservableList<T> values){
        super(FXCollections.observableArrayList());
        
        this.setEditable(true);
        this.getEditor().focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)->{
            if(newValue)
                this.show();
            else
                this.hide();
        });
        
        // Wraps the caller's list without copying it, so later changes to values show through;
        // with no predicate set yet, every item is shown.
        FilteredList<T> filteredValues = new FilteredList<T>(values);
        this.setItems(filteredValues);
        _autoListener = new AutoCompleteComboBoxListener<>(this, filteredValues);
        // Filtering runs on key release, after the editor text already holds the typed character.
        this.setOnKeyReleased(_autoListener);
    }
}
