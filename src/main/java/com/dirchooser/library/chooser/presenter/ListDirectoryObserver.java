/*
 * Collects each listed directory into state.entries as it arrives. On completion it sorts them,
 * puts the "../" entry at the top and posts DirectoryListedEvent so views can refresh. A failure
 * posts OperationNotAllowedEvent instead.
 */
package com.dirchooser.library.chooser.presenter;

import android.util.Log;

import com.dirchooser.library.chooser.event.DirectoryListedEvent;
import com.dirchooser.library.chooser.event.OperationNotAllowedEvent;
import com.dirchooser.library.chooser.model.DirectoryState;

import io.reactivex.observers.DisposableObserver;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ListDirectoryObserver extends DisposableObserver<File> {

    DirectoryState state;
    EventBus eventBus;


    public ListDirectoryObserver(DirectoryState state, EventBus eventBus) {
        this.state = state;
        this.eventBus = eventBus;
        // Entries from the previous directory disappear here, before the new listing starts
        // emitting.
        this.state.entries.clear();
    }

    @Override
    public void onNext(File file) {
        addFile(file);
    }

    @Override
    public void onComplete() {
        state.entries.sort();
        if(state.getParentEntry() != null ) {
            // Inserted after sorting, so the parent entry stays first whatever its path.
            state.entries.add(0, state.getParentEntry());
        }
        eventBus.post(new DirectoryListedEvent());
        Log.d("TAG", "onCompleted ListDirectoryObserver");
    }

    @Override
    public void onError(Throwable e) {
        Log.d("TAG", "onError : " + e.toString());
        eventBus.post(new OperationNotAllowedEvent());
    }

    public void addFile(File f) {
        state.entries.add(f);
    }

}
