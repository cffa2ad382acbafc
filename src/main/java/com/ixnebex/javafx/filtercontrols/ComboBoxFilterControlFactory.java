/*
 * Builds combo-box filter controls on demand, and every control it builds is handed the same list
 * instance it was constructed with.
 */
package com.ixnebex.javafx.filtercontrols;

import com.ixnebex.javafx.iface.FilterControl;
import com.ixnebex.javafx.iface.FilterControlFactory;

import javafx.collections.ObservableList;

public class ComboBoxFilterControlFactory<T> implements FilterControlFactory
{
    private final ObservableList<T> _comboCollection;
    public ComboBoxFilterControlFactory(final ObservableList<T> comboCollection)
    {
        _comboCollection = comboCollection;
    }
	@Override
	public FilterControl buildFilterControls()
	{
		return new ComboBoxFilterControl<>(_comboCollection);
	}
}
