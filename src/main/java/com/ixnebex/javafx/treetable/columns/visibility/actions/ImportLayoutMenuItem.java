package com.ixnebex.javafx.treetable.columns.visibility.actions;

import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayout;
import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayoutIO;
import com.ixnebex.javafx.treetable.contextmenu.items.LabelledMenuItem;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;

import javafx.scene.input.MouseEvent;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * An {@link LabelledMenuItem} which displays an import file dialog and imports the chosen layout
 * into the preferences for the JavaFX tree table.
 */
public class ImportLayoutMenuItem extends LabelledMenuItem {

    private final ColumnLayoutIO _io;

    /**
     * Creates a new import menu item.  This must not be null.
     * 
     * @param io the {@link ColumnLayoutIO} to use for reading and writing with Preferences.
     */
    public ImportLayoutMenuItem(ColumnLayoutIO io) {
        super("Import Layout", true);
        this._io = io;
    }

    @Override
    protected void mouseClicked(MouseEvent evt) {
        SwingUtilities.invokeLater(() -> {
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Table Layout files (*.layout)", "layout");
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Choose Layout File");
            fileChooser.setFileFilter(filter);
            if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(null)) {
                File file = fileChooser.getSelectedFile();
                try {
                    _io.importToPrefs(file);
                } catch (IOException e) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                            "Unable to import file using Preferences " + file.getAbsolutePath(), e);
                } catch (InvalidPreferencesFormatException e) {
                    // Not a Preferences export, fall back to reading the file as a layout XML
                    try {
                        ColumnLayout layout = _io.fromFile(file);
                        if (layout != null) {
                            _io.toPrefs(layout);
                        }
                    } catch (IOException | BackingStoreException e1) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                "Unable to import file using XML or Preferences " + file.getAbsolutePath(), e1);
                    }
                }
            }
        });
    }
}
