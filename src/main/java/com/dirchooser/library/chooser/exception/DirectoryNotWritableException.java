package com.dirchooser.library.chooser.exception;

/**
 * The parent directory cannot be written, so nothing can be created in it.
 */
public class DirectoryNotWritableException extends Exception {
}
