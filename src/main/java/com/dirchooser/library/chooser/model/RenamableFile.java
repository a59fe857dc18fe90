/*
 * A File whose displayed name can be overridden while its path stays the same; without an
 * override, getName behaves as usual.
 */
package com.dirchooser.library.chooser.model;

import java.io.File;

public class RenamableFile extends File{

    String name;

    public RenamableFile(String pathname) {
        super(pathname);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name != null ? name : super.getName();
    }
}
