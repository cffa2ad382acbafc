package com.ixnebex.javafx.controls;

import javafx.collections.transformation.FilteredList;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyEvent;

/**
 * Key handler that shows the combobox and filters its items by the editor text.
 */
public class AutoCompleteComboBoxListener<T> implements EventHandler<KeyEvent>{
    private ComboBox<T> _comboBox;

    private final FilteredList<T> _filteredList;

    public AutoCompleteComboBoxListener(ComboBox<T> comboBox, FilteredList<T> filteredData){
        _filteredList = filteredData;
        _comboBox = comboBox;
    }

    @Override
    public void handle(KeyEvent event){
        switch(event.getCode()){
            //when escape key is pressed
            case ESCAPE:
                //move the focus away from the combobox
                _comboBox.getParent().requestFocus();

                //and hide the combobox
                _comboBox.hide();

                //refilter the items with the current editor text
                filterCombo();
                return;
            //when ENTER is pressed, hide the combobox and refilter the items
            case ENTER:
                _comboBox.hide();
                filterCombo();
                return;
            // Arrow keys only open the popup and leave the filter unchanged, so moving through the
            // list does not narrow it.
            case UP:
            case DOWN:
                showCombo();
                return;
            case LEFT:
            case RIGHT:
                showCombo();
                return;
            default:
        }
        
        showCombo();
        filterCombo();
    }

    private void filterCombo(){
        // Case and surrounding spaces are ignored on both sides; an empty editor text keeps every
        // item, since any string contains the empty string.
        String comboText = _comboBox.getEditor().getText().toLowerCase().trim();
        _filteredList.setPredicate((T val)->{
            String stringValue = val.toString().toLowerCase().trim();
            // Items whose text is blank pass every filter.
            return stringValue.isEmpty() || stringValue.contains(comboText);
        });
    }
    
    private void showCombo(){
        if(!_comboBox.isShowing())
            _comboBox.show();
    }
}
