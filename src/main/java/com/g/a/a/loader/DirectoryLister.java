package com.g.a.a.loader;

import b.b.d_2;
import b.b.e_2;

import java.io.File;

public class DirectoryLister {

    public b.b.c_2<File> listChildren(final File dir) {

        return b.b.c_2.a(new e_2<File>() {
            @Override
            public void a(d_2<File> e) {
                // listFiles() gives no particular order, so callers must sort the entries
                // themselves.
                File[] files = dir.listFiles();
                for (File f : files) {
                    e.a(f);
                }
                e.k_();
            }
        });
    }
}
