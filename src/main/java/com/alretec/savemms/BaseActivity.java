/*
 * Base for the app's activities. At creation it enables a window progress feature, disables
 * AppLogger, sets the action bar title and initializes the ad SDK. It cancels queued Crouton
 * banners at creation, stop and destroy, so messages do not carry over between screens. Subclasses
 * get showMessage for coloured banners, action bar setup that shows the Up arrow everywhere except
 * DashboardActivity, and a helper that adds always-visible menu items.
 */
package com.alretec.savemms;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.ads.MobileAds;
import com.alretec.util.AppLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // request to show the progress on the action bar
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The window feature is requested before super.onCreate because Android accepts feature
        // requests only before any content is added.
        super.onCreate(savedInstanceState);

        // The indeterminate spinner starts hidden and stays hidden until a subclass turns it on.
        setProgressBarIndeterminateVisibility(false);
        // Runs on every activity creation, so logging stays off in every subclass.
        AppLogger.setEnabled(false);

        Crouton.cancelAllCroutons();

        // set the action bar title
        setActionBarTitle(getString(R.string.action_bar_subtitle));

        // Runs for each activity that is created, and passes the application context so that
        // initialization is not tied to this activity.
        MobileAds.initialize(getApplicationContext(), getString(R.string.adbmob_publish_id));


    }

    @Override
    protected void onStop() {
        Crouton.cancelAllCroutons();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }


    /**
     * The style is compared by identity with == and never used directly. time becomes the banner
     * duration, and every branch uses a wrap-content height.
     */
    public void showMessage(String message, int time, Style style) {
        // Any style other than ALERT or CONFIRM, including null, falls through to the holoBlueLight
        // branch.
        Crouton.makeText(this, message,
                style == Style.ALERT ? new Style.Builder().setDuration(time)
                                .setBackgroundColorValue(Style.holoRedLight)
                                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).build()
                        : style == Style.CONFIRM ? new Style.Builder().setDuration(time)
                                .setBackgroundColorValue(Style.holoGreenLight)
                                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).build()
                        : new Style.Builder().setDuration(time)
                                .setBackgroundColorValue(Style.holoBlueLight)
                                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).build()).show();
    }

    /**
     * Calls getSupportActionBar() without a null check, so callers must make sure an action bar
     * exists. The Up arrow is hidden only on DashboardActivity.
     */
    protected void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        if (this instanceof DashboardActivity) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // configureActionBar has no null check of its own, and here it is reached only when
        // getSupportActionBar() returned non-null.
        if (actionBar != null) {
            // A null or empty title keeps the current title, but configureActionBar still runs.
            if (!TextUtils.isEmpty(title))
                actionBar.setTitle(title);
            configureActionBar();
        }
    }

    /**
     * id is passed both as the item id and as the title resource, so it must be a string resource,
     * as with R.string.settings.
     */
    protected MenuItem addMenuItem(Menu menu, int id, int iconId, boolean withText) {
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, id);
        item.setIcon(iconId);

        if (withText) {
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } else {
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return item;
    }


}
