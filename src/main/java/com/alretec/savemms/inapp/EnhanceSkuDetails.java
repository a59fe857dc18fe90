/*
 * Round-trips anjlab SkuDetails through text. getJson copies the object's public fields into a
 * JSONObject under the library's Constants response keys. fromJson parses text and hands the
 * result to the SkuDetails(JSONObject) constructor, so the output of one is the input of the
 * other.
 */
package com.alretec.savemms.inapp;

import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes SkuDetails back as the Play JSON that SkuDetails(JSONObject) reads, so it can be stored
 * as text.
 */
public class EnhanceSkuDetails {

    final SkuDetails details;

    public EnhanceSkuDetails(SkuDetails details) {
        this.details = details;
    }

    public String getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.RESPONSE_PRODUCT_ID, details.productId);
            json.put(Constants.RESPONSE_TITLE, details.title);
            json.put(Constants.RESPONSE_DESCRIPTION, details.description);
            // The boolean becomes one of the library's two product-type strings, subscription or
            // managed, which is the form the type field takes in Play's JSON.
            json.put(Constants.RESPONSE_TYPE, details.isSubscription
                    ? Constants.PRODUCT_TYPE_SUBSCRIPTION : Constants.PRODUCT_TYPE_MANAGED);
            json.put(Constants.RESPONSE_PRICE, details.priceText);
            json.put(Constants.RESPONSE_PRICE_CURRENCY, details.currency);
            json.put(Constants.RESPONSE_PRICE_MICROS, details.priceLong);
            // For a product with no subscription or introductory data, these fields may be null,
            // and JSONObject.put with a null value drops the key instead of writing null.
            json.put(Constants.RESPONSE_SUBSCRIPTION_PERIOD, details.subscriptionPeriod);
            json.put(Constants.RESPONSE_FREE_TRIAL_PERIOD, details.subscriptionFreeTrialPeriod);
            json.put(Constants.RESPONSE_INTRODUCTORY_PRICE, details.introductoryPriceText);
            json.put(Constants.RESPONSE_INTRODUCTORY_PRICE_MICROS, details.introductoryPriceLong);
            json.put(Constants.RESPONSE_INTRODUCTORY_PRICE_PERIOD, details.introductoryPricePeriod);
            json.put(Constants.RESPONSE_INTRODUCTORY_PRICE_CYCLES, details.introductoryPriceCycles);
        } catch (JSONException e) {
            // Only a null key or a non-finite number fails, and neither occurs here.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * null when text is not JSON.
     */
    public static SkuDetails fromJson(String text) {
        try {
            return new SkuDetails(new JSONObject(text));
        } catch (JSONException e) {
            // Callers receive null instead of an exception and must check for it before use.
            return null;
        }
    }
}
