/*
 * Tests the directory chooser as the settings screen opens it, along with its parts on their own.
 * open() stores a pro flag and a destination, builds MyPreferenceActivity, and taps the
 * destination entry. A fragment lifecycle callback replaces the chooser's fileManager with a
 * StorageManager of the test's choosing as the chooser is created. rows(), tap() and
 * createFolder() work through the chooser's views. shows() and refused() wait on the asynchronous
 * listing and toasts through waitFor, then assert. The later tests drive DirectoryCreator through
 * RxJava TestObservers, DirectoryNavigator through a private EventBus, and StorageManager's path
 * checks.
 */
package com.dirchooser.library.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.greenrobot.event.EventBus;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.savemms.Device;
import com.alretec.savemms.ui.MyPreferenceActivity;
import com.alretec.util.Preferences;
import com.dirchooser.library.chooser.event.CurrentDirectoryChangedEvent;
import com.dirchooser.library.chooser.event.OperationNotAllowedEvent;
import com.dirchooser.library.chooser.exception.DirectoryExistsException;
import com.dirchooser.library.chooser.exception.DirectoryNotWritableException;
import com.dirchooser.library.chooser.manager.StorageManager;
import com.dirchooser.resources.R;
import com.dirchooser.library.chooser.controller.DirectoryNavigator;
import com.dirchooser.library.chooser.loader.DirectoryCreator;
import com.dirchooser.library.chooser.model.DirectoryState;
import com.dirchooser.library.chooser.ui.DirectoryChooserFragment;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The directory chooser as the settings screen of ui.MyPreferenceActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChooserJobTest {

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ActivityController<MyPreferenceActivity> controller;
    DirectoryChooserFragment chooser;

    /**
     * Calls StorageManager's constructor by reflection with the secondary-storage string, whose
     * entries are separated by ":"; null means there is no secondary storage.
     */
    static StorageManager storage(String secondaryStorage) {
        return ReflectionHelpers.callConstructor(StorageManager.class,
                ClassParameter.from(String.class, secondaryStorage));
    }

    /** Settings (pro) -> destination entry -> the chooser on folder, with this storage. */
    void open(File folder, StorageManager storage) throws Exception {
        Preferences.putBoolean(Device.app(), "proVersionActivatedPref", true);
        Preferences.putString(Device.app(), "destinationFolderPref", folder.getPath());
        controller = Robolectric.buildActivity(MyPreferenceActivity.class,
                new Intent(Device.app(), MyPreferenceActivity.class)).setup();
        FragmentManager fm = controller.get().getFragmentManager();
        // Registered before the tap, so the chooser gets this storage from its creation onward;
        // false limits the callback to this fragment manager, not child managers.
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                if (f instanceof DirectoryChooserFragment) {
                    // Replaces the chooser's private fileManager field by name.
                    ReflectionHelpers.setField(f, "fileManager", storage);
                }
            }
        }, false);
        // The settings fragment sits in the activity's content view.
        PreferenceFragment settings = (PreferenceFragment) fm.findFragmentById(android.R.id.content);
        settings.findPreference("destinationFolderPref").performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is found by the tag it was added with.
        chooser = (DirectoryChooserFragment) fm.findFragmentByTag("RDC");
    }

    View view(int id) {
        return chooser.getView().findViewById(id);
    }

    List<String> rows() {
        // The rows are the children of the recycler view's first child; each row is a TextView.
        ViewGroup rows = (ViewGroup) ((ViewGroup) view(R.id.my_recycler_view1)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return names;
    }

    void waitFor(BooleanSupplier done) throws Exception {
        try {
            new Device().runUntil(done);
        } catch (AssertionError timedOut) {
            // the asserts that follow say what is wrong
        }
    }

    /** Waits for the listing, then checks the folder on screen and its rows. */
    void shows(File folder, String... names) throws Exception {
        List<String> expected = Arrays.asList(names);
        // Waits until the rows equal the expected list exactly, so the asserts below see the
        // finished listing.
        waitFor(() -> rows().equals(expected));
        // The info text must show the same folder as its path.
        assertEquals(folder.getPath(), Device.text(chooser.getView(), R.id.info_text));
        assertEquals(expected, rows());
    }

    void tap(String row) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) view(R.id.my_recycler_view1)).getChildAt(0);
        // A name not on screen gives index -1; getChildAt then returns null and the click throws.
        rows.getChildAt(rows().indexOf(row)).performClick();
    }

    void createFolder(String name) {
        // The action button opens an AlertDialog whose view is the name field; the positive button
        // confirms.
        view(R.id.action_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for a toast after the given count and checks it refuses the operation. */
    void refused(int before) throws Exception {
        waitFor(() -> ShadowToast.shownToastCount() > before);
        // Exactly one new toast, carrying the operation_not_allowed text.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(Device.app().getString(R.string.operation_not_allowed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseCreateAndSelect() throws Exception {
        File top = tmp.newFolder("Top");
        // Created in the order b, c, A, but listed as A, b, c after the parent row, and the plain
        // file notes.txt is not listed.
        for (String name : new String[] {"b", "c", "A"}) {
            new File(top, name).mkdir();
        }
        new File(top, "notes.txt").createNewFile();
        open(top, storage(null));
        shows(top, "../", "A", "b", "c");
        // With no secondary storage the tabs are hidden.
        assertEquals(View.GONE, view(R.id.tabs).getVisibility());

        tap("b");
        File b = new File(top, "b");
        shows(b, "../");
        createFolder("New");
        // The new folder appears in the listing and exists on disk.
        shows(b, "../", "New");
        assertTrue(new File(b, "New").isDirectory());

        tap("../");
        shows(top, "../", "A", "b", "c");
        view(R.id.select_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Select stores the folder on screen.
        assertEquals(top.getPath(), Preferences.getString(Device.app(), "destinationFolderPref", null));
    }

    @Test
    public void refusedOperationsToast() throws Exception {
        File top = tmp.newFolder("Top");
        new File(top, "Old").mkdir();
        new File(top, "Gone").mkdir();
        open(top, storage(null));
        shows(top, "../", "Gone", "Old");

        int toasts = ShadowToast.shownToastCount();
        createFolder("Old");
        // Creating a folder whose name already exists is refused with a toast.
        refused(toasts);

        // a folder that can no longer be read
        new File(top, "Gone").delete();
        toasts = ShadowToast.shownToastCount();
        tap("Gone");
        refused(toasts);
        // Tapping the vanished folder is refused, and the chooser stays on top with the same rows.
        shows(top, "../", "Gone", "Old");

        // a parent that can no longer be written
        File old = new File(top, "Old");
        tap("Old");
        shows(old, "../");
        // Deleted while it is the folder on screen, so creating in it is refused and nothing is
        // made.
        old.delete();
        toasts = ShadowToast.shownToastCount();
        createFolder("New");
        refused(toasts);
        assertFalse(new File(old, "New").exists());
    }

    @Test
    public void tabsSwitchBetweenStorages() throws Exception {
        File sd = tmp.newFolder("sd");
        new File(sd, "DCIM").mkdir();
        File primary = android.os.Environment.getExternalStorageDirectory();
        File start = new File(primary, "SaveMMS");
        // The missing first entry is passed over and sd becomes the secondary storage, so the tabs
        // show.
        open(start, storage("/missing:" + sd.getPath()));
        shows(start, "../");
        TabLayout tabs = (TabLayout) view(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());

        tabs.getChildAt(1).performClick();
        // The second tab switches to the secondary root.
        shows(sd, "../", "DCIM");
        tabs.getChildAt(0).performClick();
        // The first tab goes to the primary root rather than the start folder, so SaveMMS appears
        // as a row.
        waitFor(() -> rows().contains("SaveMMS"));
        assertEquals(primary.getPath(), Device.text(chooser.getView(), R.id.info_text));
        assertTrue(rows().contains("SaveMMS"));
    }

    @Test
    public void creatorReportsItsErrors() throws Exception {
        File parent = tmp.newFolder("p");
        new File(parent, "file").createNewFile();
        new File(parent, "dir").mkdir();
        // An existing plain file or directory of that name both give DirectoryExistsException.
        assertEquals(DirectoryExistsException.class, error(parent, "file"));
        assertEquals(DirectoryExistsException.class, error(parent, "dir"));
        // A name with a missing intermediate folder gives a plain IOException.
        assertEquals(IOException.class, error(parent, "missing/child"));
        // A parent that does not exist gives DirectoryNotWritableException.
        assertEquals(DirectoryNotWritableException.class, error(new File(parent, "gone"), "x"));

        TestObserver<File> created = new TestObserver<>();
        new DirectoryCreator().createDirectory(parent, "new").subscribe(created);
        // On success the creator emits the new directory once and completes.
        created.assertResult(new File(parent, "new"));
        assertTrue(new File(parent, "new").isDirectory());
    }

    static Class<?> error(File parent, String name) {
        TestObserver<File> observer = new TestObserver<>();
        new DirectoryCreator().createDirectory(parent, name).subscribe(observer);
        // No value may arrive; the first error's class is returned, and with no error get(0)
        // throws.
        observer.assertNoValues();
        return observer.errors().get(0).getClass();
    }

    @Test
    public void navigatorSetsTheParentEntry() throws Exception {
        Recorder recorder = new Recorder();
        EventBus bus = new EventBus();
        bus.register(recorder);
        DirectoryState state = new DirectoryState(bus);
        DirectoryNavigator navigator = new DirectoryNavigator(state, bus);
        File dir = tmp.newFolder("a", "b");

        // Opening a directory makes it current and sets the parent entry to its parent file, named
        // "../".
        navigator.open(dir);
        assertEquals(dir, state.getCurrent());
        assertEquals(dir.getParentFile(), state.getParentEntry());
        assertEquals("../", state.getParentEntry().getName());

        // Opening a missing folder keeps the current one and posts a refusal.
        navigator.open(new File(dir, "missing"));
        assertEquals(dir, state.getCurrent());

        File top = new File("/");
        navigator.open(top);
        // The root has no parent entry.
        assertNull(state.getParentEntry());
        // The events arrive in order: the first opening, the refusal, then the root.
        assertEquals(Arrays.asList(dir, "refused", top), recorder.events);
        // Ends the navigator's subscriptions so nothing runs after the test.
        navigator.clearSubscriptions();
    }

    /**
     * The greenrobot EventBus finds these handlers by their public onEvent methods, one for each
     * event type.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        public void onEvent(CurrentDirectoryChangedEvent e) {
            events.add(e.getDirectory());
        }

        public void onEvent(OperationNotAllowedEvent e) {
            events.add("refused");
        }
    }

    @Test
    public void storageManagerChecks() throws Exception {
        File primary = android.os.Environment.getExternalStorageDirectory();
        File sd = tmp.newFolder("sd");
        StorageManager none = storage(null);
        assertFalse(none.hasSecondaryStorage());
        // "/missing:" has no usable entry, so there is no secondary storage.
        assertFalse(storage("/missing:").hasSecondaryStorage());
        assertFalse(none.isOnSecondaryStorage(sd));

        // Empty and missing entries are passed over, so sd becomes the secondary root.
        StorageManager both = storage("/missing::" + sd.getPath() + ":" + primary.getPath());
        assertEquals(sd, both.getSecondaryRoot());
        assertEquals(primary, both.getPrimaryRoot());
        assertTrue(both.isOnPrimaryStorage(primary));
        assertTrue(both.isOnPrimaryStorage(new File(primary, "a/b")));
        // A sibling whose path only starts with the primary path, such as the primary path
        // followed by "x", is not on primary storage.
        assertFalse(both.isOnPrimaryStorage(new File(primary.getPath() + "x")));
        assertFalse(both.isOnPrimaryStorage(sd));
        assertTrue(both.isOnSecondaryStorage(new File(sd, "DCIM")));
        // A null file is on no storage.
        assertFalse(both.isOnSecondaryStorage(null));
    }
}
