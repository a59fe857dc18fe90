package com.g.a.a.controller;

import com.g.a.a.loader.DirectoryCreator;
import com.g.a.a.model.DirectoryState;
import com.dirchooser.library.chooser.presenter.CreateDirectoryObserver;

import java.io.File;

public class DirectoryCreationController {

    DirectoryState state;
    a.a.a.c_2 eventBus;
    final b.b.b.a_2 subscriptions;

    public DirectoryCreationController(DirectoryState state, a.a.a.c_2 eventBus) {
        this.state = state;
        this.eventBus = eventBus;
        subscriptions = new b.b.b.a_2();
    }

    /**
     * parent and name are not checked here; DirectoryCreator reports unwritable parents and
     * existing names as errors.
     */
    public void createDirectory(File parent, String name) {
        clearSubscriptions();
        // A new DirectoryCreator per call, so nothing carries over between requests.
        b.b.c_2<File> fileObservable = new DirectoryCreator().createDirectory(parent, name);
        CreateDirectoryObserver observer = new CreateDirectoryObserver(state, eventBus);
        subscriptions.a(fileObservable
                                .b(b.b.h.a_2.b())
                                .a(b.b.a.b.a_2.a())
                                .c(observer));
    }

    public void clearSubscriptions() {
        if (subscriptions.d() > 0) {
            subscriptions.c();
        }
    }

}
