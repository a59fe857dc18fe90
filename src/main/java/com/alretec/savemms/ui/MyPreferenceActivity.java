package com.alretec.savemms.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ap;
import android.support.v7.a.e;
import android.util.Log;

import com.alretec.util.PreferenceUtils;
import com.alretec.savemms.b.BrowseEvent;
import com.alretec.savemms.b.ChooseFolderEvent;
import com.alretec.savemms.c.FolderChooser;

import java.io.File;

public class MyPreferenceActivity extends e {


    FolderChooser folderChooser;

    File destinationFolder;

    Fragment browserFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TAG", "result : " + resultCode);
        if (data != null) {
            Log.d("TAG", "onActivityResult Data : " + data.toString());
        }

        // Results the folder chooser does not claim go on to the default handling.
        if (!folderChooser.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        ap.a(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        com.e.a.a.i.a_2.a(a.a.a.c.a(), this);

        initDestinationFolder();

        g().a(true);

        showFileBrowser();


    }

    @Override
    protected void onDestroy() {

        // Created in onCreate, so it is set for the whole activity lifetime; released before the
        // superclass teardown.
        folderChooser.dispose();

        super.onDestroy();
    }

    // Event bus callbacks, looked up by the name "onEvent".
    public void onEvent(com.e.a.a.b.d c) {

        showFileBrowser();
    }


    public void onEvent(com.e.a.a.b.e c) {

        // Stored so the next initDestinationFolder starts from the chosen folder.
        PreferenceUtils.putString(this, "destinationFolderPref", c.a().getAbsolutePath());

        destinationFolder = c.a();

        showFileBrowser();
    }

    public void onEvent(BrowseEvent c) {

        hideFileBrowser();

        // mkdirs also creates missing parent folders.
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }

        com.e.a.a.h.c rdc = com.e.a.a.h.c.a(destinationFolder);

        f().a().a(android.R.id.content, rdc, "RDC").a();

    }


    public void onEvent(ChooseFolderEvent c) {

        folderChooser.launch(this, "YOUR_KEY_HERE");

    }

    private void initDestinationFolder() {

        // Must be set before onActivityResult, onDestroy or a ChooseFolderEvent, which use it
        // without a null check.
        folderChooser = new FolderChooser(this);

        folderChooser.setup();

        File f = Environment.getExternalStorageDirectory();
        File f2 = new File(f, "SaveMMS");


        // With no stored preference, the default is "SaveMMS" under the external storage root.
        String path = PreferenceUtils.getString(this, "destinationFolderPref", f2.getAbsolutePath());


        destinationFolder = new File(path);

    }


    /**
     * Each call adds a new fragment; the field keeps only the latest, which is the only one
     * hideFileBrowser removes.
     */
    private void showFileBrowser() {

        browserFragment = new BrowserFragment();
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, browserFragment)
                .commit();

        // Paired with the call in hideFileBrowser for the same fragment.
        com.e.a.a.i.a_2.a(a.a.a.c.a(), browserFragment);

    }

    private void hideFileBrowser() {

        if (browserFragment != null) {
            getFragmentManager().beginTransaction()
                    .remove(browserFragment)
                    .commit();

            com.e.a.a.i.a_2.b(a.a.a.c.a(), browserFragment);

            // Cleared so a second hide does nothing.
            browserFragment = null;
        }

    }


}
