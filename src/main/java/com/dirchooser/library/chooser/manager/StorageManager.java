package com.dirchooser.library.chooser.manager;

import android.os.Environment;

import java.io.File;

/**
 * The primary storage is the external storage directory; the secondary one is the first existing
 * path of the SECONDARY_STORAGE variable (':'-separated), if any.
 */
public class StorageManager {

    final File primaryRoot;
    final File secondaryRoot;

    public StorageManager() {
        this(System.getenv("SECONDARY_STORAGE"));
    }

    /**
     * secondaryStorage is a SECONDARY_STORAGE value, may be null.
     */
    StorageManager(String secondaryStorage) {
        primaryRoot = Environment.getExternalStorageDirectory();
        secondaryRoot = firstExisting(secondaryStorage);
    }

    private static File firstExisting(String paths) {
        if (paths != null) {
            for (String path : paths.split(":")) {
                if (!path.isEmpty() && new File(path).exists()) {
                    return new File(path);
                }
            }
        }
        return null;
    }

    public File getPrimaryRoot() {
        return primaryRoot;
    }

    public File getSecondaryRoot() {
        return secondaryRoot;
    }

    public boolean hasSecondaryStorage() {
        return secondaryRoot != null;
    }

    public boolean isOnPrimaryStorage(File file) {
        return isUnder(file, primaryRoot);
    }

    public boolean isOnSecondaryStorage(File file) {
        return isUnder(file, secondaryRoot);
    }

    /**
     * True when file is root or lies under it.
     */
    private static boolean isUnder(File file, File root) {
        if (file == null || root == null) {
            return false;
        }
        String path = file.getAbsolutePath();
        String rootPath = root.getAbsolutePath();
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith(File.separator)
                ? rootPath : rootPath + File.separator);
    }
}
