/*
 * Creates one subdirectory lazily. Nothing touches the file system until the returned Observable
 * is subscribed. The Observable then emits the new directory and completes, or fails with an error
 * that says why.
 */
package com.dirchooser.library.chooser.loader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.dirchooser.library.chooser.exception.DirectoryExistsException;
import com.dirchooser.library.chooser.exception.DirectoryNotWritableException;

import java.io.File;
import java.io.IOException;

public class DirectoryCreator {

    public Observable<File> createDirectory(final File parent, final String name) {

        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) {

                if (!parent.canWrite()) {
                    e.onError(new DirectoryNotWritableException());
                    // the stream has already failed, nothing more may be emitted
                    return;
                }

                File newDir = new File(parent, name);
                // Any existing entry of that name, whether a file or a directory, fails with
                // DirectoryExistsException instead of being reused.
                if (newDir.exists()) {
                    e.onError(new DirectoryExistsException());
                } else if (newDir.mkdir()) {
                    e.onNext(newDir);
                    e.onComplete();
                } else {
                    // mkdir returned false for some other reason, which is reported as a bare
                    // IOException with no detail.
                    e.onError(new IOException());
                }
            }
        });
    }
}
