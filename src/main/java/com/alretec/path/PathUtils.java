package com.alretec.path;

import java.io.File;

/**
 * General File name and directory operations.
 */
public class PathUtils {

    /**
     * The extension separator character.
     */
    public static final String EXTENSION_SEPARATOR = new Character('.').toString();

    /**
     * The separator character of the running system.
     */
    private static final char SEPARATOR_CHAR = File.separatorChar;
    /*
     * The separator character opposite to the one of the running system.
     */
    private static char OTHER_SEPARATOR;

    static {
        // The field holds the separator opposite to the platform one: '/' when running on Windows,
        // '\\' everywhere else.
        if (isWindows()) {
            OTHER_SEPARATOR = '/';
        } else {
            OTHER_SEPARATOR = '\\';
        }
    }

    /**
     * Windows is detected only by the platform file separator being a backslash.
     */
    static boolean isWindows() {
        return SEPARATOR_CHAR == '\\';
    }

    /**
     * Gets the index of the last directory separator character.
     * <p/>
     * This method will handle a file in either Unix or Windows format.
     * The position of the last forward or backslash is returned.
     * <p/>
     * The output will be the same irrespective of the machine that the code is running on.
     * <p/>
     * You won't need to use this method in a normal situation because most of the methods
     * in this class will handle calling it for you.
     *
     * @param path the path to find the separator in, null returns -1
     * @return the index of the last separator character, or -1 if there
     *         is no such character
     */
    public static int lastSeparatorIndex(String path) {
        // Both separator styles are checked, so the result does not depend on the platform. For
        // example, "a/b\\c" gives max(1, 3) = 3, and a path with neither separator gives -1.
        return path == null ? -1 : Math.max(path.lastIndexOf('/'), path
                .lastIndexOf('\\'));
    }

    /**
     * Gets the index of the extension separator character.
     * <p/>
     * This method will handle a file in either Unix or Windows format.
     * The position of the last forward or backslash is calculated,
     * and the position of the last dot is retured if it is after that.
     * <p/>
     * If no dot is found, -1 is returned.
     * <p/>
     * The output will be the same irrespective of the machine that the code is running on.
     * <p/>
     * You won't need to use this method in a normal situation because most of the methods
     * in this class will handle calling it for you.
     *
     * @param path the path to find the extension separator in, null returns -1
     * @return the index of the last extension separator character, or -1
     *         if there is no such character
     */
    public static int extensionIndex(String path) {
        int ext = -1;

        if (path != null) {
            int dotIndex = path.lastIndexOf('.');
            // A dot that comes before the last separator belongs to a directory name, so it is
            // ignored. For "a.b/c", the dot is at 1 and the separator at 3, so the result is -1.
            // With no dot, both values are -1 and the result is still -1. A leading dot, as in
            // ".bashrc", gives 0.
            if (lastSeparatorIndex(path) <= dotIndex) {
                ext = dotIndex;
            }
        }
        return ext;
    }

    /**
     * This method simply removes the path from the filename (which may include an extension).
     * <p/>
     * Note that the whole filename (or path for that matter) must be valid
     * for this method to work correctly.
     * <p/>
     * e.g. C:\foo\bar.txt.jpg -> bar.txt.jpg
     *
     * @param path to remove from
     * @return the filename without the path, null if null passed in
     */
    public static String getName(String path) {
        // With no separator the index is -1, so the substring starts at 0 and the whole string is
        // returned. A trailing separator gives "".
        return path == null ? null : path.substring(lastSeparatorIndex(path) + 1);
    }

    /**
     * Gets the base name of a file, without the path.
     * <p/>
     * Note that the whole filename (or path for that matter) must be valid
     * for this method to work correctly.
     * <p/>
     * e.g.<br/>
     * INPUT: fred.txt OUTPUT: fred<br/>
     * INPUT: fred. OUTPUT: fred<br/>
     * INPUT: fred OUTPUT: fred<br/>
     * INPUT: c:\fred.txt OUTPUT: fred<br/>
     * INPUT: c:\fredtxt OUTPUT: fredtxt<br/>
     * INPUT: c:fred. OUTPUT: c:fred<br/>
     * INPUT: null OUTPUT: null<br/>
     * INPUT: \\some\longpath OUTPUT: longpath<br/>
     * INPUT: some\longpath OUTPUT: longpath<br/>
     *
     * @param path the path to query, null returns null
     * @return String the base name, null if null passed in
     */
    public static String getBaseName(String path) {
        // The path is stripped first so that dots in directory names cannot be taken for an
        // extension. A null path passes through both calls as null.
        return removeExtension(getName(path));
    }

    /**
     * Removes the extension after the last dot, if that dot follows the last separator.
     *
     * @param path the path to strip, null returns null
     * @return the path without its extension, null if null passed in
     */
    public static String removeExtension(String path) {
        String result = path;
        if (path != null) {

            int ext = extensionIndex(path);
            if (ext != -1) {
                // Only the last extension is removed. "bar.txt.jpg" has ext = 7 and becomes
                // "bar.txt", and "fred." becomes "fred".
                result = path.substring(0, ext);
            }
        }
        return result;
    }


}
