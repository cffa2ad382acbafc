/*
 * Gives a filter input whose text is typed into the editor of an auto-completing combo box built
 * over the given items. The whole box is placed in the layout. Reading, writing and change events
 * all go through its editor.
 */
package com.ixnebex.javafx.filtercontrols;

import com.ixnebex.javafx.controls.AutoCompleteComboBox;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TextInputControl;

public  class ComboBoxFilterControl<T> extends TextInputFilterControl
{
	private AutoCompleteComboBox<T> _comboBox;

	public ComboBoxFilterControl(final ObservableList<T> items)
    {
        _comboBox = new AutoCompleteComboBox<>(items);
        initTextInput(_comboBox.getEditor());
    }

    @Override
    public Node getFilterInputNode()
    {
        return _comboBox;
    }

    @Override
    public String getFilterText()
    {
        return _comboBox.getEditor().getText();
    }

    @Override
    protected TextInputControl getControl()
    {
        return _comboBox.getEditor();
    }
}
