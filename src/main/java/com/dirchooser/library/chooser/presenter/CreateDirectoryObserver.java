/*
 * An RxJava observer for a directory-creation stream. Each created File is only logged. On
 * completion it posts an OpenDirectoryEvent for the state's current directory, so the listing is
 * rebuilt. Any error is logged and turned into an OperationNotAllowedEvent.
 */
package com.dirchooser.library.chooser.presenter;

import android.util.Log;

import com.dirchooser.library.chooser.event.OpenDirectoryEvent;
import com.dirchooser.library.chooser.event.OperationNotAllowedEvent;
import com.dirchooser.library.chooser.model.DirectoryState;

import io.reactivex.observers.DisposableObserver;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Once a directory is created, the current directory is listed again so the new one shows.
 */
public class CreateDirectoryObserver extends DisposableObserver<File> {

    DirectoryState state;
    EventBus eventBus;

    public CreateDirectoryObserver(DirectoryState state, EventBus eventBus) {
        this.state = state;
        this.eventBus = eventBus;
    }

    @Override
    public void onNext(File file) {
        Log.d("TAG", "created : " + file);
    }

    @Override
    public void onComplete() {
        // Reopens state.getCurrent() as read at completion, not the created directory, so the view
        // stays in the same folder and now lists the new entry.
        eventBus.post(new OpenDirectoryEvent(state.getCurrent()));
    }

    @Override
    public void onError(Throwable e) {
        Log.d("TAG", "onError : " + e.toString());
        // Every failure is reported the same way; the exception's type and message only reach the
        // log.
        eventBus.post(new OperationNotAllowedEvent());
    }
}
