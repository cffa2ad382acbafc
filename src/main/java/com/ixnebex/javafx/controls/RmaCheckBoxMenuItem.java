package com.ixnebex.javafx.controls;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * Menu item holding a check box that can show an indeterminate state for its child menu items.
 */
public class RmaCheckBoxMenuItem extends CustomMenuItem{
    private CheckBox _checkBox;
    
    private List<RmaCheckBoxMenuItem> _menuItems = new ArrayList<>();
    private RmaCheckBoxMenuItem _parent;
    
    public RmaCheckBoxMenuItem(String text){
        super(new CheckBox(text));
        _checkBox = (CheckBox)getContent();
        
        _checkBox.selectedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)->{
            //If the newValue is true and the parent's selected property is
            //false, tell it that it needs to set its selected property to true,
            //plus need to reset any other menu items
            if(newValue && _parent != null && !_parent.getCheckBox().isSelected())
                _parent.childEnabled(this);
        });
        getStyleClass().add("rma-checkbox-menu-item");
    }

    /**
     * Makes the given child the only selected one among this item's children and selects this
     * item; the identity comparison keeps just that child.
     */
    private void childEnabled(RmaCheckBoxMenuItem rmaCheckBoxMenuItem){
        //Set this check box's selected property to true, plus reset any
        //other menu items
        getCheckBox().setSelected(true);
        _menuItems.stream().filter((mnu)->(mnu != rmaCheckBoxMenuItem)).forEachOrdered((mnu)->{
            mnu.getCheckBox().setSelected(false);
        });
    }
    
    
    
    /**
     * The list is kept as given, not copied. Children's parent links are not set here; each child
     * needs setParent for selecting it to affect this item.
     */
    public void setMenuItems(List<RmaCheckBoxMenuItem> menuItems){
        _menuItems = menuItems;
        _menuItems.forEach(mnu->mnu.getCheckBox().selectedProperty().addListener((observable, oldValue, newValue) -> determineState()));
        // Syncs this header with the children right away rather than waiting for the first child
        // change.
        determineState();
        // Only items with children get a bold label, marking them as group headers.
        if(!menuItems.isEmpty()){
            //Put the title in bold text
            Font font = Font.font(_checkBox.getFont().getFamily(), FontWeight.BOLD, _checkBox.getFont().getSize());
            _checkBox.setFont(font);
        }
    }
    
    /**
     * Mixed children set indeterminate and leave the selected flag as it is; all selected or all
     * clear set a definite state. An empty list changes nothing, since neither flag is raised.
     */
    private void determineState(){
        boolean checked = false;
        boolean unchecked = false;
        
        for(RmaCheckBoxMenuItem mnu : this._menuItems){
            //If this menu is checked
            if(mnu.getCheckBox().isSelected())
                checked = true;
            else
                unchecked = true;
            
            //If both have been "true" already, there's no need to check
            //anymore (there already has been some "checked" and "unchecked"
            //positions
            if(checked && unchecked)
                break;
        }
        
        //If some checked and some unchecked, then the main menuitem should be
        //indeterminate
        if(checked && unchecked)
            _checkBox.setIndeterminate(true);
        //If only checked checked all menu items, then the main menu item
        //should be checked
        else if(checked){
            _checkBox.setIndeterminate(false);
            _checkBox.setSelected(true);
        }
        //If nothing was selected, then the main menu item should be unchecked
        else if(unchecked){
            _checkBox.setIndeterminate(false);
            _checkBox.setSelected(false);
        }
    }
    
    public void setParent(RmaCheckBoxMenuItem parent){
        _parent = parent;
    }

    public CheckBox getCheckBox(){
        return _checkBox;
    }
    
    public BooleanProperty selectedProperty(){
        return getCheckBox().selectedProperty();
    }

    public boolean isSelected(){
        return getCheckBox().isSelected();
    }
    
    public void setSelected(boolean selected){
        getCheckBox().setSelected(selected);
    }
    
    public boolean isIndeterminate(){
        return getCheckBox().isIndeterminate();
    }

    public void setIndeterminate(boolean indeterminate){
        getCheckBox().setIndeterminate(indeterminate);
    }
}
