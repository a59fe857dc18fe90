/*
 * An immutable message carrying one File, fixed at construction and read back through
 * getDirectory.
 */
package com.dirchooser.library.chooser.event;

import java.io.File;

public class CurrentDirectoryChangedEvent {

    final File directory;

    public CurrentDirectoryChangedEvent(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }
}
