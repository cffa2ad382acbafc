package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableView;

/**
 * This class is used to compose the header row menu for a tree table view
 */
public class RowMenuBuilderFactory implements HeaderRowMenuBuilder
{
    /**
     * The list is kept as passed, not copied, so later changes made through the caller's list show
     * up in the next build.
     */
    private final List<HeaderRowMenuBuilder> _builders;

    /**
     * Private; instances are made through forBuilders.
     */
    private RowMenuBuilderFactory(final List<HeaderRowMenuBuilder> builders)
    {
        _builders = builders;
    }

    /**
     * Builds the menu items based on the configuration
     * @param treeTableView The table to which this applies
     * @return List of menu items for the composed menu
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView) {
        // Output is concatenated in builder order, and null items are dropped. Each builder must
        // return a list, never null, or the flatMap step throws.
        return _builders.stream().map(builder -> builder.buildMenuItems(treeTableView)).flatMap(Collection::stream)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Returns the compositor based on the list of builders supplied
     * @param builders List of builders
     * @return RowMenuBuilderFactory
     */
    public static RowMenuBuilderFactory forBuilders(final List<HeaderRowMenuBuilder> builders)
    {
        return new RowMenuBuilderFactory(builders);
    }

    /**
     * Returns the compositor
     * @param builders List of builders
     * @return RowMenuBuilderFactory
     */
    public static RowMenuBuilderFactory forBuilders(final HeaderRowMenuBuilder...builders)
    {
        return forBuilders(Arrays.asList(builders));
    }

}
