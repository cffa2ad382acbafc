package com.ixnebex.javafx.treetable.columns.visibility;

import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;
import com.ixnebex.javafx.treetable.columns.visibility.builders.ClearFilterBuilder;
import com.ixnebex.javafx.treetable.columns.visibility.builders.ColumnVisibilityBuilder;
import com.ixnebex.javafx.treetable.columns.visibility.builders.CustomLayoutBuilder;
import com.ixnebex.javafx.treetable.columns.visibility.builders.SeparatorBuilder;
import com.ixnebex.javafx.treetable.columns.visibility.builders.ShowColumnControlBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableView;

/**
 * Creates {@link ContextMenu} instances for use with a {@link TreeTableView}
 * header row.
 *
 */
public final class HeaderRowMenuFactory {

    // A list of all builders
    private final List<HeaderRowMenuBuilder> _builders;

    /**
     * Creates an instance of {@link HeaderRowMenuFactory}.
     *
     * @param builders the builders to use.
     */
    private HeaderRowMenuFactory(List<HeaderRowMenuBuilder> builders) {
        // Stores the list as given. forBuilders always passes a fresh ArrayList, so withBuilder
        // can grow it.
        _builders = builders;
    }

    /**
     * Adds the specified builder(s) to the list of builders used
     * to create a context menu for the header row.
     *
     * @param builders the builders used to construct the menu.
     * @return the {@link HeaderRowMenuFactory} instance.
     */
    public HeaderRowMenuFactory withBuilder(HeaderRowMenuBuilder... builders) {
        // Arrays.asList gives a fixed-size view, but it is only read by addAll and is never
        // stored.
        return withBuilder(Arrays.asList(builders));
    }

    /**
     * Adds the specified builder(s) to the list of builders used
     * to create a context menu for the header row.
     *
     * @param builders the builders used to construct the menu.
     * @return the {@link HeaderRowMenuFactory} instance.
     */
    public HeaderRowMenuFactory withBuilder(List<HeaderRowMenuBuilder> builders) {
        // Mutates this factory. New builders are appended after the existing ones, so their items
        // appear later in the menu.
        _builders.addAll(builders);
        return this;
    }

    /**
     * Applies the configured header row menu builders to
     * the given {@link TreeTableView} and returns the
     * values in the form of a {@link ContextMenu}.
     *
     * @param treeTableView the {@link TreeTableView}
     * to apply the {@code builders} to.
     * @return the fully populated {@link ContextMenu}.
     */
    public ContextMenu build(TreeTableView<?> treeTableView) {
        // Each call creates a new menu and runs every builder again.
        ContextMenu output = new ContextMenu();

        ObservableList<MenuItem> items = output.getItems();
        items.addAll(
                _builders
                .stream()
                .map( (builder) -> {
                        // A builder must return a list, never null, because flatMap would throw on
                        // a null list. Null items inside a list are dropped by the filter below.
                        return builder.buildMenuItems(treeTableView);
                } )
                .flatMap(Collection::stream)
                .filter( Objects::nonNull )
                .collect(Collectors.toList())
        );

        return output;
    }

    /**
     * Creates a {@link HeaderRowMenuFactory} with the default
     * {@link HeaderRowMenuBuilder} instances applied.
     *
     * @return the factory instance.
     */
    public static HeaderRowMenuFactory getDefaultFactory() {
        // The order of builders here is the menu order. Each call creates new builders, so calling
        // withBuilder on one default factory does not affect another.
        return forBuilders(
                new ClearFilterBuilder(),
                new ShowColumnControlBuilder(),
                new CustomLayoutBuilder(),
                new SeparatorBuilder(),
                new ColumnVisibilityBuilder()
        );
    }

    /**
     * Creates a {@link HeaderRowMenuFactory} with specific
     * {@link HeaderRowMenuBuilder} instances applied.
     *
     * @param builders the builder(s) to apply to the factory.
     * @return the factory instance.
     */
    public static HeaderRowMenuFactory forBuilders(HeaderRowMenuBuilder... builders) {
        return forBuilders(Arrays.asList(builders));
    }

    /**
     * Creates a {@link HeaderRowMenuFactory} with specific
     * {@link HeaderRowMenuBuilder} instances applied.
     *
     * @param builders the builder(s) to apply to the factory.
     * @return the factory instance.
     */
    public static HeaderRowMenuFactory forBuilders(List<HeaderRowMenuBuilder> builders) {
        // Copied into an ArrayList because the list from the varargs overload is fixed-size, and
        // addAll would throw UnsupportedOperationException. The copy also detaches the factory
        // from the caller's list.
        return new HeaderRowMenuFactory(new ArrayList<>(builders));
    }
}
