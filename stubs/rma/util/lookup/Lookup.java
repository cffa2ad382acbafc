package rma.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Stand-in for the host program's service lookup, which no registry serves: the default lookup
 * hands on to {@link ServiceLoader}, which reads the META-INF/services files on the class path.
 */
public class Lookup
{
    private static final Lookup DEFAULT = new Lookup();

    public static Lookup getDefault()
    {
        return DEFAULT;
    }

    public <T> Collection<? extends T> lookupAll(Class<T> clazz)
    {
        List<T> output = new ArrayList<>();
        ServiceLoader.load(clazz).forEach(output::add);
        return output;
    }
}
