/*
 * Empty signal; DirectoryListManager answers it by making the adapter redraw its list.
 */
package com.dirchooser.library.chooser.event;

public class DirectoryListedEvent {
}
