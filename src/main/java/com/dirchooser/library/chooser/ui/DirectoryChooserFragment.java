/*
 * A dialog fragment that lets the user browse storage and pick a directory. It builds a private
 * EventBus in onCreateView and registers the fragment and the list manager on it; it also passes
 * the host activity to EventBusUtils.register. Item taps, create-folder requests, selection and
 * cancellation all travel as events over that bus. currentRoot tracks the directory being shown:
 * it comes from the arguments or from saved state, changes on CurrentDirectoryChangedEvent or a
 * tab switch, and is saved across re-creation. Tabs appear only when secondary storage exists, and
 * they switch between the two storage roots.
 */
package com.dirchooser.library.chooser.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dirchooser.library.chooser.event.ChooserCancelledEvent;
import com.dirchooser.library.chooser.event.CurrentDirectoryChangedEvent;
import com.dirchooser.library.chooser.event.DirectorySelectedEvent;
import com.dirchooser.library.chooser.event.OpenDirectoryEvent;
import com.dirchooser.library.chooser.event.OperationNotAllowedEvent;
import com.dirchooser.library.chooser.manager.DirectoryListManager;
import com.dirchooser.library.chooser.manager.StorageManager;
import com.dirchooser.library.chooser.util.EventBusUtils;
import com.dirchooser.resources.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DirectoryChooserFragment extends DialogFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    RecyclerView recyclerView;

    DirectoryListManager listManager;
    EventBus eventBus;

    TextView infoText;
    Button selectButton;
    TabLayout tabLayout;
    FloatingActionButton actionButton;

    StorageManager fileManager;

    /**
     * The directory currently shown, and the one returned on select; refreshList starts no listing
     * while it is null.
     */
    File currentRoot;

    /**
     * The root is stored in the arguments so it survives fragment re-creation; a null root means
     * starting at the primary storage root.
     */
    public static DirectoryChooserFragment newInstance(File rootDirectory) {
        DirectoryChooserFragment fragment = new DirectoryChooserFragment();
        Bundle args = new Bundle();
        args.putSerializable("rootDirectory", rootDirectory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileManager = new StorageManager();
        // Saved state takes priority over the arguments, so after re-creation the last browsed
        // directory reopens instead of the initial root.
        restoreState(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_directory_chooser, container, false);

        bindViews(view);
        // eventBus is created anew each time the view is built, and initListManager uses it, so this
        // order matters.
        initEventBus();
        initListManager();
        updateTabs();
        // Runs last, once the list manager and tabs exist.
        refreshList();

        return view;
    }

    private void updateTabs() {
        // Hidden by default and shown only when there are two storages to switch between.
        tabLayout.setVisibility(View.GONE);
        if (fileManager.hasSecondaryStorage()) {
            tabLayout.setVisibility(View.VISIBLE);
            if (fileManager.isOnPrimaryStorage(currentRoot)) {
                // The tab listener is already attached, so this selection reaches onTabSelected or
                // onTabReselected; neither reloads when currentRoot already lies on the chosen
                // storage.
                tabLayout.getTabAt(0).select();
            } else {
                tabLayout.getTabAt(1).select();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that restoreState reads back in onCreate.
        outState.putSerializable("currentRootDirectory", currentRoot);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // eventBus exists by now, because onCreateView runs before onActivityCreated.
        EventBusUtils.register(eventBus, getActivity());
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onActivityCreated, on the same bus instance.
        EventBusUtils.unregister(eventBus, getActivity());
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Posted before the dialog closes, so subscribers hear of the cancel.
        eventBus.post(new ChooserCancelledEvent());
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; bindViews gives both buttons this same listener.
        if (v == actionButton) {
            onCreateFolderClick(v);
        } else if (v == selectButton) {
            onSelectClick(v);
        }
    }

    /**
     * EventBus calls this for every OperationNotAllowedEvent on the bus, such as an unreadable
     * directory or a failed listing.
     */
    public void onEvent(OperationNotAllowedEvent event) {
        Log.d("TAG", getString(R.string.operation_not_allowed));
        Toast.makeText(getActivity(), getString(R.string.operation_not_allowed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps currentRoot in step with the list, so select and create-folder act on the directory
     * now shown.
     */
    public void onEvent(CurrentDirectoryChangedEvent event) {
        currentRoot = event.getDirectory();
        infoText.setText(event.getDirectory().toString());
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentRoot = (File) savedInstanceState.getSerializable("currentRootDirectory");
        } else {
            loadRootDirectory();
        }
    }

    private void loadRootDirectory() {
        File rootDirectory = (File) getArguments().getSerializable("rootDirectory");
        // A null argument falls back to the primary storage root.
        if (rootDirectory == null) {
            currentRoot = fileManager.getPrimaryRoot();
        } else {
            currentRoot = rootDirectory;
        }
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view1);
        infoText = (TextView) view.findViewById(R.id.info_text);
        actionButton = (FloatingActionButton) view.findViewById(R.id.action_button);
        selectButton = (Button) view.findViewById(R.id.select_button);

        actionButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Tab order fixes positions: 0 is primary and 1 is secondary, as updateTabs and
        // onTabSelected expect.
        tabLayout.addTab(tabLayout.newTab().setText("primary"));
        tabLayout.addTab(tabLayout.newTab().setText("secondary"));
        tabLayout.setOnTabSelectedListener(this);
    }

    private void initEventBus() {
        // A new bus, not the shared default, so only the subscribers registered on it here see its
        // events.
        eventBus = new EventBus();
        eventBus.register(this);
    }

    private void initListManager() {
        // Given the application context, which outlives this fragment's activity.
        listManager = new DirectoryListManager(getActivity().getApplicationContext(), eventBus, recyclerView);
        EventBusUtils.register(eventBus, listManager);
    }

    private void refreshList() {
        if (currentRoot != null) {
            // Calls the list manager directly rather than going through eventBus.
            listManager.onEvent(new OpenDirectoryEvent(currentRoot));
        }
    }

    private void onCreateFolderClick(View button) {
        // The dialog posts a CreateDirectoryEvent on this bus, with currentRoot as the parent of
        // the new folder.
        CreateDirectoryDialog dialog = new CreateDirectoryDialog(getActivity(), eventBus);
        dialog.show(currentRoot);
    }

    private void onSelectClick(View button) {
        // Posted before dismiss; currentRoot is the selected directory, even if it is null.
        eventBus.post(new DirectorySelectedEvent(currentRoot));
        dismiss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            Log.d("TAG", "primary");
            // Reloads only when coming from the other storage, so tapping the storage already
            // shown keeps the current subdirectory.
            if (!fileManager.isOnPrimaryStorage(currentRoot)) {
                currentRoot = fileManager.getPrimaryRoot();
                refreshList();
            }
        } else {
            Log.d("TAG", "secondary");
            // Same rule for secondary storage: reload only if currentRoot lies outside it.
            if (!fileManager.isOnSecondaryStorage(currentRoot)) {
                currentRoot = fileManager.getSecondaryRoot();
                refreshList();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
