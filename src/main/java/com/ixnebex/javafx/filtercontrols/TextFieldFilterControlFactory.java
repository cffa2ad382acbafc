/*
 * Builds a new, separate text-field filter control on each call, with no state shared between
 * them.
 */
package com.ixnebex.javafx.filtercontrols;

import com.ixnebex.javafx.iface.FilterControl;
import com.ixnebex.javafx.iface.FilterControlFactory;

public class TextFieldFilterControlFactory implements FilterControlFactory
{
	@Override
	public FilterControl buildFilterControls()
	{
		return new TextFieldFilterControl();
	}
}
