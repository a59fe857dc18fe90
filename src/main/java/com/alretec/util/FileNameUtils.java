/*
 * Finds a path's extension, treating both '/' and '\' as separators, so a dot inside a directory
 * name is never taken for one.
 */
package com.alretec.util;

public class FileNameUtils {

    /**
     * 拡張子を返す
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return null;
        }
        int index = indexOfExtension(filePath);

        if (index == -1) {
            // No dot in the last segment gives "", unlike null for null input; for "a.b/readme"
            // the dot is at 1 and the separator at 3, so the index is -1.
            return "";
        } else {
            // The dot itself is dropped: "photo.JPG" gives "JPG", and "file." gives "".
            return filePath.substring(index + 1);
        }
    }

    /**
     * 拡張子の開始位置（最後の「.」の位置）を返す。パス区切り文字より前にある場合は -1
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf('.');
        int lastSeparator = indexOfLastSeparator(filename);

        return lastSeparator > extensionPos ? -1 : extensionPos;
    }


    /**
     * パス区切り文字（「/」または「\」）の最後の位置を返す
     */
    public static int indexOfLastSeparator(String filename) {
        if (filename == null)
            return -1;
        {
            int lastUnixSeparator = filename.lastIndexOf('/');
            int lastWindowsSeparator = filename.lastIndexOf('\\');
            int lastSeparator = Math.max(lastUnixSeparator, lastWindowsSeparator);
            return lastSeparator;
        }
    }
}
