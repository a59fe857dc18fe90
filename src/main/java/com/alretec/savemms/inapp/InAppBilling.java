package com.alretec.savemms.inapp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.event.RetryEvent;
import com.alretec.savemms.event.ThankYouEvent;
import com.alretec.savemms.events.RefreshSettingsEvent;
import com.alretec.savemms.events.ShowPromptEvent;
import com.alretec.util.Preferences;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

/**
 * Google Play in-app billing through the anjlab BillingProcessor. Only purchases of the app's SKUs
 * that the library confirms turn the pro version on; a purchase that cannot start counts as a
 * billing error.
 */
public class InAppBilling implements BillingProcessor.IBillingHandler {

    /**
     * Placeholder for the app's Play license key (base64 public key). Never empty, so the library
     * checks the signature of every purchase against it.
     */
    static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    static final String[] SKUS = {"features_vip_gold", "features_vip_platinium",
            "54385435fjls432423.fdlkjd34412"};

    final Activity activity;
    final BillingProcessor processor;
    String pendingSku;

    public InAppBilling(Activity activity) {
        this.activity = activity;
        // Binds to the Play billing service; onBillingInitialized follows once it is bound.
        processor = new BillingProcessor(activity, LICENSE_KEY, this);
    }

    public void setup() {
        refresh();
    }

    /**
     * Reads owned purchases and the listing details of the SKUs into AppPreferences. Without the
     * billing service nothing is read and the stored values stay.
     */
    public void refresh() {
        processor.loadOwnedPurchasesFromGoogle();
        int withDetails = 0;
        for (String sku : SKUS) {
            if (processor.isPurchased(sku)) {
                Preferences.putBoolean(activity, "proVersionActivatedPref", true);
            }
            SkuDetails details = processor.getPurchaseListingDetails(sku);
            if (details != null) {
                AppPreferences.setSkuDetails(activity, sku, details);
                withDetails++;
            }
        }
        if (withDetails > 0) {
            AppPreferences.setHasMultiplePrices(activity, withDetails > 1);
        }
    }

    /**
     * Keeps sku as the pending one and starts its purchase.
     */
    public void purchase(Activity activity, String sku) {
        pendingSku = sku;
        if (!processor.purchase(activity, sku)) {
            onBillingError(Constants.BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null);
        }
    }

    public String getPendingSku() {
        return pendingSku;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return processor.handleActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        processor.release();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Play's own test products (android.test.*) come unsigned: only the app's SKUs make pro
        if (!Arrays.asList(SKUS).contains(productId)) {
            return;
        }
        Preferences.putBoolean(activity, "proVersionActivatedPref", true);
        pendingSku = null;
        EventBus.getDefault().post(new ThankYouEvent());
        EventBus.getDefault().post(new RefreshSettingsEvent());
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d("TAG", "billing error " + errorCode);
        if (errorCode != Constants.BILLING_RESPONSE_RESULT_USER_CANCELED) {
            EventBus.getDefault().post(new RetryEvent());
            EventBus.getDefault().post(new ShowPromptEvent());
        }
    }

    @Override
    public void onBillingInitialized() {
        refresh();
    }
}
