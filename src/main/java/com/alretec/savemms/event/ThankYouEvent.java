/*
 * Empty signal type that InAppBilling posts once the app's own SKU is purchased.
 */
package com.alretec.savemms.event;

public class ThankYouEvent {
}
