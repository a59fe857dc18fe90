/*
 * Wires one directory-chooser screen. The constructor builds a DirectoryState, a FileListAdapter
 * over that state's entries, a navigator and a creation controller, all on the same EventBus. Bus
 * events are then routed to them: OpenDirectoryEvent goes to the navigator, CreateDirectoryEvent
 * goes to the controller, and DirectoryListedEvent triggers a full adapter refresh.
 */
package com.dirchooser.library.chooser.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dirchooser.library.chooser.event.CreateDirectoryEvent;
import com.dirchooser.library.chooser.event.DirectoryListedEvent;
import com.dirchooser.library.chooser.event.OpenDirectoryEvent;
import com.dirchooser.library.chooser.controller.DirectoryCreationController;
import com.dirchooser.library.chooser.controller.DirectoryNavigator;
import com.dirchooser.library.chooser.model.DirectoryState;
import com.dirchooser.library.chooser.ui.FileListAdapter;

import de.greenrobot.event.EventBus;

/**
 * Joins the directory state, the list adapter shown in recyclerView, navigation and directory
 * creation; it reacts to the bus's events once registered on it.
 */
public class DirectoryListManager {

    final DirectoryState state;
    final FileListAdapter adapter;
    final DirectoryNavigator navigator;
    final DirectoryCreationController creationController;

    public DirectoryListManager(Context context, EventBus eventBus, RecyclerView recyclerView) {
        state = new DirectoryState(eventBus);
        // DirectoryListedEvent later only calls notifyDataSetChanged and passes no data, so the
        // adapter is expected to show each new listing through state.entries.
        adapter = new FileListAdapter(state.entries, eventBus);
        recyclerView.setAdapter(adapter);
        // Navigator and controller share the state and bus built above, so all parts of the screen
        // work on one current directory and one event channel.
        navigator = new DirectoryNavigator(state, eventBus);
        creationController = new DirectoryCreationController(state, eventBus);
    }

    /**
     * The de.greenrobot EventBus finds subscriber methods by the name onEvent and a single event
     * parameter; renaming these methods stops delivery.
     */
    public void onEvent(OpenDirectoryEvent event) {
        navigator.open(event.getDirectory());
    }

    /**
     * Only a redraw, because DirectoryListedEvent carries no data.
     */
    public void onEvent(DirectoryListedEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEvent(CreateDirectoryEvent event) {
        creationController.createDirectory(event.getParent(), event.getName());
    }
}
