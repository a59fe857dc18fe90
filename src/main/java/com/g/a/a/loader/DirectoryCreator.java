package com.g.a.a.loader;

import b.b.d_2;
import b.b.e_2;

import com.dirchooser.library.chooser.exception.DirectoryExistsException;
import com.dirchooser.library.chooser.exception.DirectoryNotWritableException;

import java.io.File;
import java.io.IOException;

public class DirectoryCreator {

    public b.b.c_2<File> createDirectory(final File parent, final String name) {

        return b.b.c_2.a(new e_2<File>() {
            @Override
            public void a(d_2<File> e) {

                // Checked before building the path, so an unwritable parent reports
                // DirectoryNotWritableException, not a generic IOException.
                if (!parent.canWrite()) {
                    e.a(new DirectoryNotWritableException());
                    // the stream has already failed, nothing more may be emitted
                    return;
                }

                File newDir = new File(parent, name);
                // An existing entry with this name, file or directory, is reported as
                // DirectoryExistsException.
                if (newDir.exists()) {
                    e.a(new DirectoryExistsException());
                } else if (newDir.mkdir()) {
                    e.a(newDir);
                    e.k_();
                } else {
                    e.a(new IOException());
                }
            }
        });
    }
}
