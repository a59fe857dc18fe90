/*
 * Opens a directory for browsing. If the directory is readable, it records the directory and its
 * "../" parent entry in the shared DirectoryState. It then lists the child directories on an IO
 * thread and hands them, on the main thread, to a ListDirectoryObserver, which fills the same
 * state and posts events on the EventBus. An unreadable directory posts OperationNotAllowedEvent
 * instead and leaves the state untouched. Each open disposes the previous listing, so only one
 * listing runs at a time.
 */
package com.dirchooser.library.chooser.controller;

import com.dirchooser.library.chooser.event.OperationNotAllowedEvent;
import com.dirchooser.library.chooser.loader.DirectoryOnlyLister;
import com.dirchooser.library.chooser.model.DirectoryState;
import com.dirchooser.library.chooser.model.RenamableFile;
import com.dirchooser.library.chooser.presenter.ListDirectoryObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DirectoryNavigator {

    EventBus eventBus;
    DirectoryState state;
    /**
     * Holds the subscription of the listing in progress. Clearing it stops a stale listing from
     * writing into state after a newer open.
     */
    final CompositeDisposable subscriptions;

    public DirectoryNavigator(DirectoryState state, EventBus eventBus) {
        this.state = state;
        this.eventBus = eventBus;
        subscriptions = new CompositeDisposable();
    }

    public void open(File file) {
        if (file.canRead()) {
            // Cancels the previous listing first, so two observers never add entries to the same
            // list.
            clearSubscriptions();
            // State is updated before listing starts, so current and the parent entry are already
            // set.
            addToState(file);
            Observable<File> fileObservable = new DirectoryOnlyLister().listChildren(file);
            // Constructing the observer empties state.entries at once, before any child arrives.
            ListDirectoryObserver observer = new ListDirectoryObserver(state, eventBus);
            subscriptions.add(fileObservable
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(observer));
        } else {
            eventBus.post(new OperationNotAllowedEvent());
        }
    }

    public void clearSubscriptions() {
        // clear disposes every held subscription but keeps the container usable for the next add.
        if (subscriptions.size() > 0) {
            subscriptions.clear();
        }
    }

    private void addToState(File file) {
        state.setCurrent(file);
        updateParentEntry(file);
    }

    // the parent directory is listed first under the name "../"
    private void updateParentEntry(File file) {
        File parent = file.getParentFile();
        // Set to the plain parent first, so a top-level directory ends with a null parent entry
        // and no "../" entry.
        state.setParentEntry(parent);
        if (parent != null) {
            // The entry keeps the parent's full path, so opening it navigates up; only its shown
            // name changes.
            RenamableFile parentEntry = new RenamableFile(parent.getPath());
            parentEntry.setName("../");
            state.setParentEntry(parentEntry);
        }
    }
}
