/*
 * A list of files that sorts itself in place by absolute path when asked.
 */
package com.dirchooser.library.chooser.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SortedFileList extends ArrayList<File> {

    public void sort() {
        Collections.sort(this, new FileComparator());
    }
}
