/*
 * Drives the dashboard through the prompts that follow a save by writing sessions straight into
 * the app's session preferences, then checking the dialogs, overlay, started intents, stored flags
 * and analytics events that result. Each test starts from a fresh event bus, the sample MMS device
 * and granted permissions, and waits until the initial load has moved the session to mode 2. Mode
 * 4 sessions open the after-save dialogs, while purchases go through the activity's in-app helper.
 * Dialogs are read back with ShadowDialog.getLatestDialog after each tap, so every step depends on
 * the one before it.
 */
package com.alretec.savemms;

import static com.alretec.savemms.Device.click;
import static com.alretec.savemms.Device.lastParams;
import static com.alretec.savemms.Device.s;
import static com.alretec.savemms.Device.serveRemoteConfig;
import static com.alretec.savemms.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.savemms.session.Session;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.ModeFourSession;
import com.alretec.savemms.session.types.ModeTwoSession;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J7, J8, J13, J14 on the dashboard: prompts after a save, the showcase, purchases, the invite. */
@RunWith(RobolectricTestRunner.class)
public class PromptJobTest {

    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;
    private SessionPreferences sessions;

    @Before
    public void start() throws Exception {
        Device.newProcess();
        Device device = new Device().addParts(Device.SAMPLE);
        Device.grantPermissions();
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        sessions = SaveMmsApplication.from(activity).getSessionManager();
        // The load runs in started services, so idling the activity alone is not enough; runUntil
        // keeps starting them until the stored mode reaches 2, which is the state every test
        // begins from.
        device.runUntil(() -> sessions.loadSession().mode == 2);
    }

    @After
    public void stop() {
        // Runs the activity's remaining lifecycle so that its subscribers and dialogs do not carry
        // over into the next test's process reset.
        controller.pause().stop().destroy();
    }

    @Test
    public void partialSaveCtaBuysTheChosenPriceAndRetryBuysItAgain() throws Exception {
        // The three SKUs cost 3, 1 and 2; the price dialog's first button shows the cheapest, so
        // cta1 must read "1 EUR" and choose features_vip_platinium.
        AppPreferences.setMmsSavedCount(activity, 2);
        storeSku("features_vip_gold", 3);
        storeSku("features_vip_platinium", 1);
        storeSku("54385435fjls432423.fdlkjd34412", 2);
        AppPreferences.setHasMultiplePrices(activity, true);
        // The multiple-prices flag and the remote value select_your_price together are what make
        // the partial-save CTA open the price dialog.
        serveRemoteConfig("{\"select_your_price\": true}");

        sessions.saveSession(new ModeFourSession(5));
        Dialog partial = ShadowDialog.getLatestDialog();
        // The description is formatted with the stored saved count 2 and 3.
        assertEquals(activity.getString(R.string.saved_dialog_description, 2, 3), text(partial, R.id.description));
        click(partial, R.id.cta);
        Dialog prices = ShadowDialog.getLatestDialog();
        assertEquals("1 EUR", text(prices, R.id.cta1));
        click(prices, R.id.cta1);

        // No billing service here: the purchase fails and the retry dialog buys the same SKU again.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.transaction_error), text(retry, R.id.title));
        click(retry, R.id.cta);
        Dialog again = ShadowDialog.getLatestDialog();
        // Retry has to build a new dialog with the same title, which shows that the failed
        // purchase ran a second time instead of the old dialog staying up.
        assertNotSame(retry, again);
        assertEquals(activity.getString(R.string.transaction_error), text(again, R.id.title));
        assertEquals("features_vip_platinium", activity.inAppHelper.getPendingSku());
        assertEquals("retry_transaction", lastParams("purchase_clicked").getString("from"));
        assertFalse(AppPreferences.isProVersionActivated(activity));
    }

    @Test
    public void confirmedPurchaseMakesProThanksAndTurnsModeFourToTwo() {
        sessions.saveSession(new ModeFourSession(3));
        activity.inAppHelper.onProductPurchased("54385435fjls432423.fdlkjd34412", null);
        // The switch from mode 4 to 2 and the thanks message are posted to the main looper, so
        // nothing is visible until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.isProVersionActivated(activity));
        Session session = sessions.loadSession();
        assertEquals(2, session.mode);
        // The purchase changes only the mode; the attachment count of 3 is kept.
        assertEquals(3, session.attachmentCount);
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.thank_you)));
    }

    @Test
    public void onlyTheAppsOwnProductsMakePro() {
        // Play's unsigned result for its test product, which nothing here asked for
        Intent result = new Intent().putExtra(Constants.RESPONSE_CODE, Constants.BILLING_RESPONSE_RESULT_OK)
                .putExtra(Constants.INAPP_PURCHASE_DATA, "{\"productId\": \"android.test.purchased\", "
                        + "\"purchaseToken\": \"inapp:com.alretec.savemms:android.test.purchased\", \"purchaseTime\": 0}")
                .putExtra(Constants.RESPONSE_INAPP_SIGNATURE, "");
        // Feeds a billing result straight into the activity's result handler; its product was
        // never requested and its signature is empty, so pro must stay off.
        activity.onActivityResult(32459, Activity.RESULT_OK, result);
        assertFalse(AppPreferences.isProVersionActivated(activity));

        activity.inAppHelper.onProductPurchased("features_vip_gold", null);
        assertTrue(AppPreferences.isProVersionActivated(activity));
    }

    @Test
    public void showcaseOnSaveButtonInModeTwoUntilTouched() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The showcase overlay is added last to the content view, so the last child is taken to be
        // it.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(hasText(overlay, activity.getString(R.string.showcase_title)));
        assertFalse(AppPreferences.isShowcaseShown(activity));

        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A single ACTION_DOWN both removes the overlay and sets the shown flag.
        assertEquals(-1, content.indexOfChild(overlay));
        assertTrue(AppPreferences.isShowcaseShown(activity));

        int children = content.getChildCount();
        sessions.saveSession(new ModeFourSession(3));
        sessions.saveSession(new ModeTwoSession(3));
        // Going through mode 4 and back to mode 2 would add the overlay again if the flag were
        // ignored; an unchanged child count shows it was not.
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void inviteCtaSendsTheInviteAndResult440MarksItDoneThenRateOpensTheStore() {
        // Marking auto-save as clicked makes the mode 4 dialog offer the invite instead of other
        // prompts.
        AppPreferences.markAutoSaveClicked(activity);
        sessions.saveSession(new ModeFourSession(3));
        click(ShadowDialog.getLatestDialog(), R.id.cta);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(440, started.requestCode);
        Intent invite = started.intent;
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.getAction());
        assertEquals(activity.getString(R.string.invite_friends_family),
                invite.getCharSequenceExtra(AppInviteInvitation.EXTRA_TITLE).toString());
        assertEquals(activity.getString(R.string.app_invite_message),
                invite.getCharSequenceExtra(AppInviteInvitation.EXTRA_MESSAGE).toString());
        assertEquals(activity.getString(R.string.app_invite_email_subject),
                invite.getStringExtra(AppInviteInvitation.EXTRA_EMAIL_SUBJECT));
        int[] parts = {R.string.email_part1, R.string.email_part2, R.string.email_part3, R.string.email_part4,
                R.string.email_part5, R.string.email_part6, R.string.email_part7, R.string.email_part8,
                R.string.email_part9, R.string.email_part10, R.string.email_part11};
        // This array has ten entries and parts has eleven, so the loop interleaves them: part1,
        // app_name, part2, title, part3, and so on up to footer, part11. The email string appears
        // twice, in slots 8 and 9.
        String[] content = {s(R.string.app_name), s(R.string.emailcontent_title), s(R.string.emailcontent_subtitle),
                "https://lh3.googleusercontent.com/XCWpSjXnBKT-z9f7k-TkT-CR_RTatyX2Z-V0_LCrXN9CzC85L1VEEchKE03_JN6z81g=w600-rw",
                s(R.string.emailcontent_description), s(R.string.emailcontent_cta), s(R.string.emailcontent_havequestion),
                s(R.string.emailcontent_email), s(R.string.emailcontent_email), s(R.string.emailcontent_footer)};
        StringBuilder html = new StringBuilder(s(parts[0]));
        for (int i = 0; i < content.length; i++) {
            html.append(content[i]).append(s(parts[i + 1]));
        }
        assertEquals(html.toString(), invite.getStringExtra(AppInviteInvitation.EXTRA_EMAIL_HTML));

        Intent result = new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[]{"i1", "i2"});
        // A cancelled result with two invitation ids must neither set the done flag nor log
        // invite_sent.
        shadowOf(activity).receiveResult(invite, Activity.RESULT_CANCELED, result);
        assertFalse(AppPreferences.isSilentInviteDone(activity));
        assertFalse(FirebaseAnalytics.getInstance(activity).getLoggedEvents().contains("invite_sent"));
        shadowOf(activity).receiveResult(invite, Activity.RESULT_OK, result);
        assertTrue(AppPreferences.isSilentInviteDone(activity));
        // The logged count is the number of returned ids, here two.
        assertEquals(2, lastParams("invite_sent").getInt("count"));

        sessions.saveSession(new ModeTwoSession(3));
        // Once the invite is done, the next switch into mode 4 offers rating instead.
        sessions.saveSession(new ModeFourSession(3));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(s(R.string.rate_dialog_title), text(rate, R.id.title));
        click(rate, R.id.cta);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.alretec.savemms", store.getDataString());
        // The store intent opens the app's own market page, and the tap alone sets the rated flag.
        assertTrue(AppPreferences.isPlayStoreRated(activity));
    }

    private void storeSku(String id, int price) throws Exception {
        // Builds the Play JSON for one SKU: a price of 3 becomes "3 EUR" and 3000000 micros, and
        // the L suffix keeps that product a long.
        AppPreferences.setSkuDetails(activity, id, new SkuDetails(new JSONObject().put("productId", id)
                .put("type", "inapp").put("price", price + " EUR").put("price_amount_micros", price * 1000000L)));
    }

    /**
     * Depth-first search through the view tree. contentEquals compares only the characters, so
     * styled text still matches, and any view that is neither a TextView nor a ViewGroup returns
     * false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
