/*
 * Holds the chooser's current directory, its parent entry and the list of entries on screen. Only
 * a change of current directory is announced on the EventBus.
 */
package com.dirchooser.library.chooser.model;

import com.dirchooser.library.chooser.event.CurrentDirectoryChangedEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DirectoryState {

    EventBus eventBus;

    public SortedFileList entries;
    File current;
    /**
     * May hold a RenamableFile named "../" rather than a plain File, and is null when current has
     * no parent.
     */
    File parentEntry;


    public DirectoryState(EventBus eventBus) {
        this.eventBus = eventBus;
        this.entries = new SortedFileList();
    }

    /**
     * Every call hands eventBus a CurrentDirectoryChangedEvent, even when the directory is
     * unchanged.
     */
    public void setCurrent(File current) {
        this.current = current;
        eventBus.post(new CurrentDirectoryChangedEvent(current));
    }

    /**
     * Unlike setCurrent, this sends no event.
     */
    public void setParentEntry(File parentEntry) {
        this.parentEntry = parentEntry;
    }

    public File getCurrent() {
        return current;
    }

    public File getParentEntry() {
        return parentEntry;
    }
}
