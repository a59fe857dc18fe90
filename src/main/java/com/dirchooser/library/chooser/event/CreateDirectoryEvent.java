/*
 * An immutable request holding a parent directory and a new name; DirectoryListManager passes both
 * to DirectoryCreationController.createDirectory.
 */
package com.dirchooser.library.chooser.event;

import java.io.File;

/**
 * Asks for a directory named name inside parent.
 */
public class CreateDirectoryEvent {

    final File parent;
    final String name;

    public CreateDirectoryEvent(File parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public File getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }
}
