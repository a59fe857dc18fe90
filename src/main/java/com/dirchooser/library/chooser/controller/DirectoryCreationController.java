/*
 * Runs directory creation off the main thread and hands the result to a CreateDirectoryObserver on
 * the Android main thread. That observer shares the DirectoryState and EventBus given to the
 * constructor. Each request first clears the subscriptions held in one CompositeDisposable.
 */
package com.dirchooser.library.chooser.controller;

import com.dirchooser.library.chooser.loader.DirectoryCreator;
import com.dirchooser.library.chooser.model.DirectoryState;
import com.dirchooser.library.chooser.presenter.CreateDirectoryObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DirectoryCreationController {

    DirectoryState state;
    EventBus eventBus;
    final CompositeDisposable subscriptions;

    public DirectoryCreationController(DirectoryState state, EventBus eventBus) {
        this.state = state;
        this.eventBus = eventBus;
        subscriptions = new CompositeDisposable();
    }

    /**
     * parent and name are not checked here; DirectoryCreator reports unwritable parents and
     * existing names as errors.
     */
    public void createDirectory(File parent, String name) {
        // Clearing disposes any earlier creation still in flight, so its observer gets no
        // callbacks once a newer request has started.
        clearSubscriptions();
        // A new DirectoryCreator per call, so nothing carries over between requests.
        Observable<File> fileObservable = new DirectoryCreator().createDirectory(parent, name);
        CreateDirectoryObserver observer = new CreateDirectoryObserver(state, eventBus);
        // The check and mkdir run on an I/O thread, and the observer's callbacks run on the main
        // thread.
        subscriptions.add(fileObservable
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(observer));
    }

    public void clearSubscriptions() {
        if (subscriptions.size() > 0) {
            subscriptions.clear();
        }
    }

}
