/*
 * Replaces the StackPane's event dispatcher so that only events whose type is in a fixed list
 * travel on down the dispatch chain to the pane's content. Any other event goes no further and is
 * handed back unconsumed.
 */
package com.ixnebex.javafx.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;
import javafx.event.EventType;
import javafx.scene.layout.StackPane;

/**
 * A {@link javafx.scene.layout.StackPane StackPane} that allows {@link javafx.event.Event Events} of certain {@link javafx.event.EventType EventTypes} to pass to the background.
 */
public class EventFilteredStackPane extends StackPane{
    private final List<EventType<? extends Event>> _acceptableEvents;
    
    public EventFilteredStackPane(EventType<? extends Event>... acceptableEvents){
        this(Arrays.asList(acceptableEvents));
    }
    
    public EventFilteredStackPane(List<EventType<? extends Event>> acceptableEvents){
        // The copy keeps later changes to the caller's list from altering what passes.
        _acceptableEvents = new ArrayList<>(acceptableEvents);
        EventDispatcher filteredEventDispatcher = (Event event, EventDispatchChain tail)->{
            // The match is on the exact EventType by equality, with no supertype walk: a list
            // holding MouseEvent.ANY does not let MOUSE_PRESSED through.
            if(_acceptableEvents.contains(event.getEventType()))
                return tail.dispatchEvent(event);
            
            return event;
        };
        
        this.setEventDispatcher(filteredEventDispatcher);
    }
}
