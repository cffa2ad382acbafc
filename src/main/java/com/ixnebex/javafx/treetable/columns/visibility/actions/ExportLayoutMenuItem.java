/*
 * Lets the user pick one saved column layout and write it to a file as XML. A click reads the
 * stored layouts on the calling thread, then moves to the Swing event thread. There,
 * LayoutActionHelper.showDialog picks the layout, getUserSelectedFile picks the target, and
 * exportLayout writes it. Each step turns a cancel or empty choice into null, and a null makes the
 * later steps do nothing.
 */
package com.ixnebex.javafx.treetable.columns.visibility.actions;

import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayout;
import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayoutIO;
import com.ixnebex.javafx.treetable.contextmenu.items.LabelledMenuItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

import javafx.scene.input.MouseEvent;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A JavaFX MenuItem which pops a save dialog so the user can select a file to export an XML
 * formatted table layout.
 */
public class ExportLayoutMenuItem extends LabelledMenuItem {

    /**
     * Source of the stored layouts and of their XML form; used by both the constructor and every
     * click.
     */
    private final ColumnLayoutIO _io;

    /**
     * Creates a new export action for the provided column layout Input / Output object.
     * @param io the {@link ColumnLayoutIO} to use.  Cannot be null.
     */
    public ExportLayoutMenuItem(ColumnLayoutIO io) {
        super("Export Layout", true);
        this._io = io;
        try {
            // The disabled state is set only here, once. If reading preferences throws,
            // setDisabled is skipped and the item keeps whatever state the superclass gave it.
            setDisabled(io.getLayoutsFromPrefs().isEmpty());
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass().getName())
                    .log(Level.SEVERE, "Unable to retrieve the column layouts for Export Layout menu item.",
                            e);
        }
    }

    private void exportLayout(File file, ColumnLayout layout) throws IOException, BackingStoreException {
        // A cancelled layout dialog or save dialog arrives here as null and ends the export
        // without touching the disk.
        if (layout == null || file == null) {
            return;
        }
        // The XML is built before the old file is deleted, so a failure in toXml leaves any
        // existing file intact.
        String xmlText = _io.toXml(layout);
        Path filePath = Paths.get(file.toURI());
        // CREATE_NEW fails if the file exists. Deleting first is what lets the user overwrite a
        // file they chose in the save dialog.
        Files.deleteIfExists(filePath);
        // Without an explicit charset the writer encodes UTF-8, and try-with-resources closes and
        // flushes it even if write throws.
        try (BufferedWriter writer = Files.newBufferedWriter(filePath, StandardOpenOption.CREATE_NEW)) {
            writer.write(xmlText);
        }
    }

    private File getUserSelectedFile(ColumnLayout layout) {
        if (layout == null) {
            return null;
        }
        File output = null;
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Table Layout files (*.layout)", "layout");
        // For a layout named Wide the suggested name is layout-Wide.layout. It is relative, so the
        // chooser places it in its current directory.
        String fileName = "layout-" + layout.getLayoutName() + ".layout";
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Choose Layout File");
        fileChooser.setFileFilter(filter);
        fileChooser.setSelectedFile(new File(fileName));
        // The filter only limits what is listed, so a typed name without the .layout extension is
        // returned as typed.
        if (JFileChooser.APPROVE_OPTION == fileChooser.showSaveDialog(null)) {
            output = fileChooser.getSelectedFile();
        }
        return output;
    }

    @Override
    protected void mouseClicked(MouseEvent evt) {
        // If reading fails, the list stays empty. The non-editable combo then has no selection, so
        // showDialog returns null and nothing is exported.
        List<ColumnLayout> layouts = new ArrayList<>();
        try {
            layouts.addAll(_io.getLayoutsFromPrefs());
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                    "Unable to retrieve the column layouts for Export Layout menu item.", e);
        }
        // showDialog throws unless it runs on the Swing event thread, so the dialogs must be shown
        // inside invokeLater.
        SwingUtilities.invokeLater(() -> {
            ColumnLayout layout = LayoutActionHelper.showDialog(layouts, "Layout Name:", new String[] {"OK", "Cancel"},
                    "Save Table Column Layout", false);
            File file = getUserSelectedFile(layout);
            try {
                exportLayout(file, layout);
            } catch (IOException | BackingStoreException e) {
                Logger.getLogger(getClass().getName())
                        .log(Level.SEVERE, "Unable to retrieve the column layouts for Export Layout menu item.",
                                e);
            }
        });
    }
}
