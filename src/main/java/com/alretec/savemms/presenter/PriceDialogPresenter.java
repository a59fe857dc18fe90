/*
 * Builds a non-cancelable dialog offering up to three purchase buttons, ordered by price, for the
 * SKUs whose details are stored in app preferences. Small comparison helpers sort the SKUs that
 * exist into cheap, medium and expensive slots. Each price button then gets a listener that logs
 * analytics, starts the billing purchase and dismisses the dialog. The decline button logs a
 * declined event under the same trigger name and dismisses the dialog.
 */
package com.alretec.savemms.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.anjlab.android.iab.v3.SkuDetails;
import com.alretec.util.Preferences;
import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.R;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.analytics.UserPropertyLogger;
import com.alretec.savemms.inapp.InAppBilling;
import com.alretec.savemms.view.MultiChoiceDialog;

public class PriceDialogPresenter {

    Activity activity;
    InAppBilling billing;

    public PriceDialogPresenter(Activity activity, InAppBilling billing) {

        this.activity = activity;
        this.billing = billing;
    }

    public void showPriceDialog() {
        MultiChoiceDialog dialog = new MultiChoiceDialog(activity);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.multiple_price_dialog_title);
        dialog.setDescriptionRes(R.string.multiple_price_dialog_description);
        dialog.setNoButton(R.string.multiple_price_dialog_no,createCancelListener(activity,dialog));

        // Each lookup may return null when no details are stored for that SKU; the branches below
        // drop the null one.
        SkuDetails goldSku = AppPreferences.getSkuDetails(activity,"features_vip_gold");
        SkuDetails platiniumSku = AppPreferences.getSkuDetails(activity,"features_vip_platinium");
        SkuDetails licenseSku = AppPreferences.getSkuDetails(activity,"54385435fjls432423.fdlkjd34412");

        // medium stays null unless all three SKUs are present, so the second button is set only in
        // the three-SKU case.
        SkuDetails cheap,medium = null,expensive;
        // Each of the first three branches skips the one SKU found null and compares the other
        // two. For example, if gold is missing, platinium is 4.99 and license is 2.99, then cheap
        // is license and expensive is platinium.
        if (goldSku==null){
            cheap = cheaperOf(platiniumSku,licenseSku);
            expensive = pricierOf(platiniumSku,licenseSku);
        }else if (platiniumSku==null){
            cheap = cheaperOf(goldSku,licenseSku);
            expensive = pricierOf(goldSku,licenseSku);
        }else if (licenseSku==null){
            cheap = cheaperOf(platiniumSku,goldSku);
            expensive = pricierOf(platiniumSku,goldSku);
        } else {
            cheap = cheapestOf(goldSku,platiniumSku,licenseSku);
            medium = middleOf(goldSku,platiniumSku,licenseSku);
            expensive = priciestOf(goldSku,platiniumSku,licenseSku);
        }

        // A slot with no SKU gets no button, so when medium is null only the first and third
        // buttons are set.
        if (cheap!=null)
            dialog.setCta1(cheap.priceText,createPurchaseListener(activity,dialog,cheap));
        if (medium!=null)
            dialog.setCta2(medium.priceText,createPurchaseListener(activity,dialog,medium));
        if (expensive!=null)
            dialog.setCta3(expensive.priceText,createPurchaseListener(activity,dialog,expensive));
        dialog.show();
    }

    /**
     * Returns sku2 when the prices are equal, and pricierOf does the same, so a tie puts one SKU
     * in both the cheap and the expensive slot.
     */
    private SkuDetails cheaperOf(SkuDetails sku1, SkuDetails sku2){
        if (sku1.priceValue<sku2.priceValue)
            return sku1;
        return sku2;
    }

    private SkuDetails pricierOf(SkuDetails sku1, SkuDetails sku2){
        if (sku1.priceValue>sku2.priceValue)
            return sku1;
        return sku2;
    }


    /**
     * Uses strict comparisons: license wins only if it is below both others, gold only if it is
     * below both others, and platinium is returned otherwise. For example, gold 1, platinium 3 and
     * license 2 returns gold.
     */
    private SkuDetails cheapestOf(SkuDetails goldSku, SkuDetails platiniumSku, SkuDetails licenseSku) {
        if (licenseSku.priceValue<platiniumSku.priceValue && licenseSku.priceValue<goldSku.priceValue){
            return licenseSku;
        }
        if (goldSku.priceValue<licenseSku.priceValue && goldSku.priceValue<platiniumSku.priceValue){
            return goldSku;
        }
        return platiniumSku;
    }

    /**
     * Mirrors cheapestOf with greater-than tests; for example, gold 1, platinium 3 and license 2
     * returns platinium, as does any tie at the top.
     */
    private SkuDetails priciestOf(SkuDetails goldSku, SkuDetails platiniumSku, SkuDetails licenseSku) {
        if (licenseSku.priceValue>platiniumSku.priceValue && licenseSku.priceValue>goldSku.priceValue){
            return licenseSku;
        }
        if (goldSku.priceValue>licenseSku.priceValue && goldSku.priceValue>platiniumSku.priceValue){
            return goldSku;
        }
        return platiniumSku;
    }

    /**
     * Tests gold, then platinium, as the strict middle in either direction, and otherwise returns
     * license. For example, gold 3, platinium 5 and license 1 passes the first test and returns
     * gold; gold 1, platinium 5 and license 3 fails all four tests and returns license, the true
     * middle.
     */
    private SkuDetails middleOf(SkuDetails goldSku, SkuDetails platiniumSku, SkuDetails licenseSku) {
        if (platiniumSku.priceValue>goldSku.priceValue &&  goldSku.priceValue>licenseSku.priceValue) {
            return goldSku;
        }
        if (licenseSku.priceValue>goldSku.priceValue &&  goldSku.priceValue>platiniumSku.priceValue ) {
            return goldSku;
        }
        if (goldSku.priceValue>platiniumSku.priceValue &&  platiniumSku.priceValue>licenseSku.priceValue) {
            return platiniumSku;
        }
        if (licenseSku.priceValue>platiniumSku.priceValue &&  platiniumSku.priceValue>goldSku.priceValue) {
            return platiniumSku;
        }
        return licenseSku;
    }

    private View.OnClickListener createPurchaseListener(final Activity activity, final AppCompatDialog dialog, final SkuDetails sku) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase first and then dismisses the dialog captured when the
                // listener was created.
                purchase(activity,sku);
                dialog.dismiss();
            }
        };
    }

    /**
     * Logs the purchase start and the click, and sets the user property, all under the trigger
     * name "multiple_prices", the same name the decline listener logs.
     */
    private void purchase(Activity activity, SkuDetails sku) {
        String triggerName = "multiple_prices";
        AnalyticsEvents.logInAppPurchaseStart(activity);
        AnalyticsEvents.logPurchaseClicked(activity,triggerName);
        UserPropertyLogger.setPurchaseTrigger(activity, triggerName);
        billing.purchase(activity,sku.productId);
        // The flag is set as soon as the purchase is requested, whatever the billing outcome turns
        // out to be.
        Preferences.putBoolean(activity,"promotingDone",true);
    }

    private View.OnClickListener createCancelListener(final Activity activity,final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logPurchaseDeclined(activity,"multiple_prices");
                dialog.dismiss();
            }
        };
    }
}
