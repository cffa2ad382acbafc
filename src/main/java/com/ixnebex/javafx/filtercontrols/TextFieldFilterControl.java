/*
 * Supplies a plain text field as the filter input and passes that same field to initTextInput, so
 * typing in it notifies filter listeners.
 */
package com.ixnebex.javafx.filtercontrols;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextFieldFilterControl extends TextInputFilterControl
{
	private TextField _textField;

	public TextFieldFilterControl()
    {
        _textField = new TextField();
        initTextInput(_textField);
    }

    @Override
    public Node getFilterInputNode()
    {
        return _textField;
    }

    @Override
    public String getFilterText()
    {
        return _textField.getText();
    }

    @Override
    protected TextInputControl getControl()
    {
        return _textField;
    }

}
