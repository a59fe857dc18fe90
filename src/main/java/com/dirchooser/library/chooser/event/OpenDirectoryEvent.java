/*
 * Names a directory to open; DirectoryListManager passes it to DirectoryNavigator.open, and
 * CreateDirectoryObserver posts it to list a directory again.
 */
package com.dirchooser.library.chooser.event;

import java.io.File;

public class OpenDirectoryEvent {

    final File directory;

    public OpenDirectoryEvent(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }
}
