package com.ixnebex.javafx.treetable.columns.visibility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Contains functionality for importing/exporting of column layouts.
 */
public class ColumnLayoutIO {

    /**
     * Each child of this node is one layout, keyed by layout name, and the layout's associations
     * are stored beneath that child.
     */
    private final Preferences _prefs;

    /**
     * Creates an instance of {@link ColumnLayoutIO}
     * @param prefs the preferences node that will serve as the
     * backing store for the instance.
     */
    public ColumnLayoutIO(Preferences prefs) {
        _prefs = prefs;
    }

    /**
     * Unmarshals an XML input stream as a {@link ColumnLayout}.
     *
     * @param xml the xml input stream
     * @return the unmarshaled layout
     * @throws IOException if the input stream fails, or
     * if parsing the XML fails.
     */
    public ColumnLayout fromXml(InputStream xml) throws IOException {
        try {
            // getContext builds a new JAXBContext on every call, so each unmarshal pays for
            // context creation.
            final Unmarshaller unmarshaller = getContext().createUnmarshaller();
            // The cast assumes the root element unmarshals to a ColumnLayout. A document whose
            // root maps to another bound type raises ClassCastException, not IOException.
            final ColumnLayout layout = (ColumnLayout) unmarshaller
                    .unmarshal(xml);
            return layout;
        } catch (JAXBException ex) {
            // If there was an error, wrap it in an IOException and re-throw.
            throw new IOException(ex);
        }
    }

    /**
     * Unmarshals an XML string as a {@link ColumnLayout}.
     *
     * @param xml the xml text.
     * @return the unmarshaled layout
     * @throws IOException if parsing the xml fails.
     */
    public ColumnLayout fromXml(String xml) throws IOException {
        try (InputStream stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))) {
            return fromXml(stream);
        }
    }

    /**
     * Serializes a {@link ColumnLayout} as XML in the given
     * {@link ByteArrayOutputStream}.
     *
     * @param layout the layout to be serialized.
     * @return the populated {@link ByteArrayOutputStream} containing
     * the serialized XML.
     * @throws IOException if an error occurs during serialization.
     */
    private ByteArrayOutputStream toXmlOutputStream(ColumnLayout layout) throws IOException {
        try {
            // Create a new stream that will receive the serialized XML.
            // A ByteArrayOutputStream does not need to be closed.
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Serialize the layout to the stream.
            final Marshaller marshaller = getContext().createMarshaller();
            // Marshals into memory only, so a failure here leaves no partial output anywhere.
            marshaller.marshal(layout, stream);
            return stream;
        } catch (JAXBException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Serializes a {@link ColumnLayout} as an XML string.
     *
     * @param layout the layout to serialize.
     * @return the layout as XML.
     * @throws IOException if an error occurs.
     */
    public String toXml(ColumnLayout layout) throws IOException {
        final ByteArrayOutputStream os = toXmlOutputStream(layout);
        // Decodes as UTF-8, the encoding the marshaller writes and fromXml(String) encodes with, so
        // the two round-trip whatever the platform default charset.
        return os.toString(StandardCharsets.UTF_8);
    }

    /**
     * Determines if a specified layout name exists.
     * @param layoutName the layout name to search for
     * @return true if the node exists, false otherwise
     * @throws BackingStoreException if an error occurs.
     */
    private boolean containsLayout(String layoutName) throws BackingStoreException {
        return _prefs.nodeExists(layoutName);
    }

    /**
     * Builds a {@link ColumnLayout} from the column data stored
     * in the preferences under the given layout name.
     *
     * @param layoutName the name of the layout to read.
     * @return the layout containing an association for each child
     * node of the layout, or {@code null} if the specified layout
     * wasn't found.
     * @throws BackingStoreException if an error occurs.
     */
    public ColumnLayout fromPrefs(String layoutName) throws BackingStoreException {

        // Checked first because node() would otherwise create an empty node for a missing name,
        // leaving a stored layout with no columns.
        if (!containsLayout(layoutName)) {
            return null;
        }

        final Preferences layoutNode = _prefs.node(layoutName);
        final String[] children = layoutNode.childrenNames();
        final ColumnLayout output = new ColumnLayout(layoutName);

        for (String childName : children) {
            // Associations are added in childrenNames order, which need not match the table's
            // column order.
            output.getAssociations().add(ColumnAssociationUtilities.fromPreferences(childName, layoutNode));
        }

        return output;
    }

    /**
     * Persists the layout in the given {@code ColumnLayout}. Any layout previously
     * stored under the same name is removed first, then each {@link ColumnAssociation}
     * of the layout is stored beneath the layout's node.
     *
     * @param layout the layout to persist.
     * @throws BackingStoreException if an error occurs.
     */
    public void toPrefs(ColumnLayout layout) throws BackingStoreException {

        // First remove the node that corresponds to the layout name,
        //  so when building the ColumnAssociations they don't
        //  combine with the already stored values.
        removeLayout(layout);

        // Retrieve the node for the layout.
        final Preferences layoutNode = _prefs.node(layout.getLayoutName());

        // Runs after removeLayout, so only this layout's associations remain. Columns dropped
        // since an earlier save do not linger.
        for (ColumnAssociation assoc : layout.getAssociations()) {
            ColumnAssociationUtilities.toPreferences(assoc, layoutNode);
        }

        // Force changes to be persisted
        //  to the backing store.
        _prefs.flush();
    }

    /**
     * Retrieves a list of all layouts in the backing store.
     *
     * @return a list of all layouts.
     * @throws BackingStoreException if an error occurs.
     */
    public List<ColumnLayout> getLayoutsFromPrefs() throws BackingStoreException {
        // Retrieve a list of layout names.
        final List<ColumnLayout> output = new ArrayList<>();
        // Every name comes from an existing child, so fromPrefs finds it. A layout removed between
        // the two calls would add a null entry.
        final List<String> names = getLayoutNamesFromPrefs();
        for (String name : names) {
            output.add( fromPrefs(name) );
        }
        return output;
    }

    /**
     * Retrieves a list of layout names.
     *
     * @return a list of all layout names.
     * @throws BackingStoreException if an error occurs.
     */
    public List<String> getLayoutNamesFromPrefs() throws BackingStoreException {
        String[] names = _prefs.childrenNames();
        if (names == null) { names = new String[0]; }
        // Returns a fixed-size list backed by the array, so callers cannot add or remove names.
        return Arrays.asList(names);
    }

    /**
     * Retrieves a {@code ColumnLayout} from the file located by the
     * given {@code Path}.
     * @param path the file for which to attempt to import as a
     * {@code ColumnLayout}.
     * @return the imported layout.
     * @throws IOException if an error occurs.
     */
    public ColumnLayout fromFile(Path path) throws IOException {
        // Decodes as UTF-8, and malformed input throws. Lines are rejoined with "\n" and the final
        // terminator is dropped, which leaves the parsed XML unchanged.
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            final String xml = reader
                    .lines()
                    .collect(Collectors.joining("\n"));

            return fromXml(xml);
        }
    }

    /**
     * Writes the given {@code ColumnLayout} to the specified file.
     * @param layout the layout to serialize to XML and store
     * in the file represented by the given {@code Path}
     * @param path the path to which the serialized XML will
     * be written.
     * @throws IOException if an error occurs.
     */
    public void toFile(ColumnLayout layout, Path path) throws IOException {
        // Files.newBufferedWriter encodes as UTF-8 and creates or truncates the file.
        try (BufferedWriter writer = Files.newBufferedWriter(path)) {
            final String xml = toXml(layout);
            writer.write(xml);
        }
    }

    /**
     * Exports a existing column layout for the given layout name to
     * an XML file.
     *
     * @param layout the layout to export.
     * @param file the file to which the layout will be written.
     * @throws IOException if an error occurs.
     * @throws BackingStoreException if an error occurs.
     */
    public void exportFromPrefs(ColumnLayout layout, File file) throws IOException, BackingStoreException {
        // Unlike toFile, this writes the Preferences export format of the stored node.
        // importToPrefs can read it, but fromFile cannot.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Retrieve the root node of our layout.
            final Preferences node = _prefs.node(layout.getLayoutName());

            // Export the whole layout to the file.
            node.exportSubtree(fos);
        }
    }

    /**
     * Exports a layout to an XML file.
     *
     * @param layout the layout to export.
     * @param file the file to which the layout will be written.
     * @throws IOException if an error occurs.
     */
    public void toFile(ColumnLayout layout, File file) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {

            final String xmlText = toXml(layout);
            // Encodes as UTF-8, the encoding the XML declares, matching the decoding in toXml.
            fos.write(xmlText.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Loads the column layout XML from the specified file.
     *
     * @param file the file containing column layout XML.
     * @return the column layout.
     * @throws IOException if an error occurs.
     */
    public ColumnLayout fromFile(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            // The parser reads raw bytes, so the encoding comes from the XML itself rather than
            // the platform default.
            return fromXml(fis);
        }
    }

    /**
     * Given the name of a layout, removes its associated child
     * from preferences, thereby eliminating the column layout.
     * If there is no layout of that name does nothing.
     *
     * @param layout the name of the layout to remove.
     * @throws BackingStoreException if an error occurs.
     */
    public void removeLayout(String layout) throws BackingStoreException {
        // The existence check keeps node() from creating a node only to remove it.
        if (_prefs.nodeExists(layout)) {
            _prefs.node(layout).removeNode();
            // Flushed here so the removal reaches the backing store even when no save follows.
            _prefs.flush();
        }
    }

    /**
     * Removes the specified layout from the backing store.
     *
     * @param layout the layout to remove.
     * @throws BackingStoreException if an error occurs.
     */
    public void removeLayout(ColumnLayout layout) throws BackingStoreException {
        removeLayout(layout.getLayoutName());
    }

    /**
     * Creates a new {@link JAXBContext} through which to
     * serialize/deserialize the column layout classes.
     * @return the JAXBContext.
     * @throws JAXBException if the context cannot be created.
     */
    private JAXBContext getContext() throws JAXBException {
        // Both classes are bound so that either type can be marshalled. No context is cached
        // between calls.
        return JAXBContext.newInstance(ColumnLayout.class, ColumnAssociation.class);
    }

    /**
     * Given an XML file containing exported preferences, imports
     * those preferences into the preferences store.
     *
     * @param file the file containing an exported layout from preferences.
     * @throws IOException if an error occurs.
     * @throws InvalidPreferencesFormatException if an error occurs.
     */
    public void importToPrefs(File file) throws IOException, InvalidPreferencesFormatException {
        try (FileInputStream fis = new FileInputStream(file)) {
            // Imports into the absolute node paths recorded in the file, not relative to _prefs.
            // An export taken from another root lands back under that root.
            Preferences.importPreferences(fis);
        }
    }
}
