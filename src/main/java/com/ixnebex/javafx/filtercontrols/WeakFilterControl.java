package com.ixnebex.javafx.filtercontrols;

import com.ixnebex.javafx.iface.FilterChangedEvent;
import com.ixnebex.javafx.iface.FilterChangedListener;
import com.ixnebex.javafx.iface.FilterControl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base FilterControls to maintain a weak reference to the listening classes.  This
 * prevents mem leaks from occurring in situations where implementors of this interface may not
 * remove listeners or the listeners may not sever their references to the implementor.
 */
public abstract class WeakFilterControl implements FilterControl
{
    /**
     * Holds weak references only. Callers must keep their own strong reference to a listener, or
     * it may be collected and silently stop receiving events.
     */
    private final List<WeakReference<FilterChangedListener>> _filterChangeList = new ArrayList<>();
	@Override
	public final void addFilterChangedListener(FilterChangedListener listener)
	{
        // Adding the same listener twice registers it twice.
        _filterChangeList.add(new WeakReference<>(listener));
	}

	@Override
	public final void removeFilterChangedListener(FilterChangedListener listener)
	{
        WeakReference<FilterChangedListener> removedItem = null;
        for (WeakReference<FilterChangedListener> item : _filterChangeList)
        {
            // Matches by identity, not equals. Only the first matching entry is removed.
            if (item.get() == listener)
            {
                removedItem = item;
                break;
            }
        }
        // An unknown listener is ignored. Entries whose listener was collected stay in the list.
        if (removedItem != null)
        {
            _filterChangeList.remove(removedItem);
        }
	}

    protected void fireFilterChangedEvent(final FilterChangedEvent event)
    {
        // Listeners must not add or remove listeners while an event is dispatched, because
        // changing the ArrayList during this loop throws ConcurrentModificationException.
        for (WeakReference<FilterChangedListener> ref : _filterChangeList)
        {
            FilterChangedListener listener = ref.get();
            // Collected listeners are skipped.
            if (listener != null)
            {
                listener.filterChanged(event);
            }
        }
    }
}
