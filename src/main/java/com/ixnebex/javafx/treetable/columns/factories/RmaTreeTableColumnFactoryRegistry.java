package com.ixnebex.javafx.treetable.columns.factories;

import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rma.util.lookup.Lookup;

/**
 * Registry for TreeTableColumnFactory. When this class is loaded it loads each
 * instance of TreeTableColumnFactory found by the default Lookup into its cache.
 *
 */
public class RmaTreeTableColumnFactoryRegistry {

    // <editor-fold defaultstate="collapsed" desc="--- fields ---" >
    private static final Map<Class<?>, TreeTableColumnFactory> CACHE = new HashMap<>();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >
    static {
        // Runs once when the class is loaded; factories added to the lookup later are not seen.
        Collection<? extends TreeTableColumnFactory> factories = Lookup.getDefault().lookupAll( TreeTableColumnFactory.class );
        for ( TreeTableColumnFactory factory : factories ) {
            // When two factories share a key, the one met later in the lookup order replaces the
            // earlier one.
            CACHE.put( factory.getRegistryKey(), factory );
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- getters & setters ---" >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- methods ---" >
    // <editor-fold defaultstate="collapsed" desc="--- public methods ---" >
    public static TreeTableColumnFactory getFactory( TreeTableColumnSpec spec ) {
        Objects.requireNonNull( spec, "Non-null Model required for retrieving a column factory" );
        Class clazz = spec.getClass();
        // An exact class match always takes precedence over the supertype search.
        TreeTableColumnFactory output = CACHE.get( clazz );
        if ( output == null ) {
            // try to find a Factory registered for a supertype of the spec class
            Class<?> nearestClass = null;
            for ( Class<?> testClass : CACHE.keySet() ) {
                // When several keys match, the one kept is the nearest supertype: a key that is a
                // subtype of the one kept so far replaces it.
                if ( testClass.isAssignableFrom( clazz ) && ( nearestClass == null || nearestClass.isAssignableFrom( testClass ) ) ) {
                    // this class seems to be assignable to the testClass, keep the TreeTableColumnFactory
                    nearestClass = testClass;
                    output = CACHE.get( testClass );
                }
            }

        }

        // Null when no key matches the spec class or any of its supertypes.
        return output;
    }
    // </editor-fold>
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="--- constructors ---" >

    private RmaTreeTableColumnFactoryRegistry() {
    }
    // </editor-fold>

}
