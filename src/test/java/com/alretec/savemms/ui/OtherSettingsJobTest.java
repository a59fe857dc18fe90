/*
 * Drives the destination setting of MyPreferenceActivity. Tapping the destinationFolderPref entry
 * replaces the settings fragment with a DirectoryChooserFragment tagged "RDC". The test checks
 * that the stored folder is created and shown, that cancelling and reopening works, that choosing
 * the parent row stores the parent path and brings the settings back, and that destroying the
 * activity unregisters it from the default EventBus.
 */
package com.alretec.savemms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.alretec.savemms.Device;
import com.alretec.savemms.preferences.SettingsFragment;
import com.alretec.util.Preferences;
import com.dirchooser.resources.R;
import com.dirchooser.library.chooser.ui.DirectoryChooserFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Each test starts from Device.newProcess and gets its own temporary folder for the destination.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsJobTest {

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ActivityController<MyPreferenceActivity> controller;

    /** The user taps the destination entry and gets the chooser. */
    DirectoryChooserFragment chooseDestination() {
        // The controller must be set up before this is called; it reads the activity the test
        // built.
        MyPreferenceActivity activity = controller.get();
        assertTrue(activity.settingsFragment instanceof SettingsFragment);
        PreferenceFragment settings = (PreferenceFragment) activity.settingsFragment;
        settings.findPreference("destinationFolderPref").performClick(settings.getPreferenceScreen());
        // Idles the main looper so the fragment swap runs; afterwards settingsFragment is null and
        // the chooser is found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.settingsFragment);
        return (DirectoryChooserFragment) activity.getFragmentManager().findFragmentByTag("RDC");
    }

    @Test
    public void destinationIsChosenInTheDirectoryChooser() throws Exception {
        Preferences.putBoolean(Device.app(), "proVersionActivatedPref", true);
        // A nested path that does not exist yet; after the chooser opens it is a directory.
        File stored = new File(tmp.getRoot(), "Saved/Media");
        Preferences.putString(Device.app(), "destinationFolderPref", stored.getPath());
        controller = Robolectric.buildActivity(MyPreferenceActivity.class,
                new Intent(Device.app(), MyPreferenceActivity.class)).setup();

        DirectoryChooserFragment chooser = chooseDestination();
        assertTrue(stored.isDirectory());
        TextView shown = chooser.getView().findViewById(R.id.info_text);
        // The info text shows the current folder as its full path.
        assertEquals(stored.getPath(), shown.getText().toString());

        // Cancelling with a null dialog closes the chooser, so the entry can be tapped again.
        chooser.onCancel(null);
        shadowOf(Looper.getMainLooper()).idle();
        DirectoryChooserFragment again = chooseDestination();
        // The rows sit in the first child of the recycler view.
        ViewGroup rows = (ViewGroup) ((ViewGroup) again.getView().findViewById(R.id.my_recycler_view1)).getChildAt(0);
        // The stored folder is empty, so its only row is the parent entry; the listing loads
        // asynchronously, so the test waits for it.
        new Device().runUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        again.getView().findViewById(R.id.select_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Selecting while in the parent folder stores the parent path.
        assertEquals(stored.getParent(), Preferences.getString(Device.app(), "destinationFolderPref", null));
        // The settings fragment is back and the chooser is gone.
        assertTrue(controller.get().settingsFragment.isAdded());
        assertFalse(again.isAdded());

        controller.destroy();
        // After destroy the activity is no longer registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
