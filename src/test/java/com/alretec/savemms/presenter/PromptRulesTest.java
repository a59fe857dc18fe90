/*
 * Tests for PromptPresenter: which prompt shows after a mode change, in what order the prompts
 * come, what each one's buttons do, and how the price dialog lists the stored SKUs. Each test
 * builds a fresh Robolectric activity and a presenter with its own InAppBilling. The prompt helper
 * sizes the app's MMS list and then calls onModeChanged. It reports a dialog only when the latest
 * shown dialog changed. The assertions then read the presenter's billing and priceDialog fields,
 * the stored AppPreferences, and the analytics parameters from Device.lastParams.
 */
package com.alretec.savemms.presenter;

import static com.alretec.savemms.Device.click;
import static com.alretec.savemms.Device.newProcess;
import static com.alretec.savemms.Device.lastParams;
import static com.alretec.savemms.Device.s;
import static com.alretec.savemms.Device.serveRemoteConfig;
import static com.alretec.savemms.Device.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.inapp.InAppBilling;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.session.Session;
import com.alretec.savemms.session.types.ModeFourSession;
import com.alretec.savemms.session.types.ModeTwoSession;
import com.alretec.savemms.view.MultiChoiceDialog;
import com.alretec.util.Preferences;
import com.anjlab.android.iab.v3.SkuDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules behind the prompts: PromptPresenter's order, runPromotion's choice, the price dialog. */
@RunWith(RobolectricTestRunner.class)
public class PromptRulesTest {

    /**
     * Product ids written into the stored SKU details; LICENSE is the id the assertions expect as
     * the pending SKU after a purchase without a price choice.
     */
    private static final String GOLD = "features_vip_gold";
    private static final String PLATINIUM = "features_vip_platinium";
    private static final String LICENSE = "54385435fjls432423.fdlkjd34412";

    private Activity activity;
    private PromptPresenter prompts;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the activity and the presenter see the state that
        // newProcess sets up.
        newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tests read prompts.billing and prompts.priceDialog directly, so a new presenter also
        // means a new billing object with no pending SKU.
        prompts = new PromptPresenter(activity, new InAppBilling(activity));
    }

    @Test
    public void nonProOrder() {
        // With 2 saved and a list of 3, the partial-save description is formatted with the
        // arguments (2, 3).
        AppPreferences.setMmsSavedCount(activity, 2);
        Dialog partial = prompt(3, new ModeFourSession(150));
        assertEquals(s(R.string.saved_dialog_cta), text(partial, R.id.cta));
        assertEquals(activity.getString(R.string.saved_dialog_description, 2, 3), text(partial, R.id.description));
        click(partial, R.id.no);
        // Declining the partial-save dialog logs purchase_declined with from =
        // partial_save_dialog.
        assertEquals("partial_save_dialog", lastParams("purchase_declined").getString("from"));

        // A list of 101 brings the time-is-value dialog; its description takes 101 and the literal
        // string "76".
        Dialog time = prompt(101, new ModeFourSession(101));
        assertEquals(activity.getString(R.string.reward2_description, 101, "76"), text(time, R.id.description));
        // At exactly 100 items the reward prompt shows instead, so 101 is the first size that gets
        // the time-is-value dialog.
        assertEquals(s(R.string.reward1_cta), cta(prompt(100, new ModeFourSession(100))));
        AppPreferences.markTimeIsValueDone(activity);
        // Once time-is-value is marked done, even 101 items fall through to the reward prompt.
        assertEquals(s(R.string.reward1_cta), cta(prompt(101, new ModeFourSession(101))));
        AppPreferences.markAutoSaveClicked(activity);
        // After auto-save was clicked, the reward prompt is skipped and the invite prompt follows.
        Dialog invite = prompt(3, new ModeFourSession(3));
        assertEquals(s(R.string.invite_friends), text(invite, R.id.cta));
        click(invite, R.id.no);
        // Even the invite's "no" button marks the silent invite as done, so the invite does not
        // come back.
        assertTrue(AppPreferences.isSilentInviteDone(activity));
        assertEquals(s(R.string.rate), cta(prompt(3, new ModeFourSession(3))));
        // For a non-pro user the rate prompt repeats on every mode change until the Play Store
        // rating is marked.
        assertEquals(s(R.string.rate), cta(prompt(3, new ModeFourSession(3))));
        AppPreferences.markPlayStoreRated(activity);
        assertNull(prompt(3, new ModeFourSession(3)));
        // A ModeTwoSession brings no prompt here.
        assertNull(prompt(3, new ModeTwoSession(5)));
    }

    @Test
    public void proSeesTheInviteThenTheRateDialogOnce() {
        // Pro status is set straight through its preference key.
        Preferences.putBoolean(activity, "proVersionActivatedPref", true);
        // A pro user skips the partial-save and reward prompts and gets the invite first, even
        // with 3 items and a 150 session.
        assertEquals(s(R.string.invite_friends), cta(prompt(3, new ModeFourSession(150))));
        AppPreferences.markSilentInviteDone(activity);
        assertEquals(s(R.string.rate), cta(prompt(150, new ModeFourSession(150))));
        // For pro the rate prompt shows only once: nothing follows it, even though the rating was
        // never marked.
        assertNull(prompt(3, new ModeFourSession(3)));
    }

    @Test
    public void promotionBuysPendingSkuElsePriceDialogElseDefaultSku() throws Exception {
        storeSku(GOLD, 1, "1 G");
        storeSku(PLATINIUM, 2, "2 P");
        // Multiple prices are on, yet this first purchase still goes to LICENSE, because the
        // select_your_price remote flag is still at its default here.
        AppPreferences.setHasMultiplePrices(activity, true);
        click(prompt(101, new ModeFourSession(101)), R.id.cta);
        assertTrue(AppPreferences.isTimeIsValueDone(activity));
        assertEquals(LICENSE, prompts.billing.getPendingSku());
        // The promotion marks promotingDone and logs purchase_clicked from time_value_dialog.
        assertTrue(Preferences.getBoolean(activity, "promotingDone", false));
        assertEquals("time_value_dialog", lastParams("purchase_clicked").getString("from"));

        // Turns on select_your_price, but the pending SKU from the last purchase still wins below.
        serveRemoteConfig("{\"select_your_price\": true}");
        Dialog reward = prompt(100, new ModeFourSession(100));
        click(reward, R.id.cta);
        assertTrue(AppPreferences.isAutoSaveClicked(activity));
        // No new dialog opened: the click bought the pending SKU again instead of showing the
        // price dialog.
        assertSame(reward, ShadowDialog.getLatestDialog());
        assertEquals(LICENSE, prompts.billing.getPendingSku());

        // A new billing object has no pending SKU, so the next click has to choose.
        prompts = new PromptPresenter(activity, new InAppBilling(activity));
        click(prompt(3, new ModeFourSession(5)), R.id.cta);
        // With multiple prices and select_your_price both on, the CTA opens the price dialog and
        // leaves the pending SKU null.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MultiChoiceDialog);
        assertNull(prompts.billing.getPendingSku());

        AppPreferences.setHasMultiplePrices(activity, false);
        prompts = new PromptPresenter(activity, new InAppBilling(activity));
        click(prompt(3, new ModeFourSession(5)), R.id.cta);
        // With multiple prices off, the CTA falls back to buying LICENSE directly.
        assertEquals(LICENSE, prompts.billing.getPendingSku());
    }

    @Test
    public void priceDialogOffersStoredPricesCheapestFirst() throws Exception {
        storeSku(GOLD, 3, "3 G");
        storeSku(PLATINIUM, 1, "1 P");
        storeSku(LICENSE, 2, "2 L");
        // Buttons are ordered by price_amount_micros ascending (1, 2, 3), whatever order the SKUs
        // were stored in.
        assertEquals("1 P|2 L|3 G", prices());
        click(ShadowDialog.getLatestDialog(), R.id.cta2);
        assertEquals(LICENSE, prompts.billing.getPendingSku());
        // The middle button bought LICENSE, and the click is logged from multiple_prices.
        assertEquals("multiple_prices", lastParams("purchase_clicked").getString("from"));

        // A tie keeps both tied SKUs on offer.
        storeSku(GOLD, 1, "1 G");
        // GOLD at 1 and PLATINIUM at 2 now tie with LICENSE at 2; the expected order puts LICENSE
        // before PLATINIUM.
        storeSku(PLATINIUM, 2, "2 P");
        assertEquals("1 G|2 L|2 P", prices());
        // A missing SKU leaves the middle button hidden.
        AppPreferences.setSkuDetails(activity, GOLD, null);
        storeSku(LICENSE, 1, "1 L");
        assertEquals("1 L||2 P", prices());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cta2).getVisibility());
        // "no" closes the price dialog and logs purchase_declined from multiple_prices.
        click(dialog, R.id.no);
        assertFalse(dialog.isShowing());
        assertEquals("multiple_prices", lastParams("purchase_declined").getString("from"));
    }

    @Test
    public void skuDetailsRoundTripThroughPreferences() throws Exception {
        // Sets the subscription and introductory-price fields too, so the round trip below covers
        // more than the id and price.
        SkuDetails sku = new SkuDetails(new JSONObject("{productId: 'features_vip_gold', type: 'subs', title: 'Gold',"
                + " description: 'All options', price: '1,99 EUR', price_currency_code: 'EUR',"
                + " price_amount_micros: 1990000, subscriptionPeriod: 'P1M', freeTrialPeriod: 'P1W',"
                + " introductoryPrice: '0,99 EUR', introductoryPriceAmountMicros: 990000,"
                + " introductoryPricePeriod: 'P1M', introductoryPriceCycles: 2}"));
        assertNull(AppPreferences.getSkuDetails(activity, GOLD));
        AppPreferences.setSkuDetails(activity, GOLD, sku);
        // Compared through their parcel bytes, so every field writeToParcel writes must survive
        // the round trip through preferences.
        assertArrayEquals(parcel(sku), parcel(AppPreferences.getSkuDetails(activity, GOLD)));
        // Storing null removes the entry, so reading it back gives null again.
        AppPreferences.setSkuDetails(activity, GOLD, null);
        assertNull(AppPreferences.getSkuDetails(activity, GOLD));
    }

    /** The prompt shown for the session with the app's list at listSize, or null when none shows. */
    private Dialog prompt(int listSize, Session session) {
        List<MmsItem> list = SaveMmsApplication.from(activity).getMmsList();
        list.clear();
        // Only the list's size matters to these prompts, so the entries are nulls.
        list.addAll(Collections.nCopies(listSize, (MmsItem) null));
        Dialog before = ShadowDialog.getLatestDialog();
        prompts.onModeChanged(session);
        Dialog shown = ShadowDialog.getLatestDialog();
        // A dialog counts as shown only if it is a different instance from the latest one before
        // the call; otherwise the result is null.
        return shown == before ? null : shown;
    }

    /** The price buttons' texts, "|"-joined, hidden ones empty. */
    private String prices() {
        // Opens the price dialog directly, without going through any prompt.
        prompts.priceDialog.showPriceDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<CharSequence> texts = new ArrayList<>();
        for (int id : new int[]{R.id.cta1, R.id.cta2, R.id.cta3}) {
            TextView button = dialog.findViewById(id);
            // Hidden buttons add an empty string, so positions stay fixed: a hidden middle button
            // gives "1 L||2 P".
            texts.add(button.getVisibility() == View.VISIBLE ? button.getText() : "");
        }
        return String.join("|", texts);
    }

    private String cta(Dialog dialog) {
        String text = text(dialog, R.id.cta);
        // Dismisses the prompt so it is not still showing when the next one opens.
        dialog.dismiss();
        return text;
    }

    private void storeSku(String id, int price, String text) throws Exception {
        // The price is in whole units and is turned into micros with a long multiply, so 2 becomes
        // 2000000.
        AppPreferences.setSkuDetails(activity, id, new SkuDetails(new JSONObject().put("productId", id)
                .put("type", "inapp").put("price", text).put("price_amount_micros", price * 1000000L)));
    }

    private static byte[] parcel(SkuDetails sku) {
        Parcel parcel = Parcel.obtain();
        sku.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The bytes are already copied out by marshall, so the parcel can go back to its pool.
        parcel.recycle();
        return bytes;
    }
}
