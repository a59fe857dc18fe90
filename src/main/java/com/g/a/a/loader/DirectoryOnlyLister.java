package com.g.a.a.loader;

import b.b.d.h;

import java.io.File;

public class DirectoryOnlyLister extends DirectoryLister {

    @Override
    public b.b.c_2<File> listChildren(final File directory) {
        return super.listChildren(directory).a(directoryFilter());
    }

    private h<File> directoryFilter() {
        return new h<File>() {
            @Override
            public boolean a(File file) {
                // Accepts an entry only when it is a directory; plain files return false.
                return file.isDirectory();
            }
        };
    }
}
