package com.dirchooser.library.chooser.presenter;

import android.util.Log;

import com.dirchooser.library.chooser.event.OpenDirectoryEvent;
import com.dirchooser.library.chooser.event.OperationNotAllowedEvent;
import com.g.a.a.model.DirectoryState;

import java.io.File;

/**
 * Once a directory is created, the current directory is listed again so the new one shows.
 */
public class CreateDirectoryObserver extends b.b.f.a_2<File> {

    DirectoryState state;
    a.a.a.c_2 eventBus;

    public CreateDirectoryObserver(DirectoryState state, a.a.a.c_2 eventBus) {
        this.state = state;
        this.eventBus = eventBus;
    }

    @Override
    public void a_(File file) {
        Log.d("TAG", "created : " + file);
    }

    @Override
    public void h_() {
        eventBus.c(new OpenDirectoryEvent(state.getCurrent()));
    }

    @Override
    public void a(Throwable e) {
        Log.d("TAG", "onError : " + e.toString());
        eventBus.c(new OperationNotAllowedEvent());
    }
}
