/*
 * An immutable holder of a single File, set in the constructor and returned unchanged by
 * getDirectory.
 */
package com.dirchooser.library.chooser.event;

import java.io.File;

public class DirectorySelectedEvent {

    final File directory;

    public DirectorySelectedEvent(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }
}
