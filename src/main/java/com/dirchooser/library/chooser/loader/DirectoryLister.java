/*
 * Emits each entry of a directory as a separate item when subscribed, then completes.
 */
package com.dirchooser.library.chooser.loader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class DirectoryLister {

    public Observable<File> listChildren(final File dir) {

        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) {
                // listFiles() gives no particular order, so callers must sort the entries
                // themselves.
                File[] files = dir.listFiles();
                // listFiles returns null when dir cannot be listed, so this loop then throws
                // NullPointerException, which Observable.create passes to onError.
                for (File f : files) {
                    e.onNext(f);
                }
                e.onComplete();
            }
        });
    }
}
