/*
 * Main screen. At creation it builds a SessionObserver and four presenters (grid, progress, prompt
 * and save button), each of which registers as a listener on that observer, and it records the
 * launch and the open time. Each onStart registers the activity on the default EventBus and asks
 * for permissions. Only once they are granted does the observer start, the alarm get scheduled and
 * billing refresh. onStop unregisters from the bus and stops the observer. Bus events store the
 * latest DataEvent, open a retry dialog, or show a thank-you banner. Activity results are split
 * between invite handling and billing.
 */
package com.alretec.savemms;


import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.gun0912.tedpermission.PermissionListener;
import com.alretec.savemms.alarm.AlarmScheduler;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.analytics.UserPropertyLogger;
import com.alretec.savemms.event.DataEvent;
import com.alretec.savemms.event.RetryEvent;
import com.alretec.savemms.event.SilentEvent;
import com.alretec.savemms.event.ThankYouEvent;
import com.alretec.savemms.inapp.InAppBilling;
import com.alretec.savemms.notification.BundleHolder;
import com.alretec.savemms.permission.PermissionHelper;
import com.alretec.savemms.presenter.LoadPresenter;
import com.alretec.savemms.presenter.ProgressPresenter;
import com.alretec.savemms.presenter.PromptPresenter;
import com.alretec.savemms.presenter.SaveButtonPresenter;
import com.alretec.savemms.presenter.SessionObserver;
import com.alretec.savemms.preferences.MyPreferenceActivity;
import com.alretec.savemms.session.SessionUtils;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.ModeTwoSession;
import com.alretec.savemms.update.UpdateChecker;
import com.alretec.savemms.view.NoMmsView;
import com.alretec.savemms.view.WaitingView;
import com.alretec.util.AppLogger;
import com.alretec.util.Preferences;
import com.dirchooser.library.chooser.util.EventBusUtils;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class DashboardActivity extends BaseActivity {

    /**
     * Holds the most recent DataEvent delivered on the main thread; it stays null until the first
     * one arrives.
     */
    DataEvent lastDataEvent;
    PromptPresenter promptPresenter;
    LoadPresenter gridController;
    ProgressPresenter progressController;
    SaveButtonPresenter fabController;
    InAppBilling inAppHelper;
    BundleHolder launchParams;
    SessionObserver sessionObserver;
    /**
     * Granting permissions starts the session flow. Denying them leaves the grid showing the
     * no-MMS view with a permission message, so nothing is loaded.
     */
    PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            AnalyticsEvents.logPermissionsGranted(DashboardActivity.this);
            onPermissionsGranted();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            AnalyticsEvents.logPermissionDenied(DashboardActivity.this, deniedPermissions);
            gridController.showNoMms(R.string.pemission_required);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);
        AnalyticsEvents.logViewHome(this);

        checkForUpdate();
        recordLaunch();
        // inAppHelper and sessionObserver must exist before the setup calls below, because the
        // presenters are given them or registered on them.
        inAppHelper = new InAppBilling(this);
        sessionObserver = new SessionObserver(this);

        // Each setup call adds its presenter to sessionObserver, so this order is also the order
        // in which the listeners are registered.
        setupGridController();
        setupProgressController();
        setupPromptPresenter();
        // This must run after setupPromptPresenter, because SaveButtonPresenter is given
        // promptPresenter.
        setupFabController();

        UserPropertyLogger.setProProperty(this, AppPreferences.isProVersionActivated(this));
        // Intent.getExtras() returns null when the launching intent has no extras, so BundleHolder
        // may receive null.
        launchParams = new BundleHolder(getIntent().getExtras());
        AppPreferences.updateLastOpenTime(this);
    }

    private void setupPromptPresenter() {
        promptPresenter = new PromptPresenter(this, inAppHelper);
        sessionObserver.addListener(promptPresenter);
    }

    private void setupGridController() {
        WaitingView waitingView = (WaitingView) findViewById(R.id.waitingView2);
        GridView grid = (GridView) findViewById(R.id.gv);
        NoMmsView noMmsView = (NoMmsView) findViewById(R.id.noMmsView);
        gridController = new LoadPresenter(this, grid, waitingView, noMmsView);
        sessionObserver.addListener(gridController);
    }

    private void setupFabController() {
        FloatingActionButton button = (FloatingActionButton) findViewById(R.id.action_button);
        fabController = new SaveButtonPresenter(this, button, promptPresenter);
        sessionObserver.addListener(fabController);
    }

    private void setupProgressController() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.indeterminateBar);
        progressController = new ProgressPresenter(this, bar, getSupportActionBar());
        sessionObserver.addListener(progressController);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // screen is started.
        EventBusUtils.register(EventBus.getDefault(), this);
        // Runs on every start, so returning to this screen asks for permissions again and, once
        // they are granted, starts the observer again.
        requestPermissions();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.unregister(EventBus.getDefault(), this);
        // The observer stops whenever the screen is hidden and starts again only through the next
        // permission grant.
        sessionObserver.stop();
    }

    private void checkForUpdate() {
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.check();
    }

    private void requestPermissions() {
        PermissionHelper.requestPermissions(this, permissionCallback);
    }

    private void onPermissionsGranted() {
        startLifecycle();
        scheduleAlarm();
        inAppHelper.refresh();
    }

    private void scheduleAlarm() {
        AlarmScheduler alarmScheduler = new AlarmScheduler();
        alarmScheduler.scheduleAlarm(this);
    }

    /**
     * Runs on every onCreate, which includes recreation after a configuration change, so the count
     * can rise more than once per user visit. The first-launch flag is cleared on the first
     * creation.
     */
    public void recordLaunch() {
        AppPreferences.incrementLaunchCount(this);
        if (Preferences.isFirstLaunch(this)) {
            Preferences.setFirstLaunch(this, false);
        }
    }

    private void startLifecycle() {
        sessionObserver.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu, R.string.settings, R.drawable.ic_action_settings, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matches the id that onCreateOptionsMenu used, R.string.settings, which also serves as
        // the item's title.
        if (item.getItemId() == R.string.settings) {
            openSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openSettings() {
        Intent i = new Intent(this, MyPreferenceActivity.class);
        this.startActivity(i);
    }

    /**
     * EventBus finds handlers by the onEventMainThread name and calls them on the main thread.
     */
    public void onEventMainThread(DataEvent event) {
        lastDataEvent = event;
    }

    public void onEventMainThread(SilentEvent event) {
    }

    public void onEventMainThread(RetryEvent event) {
        promptPresenter.showRetryDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
        AppLogger.log("TAG", "result : " + resultCode);
        // result of the app invitation screen
        if (requestCode == 440) {
            // On success the number of invitation ids is logged and the invite flag is set to
            // true. Any other result code only writes a debug log entry.
            if (resultCode == Activity.RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, intentResult);
                AnalyticsEvents.logInviteSent(this, ids.length);
                AppPreferences.markSilentInviteDone(this);
                for (String id : ids) {
                    Log.d("TAG", "onActivityResult: sent invitation " + id);
                }
            } else {
                // Sending failed or it was canceled
                Log.d("TAG", "error");
            }
        } else {
            if (intentResult != null) {
                AppLogger.log("TAG", "onActivityResult Data : " + intentResult.toString());
            }
            // Billing gets the first chance at every other request code, and only results it did
            // not handle reach the superclass.
            boolean handled = inAppHelper.handleActivityResult(requestCode, resultCode, intentResult);
            if (!handled)
                super.onActivityResult(requestCode, resultCode, intentResult);
        }
    }

    @Override
    protected void onDestroy() {
        // The billing helper is released before the superclass teardown runs.
        if (inAppHelper != null) {
            inAppHelper.release();
        }
        super.onDestroy();
    }

    /**
     * If the stored session is in mode four, it is replaced by a ModeTwoSession sized from the
     * application-wide MMS list; 5 items gives ModeTwoSession(5). The thank-you banner is shown
     * whatever the mode.
     */
    public void onEventMainThread(ThankYouEvent event) {
        SessionPreferences sessionManager = new SessionPreferences(this);
        if (SessionUtils.isModeFour(sessionManager.loadSession())) {
            SaveMmsApplication application = SaveMmsApplication.from(this);
            sessionManager.saveSession(new ModeTwoSession(application.getMmsList().size()));
        }
        // The value Style.CONFIRM selects the holoGreenLight branch of showMessage, and 2000 is passed as the
        // time.
        showMessage(getString(R.string.thank_you), 2000, Style.CONFIRM);
    }

}
