/*
 * Settings screen that shows a SettingsFragment and, on a ChooseDestinationEvent, swaps it for a
 * directory chooser, putting it back once the chooser reports a selection or a cancel. The chosen
 * folder is saved under "destinationFolderPref" and read back in onCreate, with SaveMMS on
 * external storage as the default. The activity joins the default event bus in onCreate, and each
 * settings fragment joins it while shown; onDestroy takes both off. An in-app billing helper is
 * set up in onCreate, gets first look at activity results and is released on destroy.
 */
package com.alretec.savemms.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import de.greenrobot.event.EventBus;

import com.alretec.util.Preferences;
import com.alretec.savemms.events.ChooseDestinationEvent;
import com.alretec.savemms.events.PurchaseRequestEvent;
import com.alretec.savemms.inapp.InAppBilling;
import com.alretec.savemms.preferences.SettingsFragment;
import com.dirchooser.library.chooser.event.ChooserCancelledEvent;
import com.dirchooser.library.chooser.event.DirectorySelectedEvent;
import com.dirchooser.library.chooser.util.EventBusUtils;
import com.dirchooser.library.chooser.ui.DirectoryChooserFragment;

import java.io.File;

public class MyPreferenceActivity extends AppCompatActivity {


    InAppBilling folderChooser;

    File destinationFolder;

    Fragment settingsFragment;

    /**
     * Results go to the billing helper first, and the default handling runs only when it reports
     * them as not its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TAG", "result : " + resultCode);
        if (data != null) {
            Log.d("TAG", "onActivityResult Data : " + data.toString());
        }

        if (!folderChooser.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back always goes up to the parent activity, even while the directory chooser is on screen.
     */
    @Override
    public void onBackPressed() {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        EventBusUtils.register(EventBus.getDefault(), this);

        initDestinationFolder();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showSettingsFragment();


    }

    @Override
    protected void onDestroy() {

        folderChooser.release();
        // The settings fragment was registered on its own, so it is taken off the bus here as well
        // as the activity.
        EventBusUtils.unregister(EventBus.getDefault(), settingsFragment);
        EventBusUtils.unregister(EventBus.getDefault(), this);

        super.onDestroy();
    }

    // Event bus callbacks, looked up by the name "onEvent".
    public void onEvent(ChooserCancelledEvent event) {

        showSettingsFragment();
    }


    public void onEvent(DirectorySelectedEvent event) {

        // Saved so that the next onCreate starts from this folder instead of the default.
        Preferences.putString(this, "destinationFolderPref", event.getDirectory().getAbsolutePath());

        destinationFolder = event.getDirectory();

        showSettingsFragment();
    }

    public void onEvent(ChooseDestinationEvent event) {

        // The settings fragment comes off before the chooser is added to the same content view, so
        // only one of them is shown.
        removeSettingsFragment();

        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }

        DirectoryChooserFragment rdc = DirectoryChooserFragment.newInstance(destinationFolder);

        getSupportFragmentManager().beginTransaction().add(android.R.id.content, rdc, "RDC").commit();

    }


    public void onEvent(PurchaseRequestEvent event) {

        folderChooser.purchase(this, "YOUR_KEY_HERE");

    }

    private void initDestinationFolder() {

        // Must be set before onActivityResult, onDestroy or a PurchaseRequestEvent, which use it
        // without a null check.
        folderChooser = new InAppBilling(this);

        folderChooser.setup();

        File externalStorageDir = Environment.getExternalStorageDirectory();
        File defaultDestinationFolder = new File(externalStorageDir, "SaveMMS");


        // Example: with nothing saved yet, path is the absolute path of a SaveMMS folder under the
        // external storage root.
        String path = Preferences.getString(this, "destinationFolderPref", defaultDestinationFolder.getAbsolutePath());


        destinationFolder = new File(path);

    }


    /**
     * Each call replaces the fragment shown before, so only one is ever added.
     */
    private void showSettingsFragment() {

        removeSettingsFragment();
        settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, settingsFragment)
                .commit();

        // Paired with the call in removeSettingsFragment for the same fragment.
        EventBusUtils.register(EventBus.getDefault(), settingsFragment);

    }

    private void removeSettingsFragment() {

        if (settingsFragment != null) {
            getFragmentManager().beginTransaction()
                    .remove(settingsFragment)
                    .commit();

            EventBusUtils.unregister(EventBus.getDefault(), settingsFragment);

            // Cleared so that a repeat call does nothing and onDestroy has no stale fragment to
            // unregister.
            settingsFragment = null;
        }

    }


}
