/*
 * Subclasses pass their text control to initTextInput once, and getControl must return that same
 * control, so that text cleared or set from code reaches listeners the way typing does. Each text
 * change becomes an event holding the old and new text.
 */
package com.ixnebex.javafx.filtercontrols;

import com.ixnebex.javafx.iface.FilterChangedEvent;

import javafx.scene.control.TextInputControl;

public abstract class TextInputFilterControl extends WeakFilterControl
{
	protected void initTextInput(final TextInputControl inputControl)
    {
        // A fresh event is created for each change and captures that change's old and new text.
        inputControl.textProperty().addListener((observable, oldValue, newValue) -> fireFilterChangedEvent(new FilterChangedEvent()
        {
            @Override
            public String getOldValue()
            {
                return oldValue;
            }

            @Override
            public String getNewValue()
            {
                return newValue;
            }
        }));
    }

    protected abstract TextInputControl getControl();

    @Override
    public void clearFilter()
    {
        TextInputControl control = getControl();
        control.textProperty().set("");
    }

    @Override
    public void setFilterText(String filter)
    {
        getControl().setText(filter);
    }
}
