package com.g.a.a.controller;

import com.dirchooser.library.chooser.event.OperationNotAllowedEvent;
import com.g.a.a.loader.DirectoryOnlyLister;
import com.g.a.a.model.DirectoryState;
import com.g.a.a.model.RenamableFile;
import com.g.a.a.presenter.ListDirectoryObserver;

import java.io.File;

public class DirectoryNavigator {

    a.a.a.c_2 eventBus;
    DirectoryState state;
    final b.b.b.a_2 subscriptions;

    public DirectoryNavigator(DirectoryState state, a.a.a.c_2 eventBus) {
        this.state = state;
        this.eventBus = eventBus;
        subscriptions = new b.b.b.a_2();
    }

    public void open(File file) {
        // An unreadable directory leaves state untouched and only sends OperationNotAllowedEvent.
        if (file.canRead()) {
            clearSubscriptions();
            // State is updated before listing starts, so current and root already point at file.
            addToState(file);
            b.b.c_2<File> fileObservable = new DirectoryOnlyLister().listChildren(file);
            ListDirectoryObserver observer = new ListDirectoryObserver(state, eventBus);
            subscriptions.a(fileObservable
                                    .b(b.b.h.a_2.b())
                                    .a(b.b.a.b.a_2.a())
                                    .c(observer));
        } else {
            eventBus.c(new OperationNotAllowedEvent());
        }
    }

    public void clearSubscriptions() {
        if (subscriptions.d() > 0) {
            subscriptions.c();
        }
    }

    private void addToState(File file) {
        state.setCurrent(file);
        updateParents(file);
    }

    // the parent directory is listed first under the name "../"
    private void updateParents(File file) {
        File parent = file.getParentFile();
        // Set to the plain parent first, so a top-level directory ends with root null and gets no
        // "../" entry.
        state.setRoot(parent);
        if (parent != null) {
            // Same path as parent, displayed as "../".
            RenamableFile root = new RenamableFile(parent.getPath());
            root.setName("../");
            state.setRoot(root);
        }
    }
}
