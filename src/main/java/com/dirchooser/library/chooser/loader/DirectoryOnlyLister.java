/*
 * Narrows the inherited child listing to directories only, dropping plain files and any entry for
 * which isDirectory is false.
 */
package com.dirchooser.library.chooser.loader;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.io.File;

public class DirectoryOnlyLister extends DirectoryLister {

    @Override
    public Observable<File> listChildren(final File directory) {
        return super.listChildren(directory).filter(directoryFilter());
    }

    private Predicate<File> directoryFilter() {
        return new Predicate<File>() {
            @Override
            public boolean test(File file) {
                // Also false for entries that no longer exist.
                return file.isDirectory();
            }
        };
    }
}
