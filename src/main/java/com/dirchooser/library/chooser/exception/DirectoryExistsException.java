package com.dirchooser.library.chooser.exception;

/**
 * A file or directory of the requested name is already there.
 */
public class DirectoryExistsException extends Exception {
}
