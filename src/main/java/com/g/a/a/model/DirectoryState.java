package com.g.a.a.model;

import com.dirchooser.library.chooser.event.CurrentDirectoryChangedEvent;

import java.io.File;

public class DirectoryState {

    a.a.a.c_2 eventBus;

    public SortedFileList entries;
    File current;
    File root;


    public DirectoryState(a.a.a.c_2 eventBus) {
        this.eventBus = eventBus;
        this.entries = new SortedFileList();
    }

    /**
     * Every call hands eventBus a CurrentDirectoryChangedEvent, even when the directory is
     * unchanged.
     */
    public void setCurrent(File current) {
        this.current = current;
        eventBus.c(new CurrentDirectoryChangedEvent(current));
    }

    /**
     * Unlike setCurrent, this sends no event.
     */
    public void setRoot(File root) {
        this.root = root;
    }

    public File getCurrent() {
        return current;
    }

    public File getRoot() {
        return root;
    }
}
