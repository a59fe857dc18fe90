/*
 * Exercises the settings screen of MyPreferenceActivity. open builds the activity and keeps its
 * controller; pref and tap always read the current settingsFragment, since the activity drops and
 * rebuilds it around the folder picker. Without pro, the options are disabled and the purchase
 * ends in the retry dialog. A remote config flag can show a call-to-action dialog first. Picking a
 * document tree stores its URI and resets the backed-up range and session mode. Each check box
 * logs an analytics event, and some of them reset that range.
 */
package com.alretec.savemms.preferences;

import static com.alretec.savemms.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.greenrobot.event.EventBus;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.DashboardActivity;
import com.alretec.savemms.Device;
import com.alretec.savemms.R;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.ModeFourSession;
import com.alretec.util.Preferences;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each test starts from Device.newProcess and reads analytics through
 * FirebaseAnalytics.getInstance.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /**
     * Keys disabled for users without pro and enabled with it; privacyPref is not among them and
     * stays enabled in both cases.
     */
    static final String[] OPTIONS = {"destinationFolderPref", "automaticSavePref", "adsPref",
            "enhancedNamePref", "saveReceivedOnlyPref", "saveNewestOnly"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final Context app = Device.app();
    /**
     * Kept so pref and tap reach the live activity and a test can destroy it.
     */
    ActivityController<MyPreferenceActivity> controller;

    MyPreferenceActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MyPreferenceActivity.class, intent).setup();
        return controller.get();
    }

    Preference pref(String key) {
        // Read on each call because the activity sets the field to null while the picker is open
        // and assigns a new fragment afterwards.
        PreferenceFragment fragment = (PreferenceFragment) controller.get().settingsFragment;
        return fragment.findPreference(key);
    }

    /** The user taps the entry. */
    void tap(String key) {
        PreferenceFragment fragment = (PreferenceFragment) controller.get().settingsFragment;
        // Clicking through the preference screen runs the same click handling a real tap would.
        pref(key).performClick(fragment.getPreferenceScreen());
    }

    List<String> events() {
        return FirebaseAnalytics.getInstance(app).getLoggedEvents();
    }

    void setPro() {
        Preferences.putBoolean(app, "proVersionActivatedPref", true);
    }

    /** Nothing is paid here: the purchase fails and the retry dialog shows. */
    void retryDialogShown() {
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // The description text identifies this dialog as the retry dialog.
        assertEquals(app.getString(R.string.retry_description), text(retry, R.id.description));
        assertFalse(AppPreferences.isProVersionActivated(app));
    }

    @Test
    public void dashboardOpensSettingsNotProThePurchaseFails() {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        shadowOf(dashboard.get()).clickMenuItem(R.string.settings);
        // The intent the settings menu item started, later used to open the settings screen.
        Intent intent = shadowOf(dashboard.get()).getNextStartedActivity();
        // Paused and stopped, as when the settings screen covers the dashboard.
        dashboard.pause().stop();
        MyPreferenceActivity activity = open(intent);

        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        for (String key : OPTIONS) {
            assertFalse(key, pref(key).isEnabled());
        }
        assertTrue(pref("privacyPref").isEnabled());

        tap("proVersionActivatedPref");
        // The last two events, in order: the tap, then the purchase start.
        assertEquals("[purchase_clicked, in_app_purchase_start]",
                events().subList(events().size() - 2, events().size()).toString());
        retryDialogShown();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Going back finishes settings and starts the dashboard again.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dashboard.destroy();
    }

    @Test
    public void ctaDialogComesFirstWhenRemoteConfigSaysSo() throws Exception {
        Device.serveRemoteConfig("{\"settings_cta_before_inapp\": true}");
        // Stored SKU details supply the price shown in the call-to-action text, formatted as
        // "(1.99 USD)".
        AppPreferences.setSkuDetails(app, "54385435fjls432423.fdlkjd34412", new SkuDetails(new JSONObject(
                "{productId: 'pro', title: 'Pro', type: 'inapp', price: '1.99 USD', price_currency_code: 'USD', price_amount_micros: 1990000}")));
        open(null);

        tap("proVersionActivatedPref");
        Dialog cta = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.settings_cta_dialog_description, "(1.99 USD)"),
                text(cta, R.id.description));
        // Declining closes the dialog and logs purchase_declined without starting a purchase.
        cta.findViewById(R.id.no).performClick();
        assertFalse(cta.isShowing());
        assertTrue(events().contains("purchase_declined"));
        assertFalse(events().contains("in_app_purchase_start"));

        tap("proVersionActivatedPref");
        cta = ShadowDialog.getLatestDialog();
        // cta1 starts the purchase, which then fails into the retry dialog.
        cta.findViewById(R.id.cta1).performClick();
        assertFalse(cta.isShowing());
        assertTrue(events().contains("in_app_purchase_start"));
        retryDialogShown();
    }

    @Test
    public void proEntriesEnabled() {
        setPro();
        open(null);
        for (String key : OPTIONS) {
            assertTrue(key, pref(key).isEnabled());
        }
        // With pro, the purchase entry's title and summary are changed.
        assertEquals(app.getString(R.string.pro_version_activated), pref("proVersionActivatedPref").getTitle());
        assertEquals(app.getString(R.string.enjoy), pref("proVersionActivatedPref").getSummary());
    }

    @Test
    public void destinationIsAChosenDocumentTree() throws Exception {
        setPro();
        // Mode four and a range of 2 to 7 are set first so the reset after picking a folder shows.
        new SessionPreferences(app).saveSession(new ModeFourSession(3));
        AppPreferences.setLatestMaxBackuped(app, 7);
        AppPreferences.setLatestMinBackuped(app, 2);
        MyPreferenceActivity activity = open(null);

        tap("destinationFolderPref");
        // The fragment is dropped while the picker is open.
        assertNull(activity.settingsFragment);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = started.intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        assertEquals(300, started.requestCode);
        Uri tree = Device.documentTree(tmp.getRoot(), "Pictures");
        // The picker returns the tree URI; idling runs the work posted in response.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        shadowOf(Looper.getMainLooper()).idle();

        // The picked tree's permission is persisted.
        assertEquals(tree, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(tree.toString(), AppPreferences.getNewStorageApiUri(app));
        assertEquals(-1, AppPreferences.getLatestMaxBackuped(app));
        assertEquals(Integer.MAX_VALUE, AppPreferences.getLatestMinBackuped(app));
        // Picking a folder also sets the session mode back to 2.
        assertEquals(2, Device.mode());
        // The summary shows the picked folder's name.
        assertEquals("Pictures", pref("destinationFolderPref").getSummary());

        // a double tap opens the picker twice, and both are cancelled
        PreferenceFragment shown = (PreferenceFragment) activity.settingsFragment;
        tap("destinationFolderPref");
        shown.findPreference("destinationFolderPref").performClick(shown.getPreferenceScreen());
        // Two pickers were started, and both are cancelled.
        for (int i = 0; i < 2; i++) {
            pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pictures", pref("destinationFolderPref").getSummary());
        // Cancelled picks leave the folder as it was and a single fragment in place.
        assertEquals(1, activity.getFragmentManager().getFragments().size());

        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        // Once destroyed, neither the activity nor its fragment remains registered on EventBus.
        assertFalse(EventBus.getDefault().isRegistered(activity.settingsFragment));
    }

    /** Taps the check box; returns the event it logged and its "activated" value. */
    String toggle(String key) {
        tap(key);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        int last = events().size() - 1;
        // The check box state must match the value stored under the same key.
        assertEquals(((CheckBoxPreference) pref(key)).isChecked(), Preferences.getBoolean(app, key, false));
        // The last event's name joined to its "activated" parameter, e.g. "auto_save=true".
        return events().get(last) + "=" + analytics.getLoggedParams().get(last).get("activated");
    }

    void setRange() {
        AppPreferences.setLatestMaxBackuped(app, 7);
        AppPreferences.setLatestMinBackuped(app, 2);
    }

    boolean rangeReset() {
        // -1 and Integer.MAX_VALUE mark an empty range, the same values a reset leaves.
        return AppPreferences.getLatestMaxBackuped(app) == -1
                && AppPreferences.getLatestMinBackuped(app) == Integer.MAX_VALUE;
    }

    @Test
    public void togglesAutoSaveSummaryAndPrivacy() {
        setPro();
        long saved = 1500000000000L;
        AppPreferences.setLastSavedTimestamp(app, saved);
        new SessionPreferences(app).saveSession(new ModeFourSession(3));
        MyPreferenceActivity activity = open(null);

        Locale locale = app.getResources().getConfiguration().locale;
        Date date = new Date(saved);
        // The summary appends the last save's medium date and time in the resources' locale.
        assertEquals(app.getString(R.string.preferences_autosave_summary) + " "
                + app.getString(R.string.preferences_autosave_latest,
                DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date),
                DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(date)),
                pref("automaticSavePref").getSummary());

        setRange();
        assertEquals("auto_save=true", toggle("automaticSavePref"));
        assertEquals("disable_ads=true", toggle("adsPref"));
        assertEquals("save_received=true", toggle("saveReceivedOnlyPref"));
        assertEquals("save_received=false", toggle("saveReceivedOnlyPref"));
        assertEquals("save_newest=true", toggle("saveNewestOnly"));
        // Turning newest-only on keeps the range and mode four.
        assertFalse(rangeReset());
        assertEquals(4, Device.mode());
        assertEquals("save_newest=false", toggle("saveNewestOnly"));
        // Turning it off resets the range.
        assertTrue(rangeReset());

        setRange();
        assertEquals("smart_file=true", toggle("enhancedNamePref"));
        // Switching the naming scheme resets the range and sets the mode back to 2.
        assertTrue(rangeReset());
        assertEquals(2, Device.mode());

        tap("privacyPref");
        // The privacy entry opens the policy page through an ACTION_VIEW intent.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://policy.example/privacy.html", browse.getDataString());
    }
}
