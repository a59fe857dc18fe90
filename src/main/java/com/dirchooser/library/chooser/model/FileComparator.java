/*
 * Orders files by their absolute path strings, so sorting is case-sensitive and lexicographic; for
 * example "/a/B" sorts before "/a/a".
 */
package com.dirchooser.library.chooser.model;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
        return compareByPath(file1, file2);
    }

    public int compareByPath(File file1, File file2) {
        return file1.getAbsolutePath().compareTo(file2.getAbsolutePath());
    }
}
