/*
 * Turns each named app action into an analytics event and sends it to two back ends. Every public
 * helper ends in sendEvent. It gets there either through logEventWithParams, with a parameter map
 * built by MapUtils.of, or through logEvent, which passes a null map. sendEvent converts that one
 * map twice: into a Bundle for Firebase Analytics and into a JSONObject for Amplitude. So both
 * services receive the same event name and the same parameter values. No state is kept, and the
 * Firebase instance is fetched from the Context on every call.
 */
package com.alretec.savemms.analytics;

import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alretec.savemms.analytics.format.BundleFormatter;
import com.alretec.savemms.analytics.format.JsonConverter;
import com.alretec.savemms.utils.MapUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Static helpers that send each app event to Firebase Analytics and, as JSON, to Amplitude.
 * The event and parameter names are the literal strings written here.
 */
public class AnalyticsEvents {

    public static void logPermissionsGranted(Context context) {
        logEvent(context, "permissions_granted");
    }

    public static void logEvent(Context context, String eventName) {
        logEventNoParams(context, eventName);
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, ?> eventParams) {
        sendEvent(context, eventName, eventParams);
    }

    /**
     * Sends one permission_denied event per entry. Three denied permissions give three events, and
     * an empty list sends none.
     */
    public static void logPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            logEventWithParams(context, "permission_denied", MapUtils.of("permission", permission));
        }
    }

    public static void logViewHome(Context context) {
        logEventWithParams(context, "view_item", MapUtils.of("item_name", "home"));
    }

    public static void logViewSettings(Context context) {
        logEventWithParams(context, "view_item", MapUtils.of("item_name", "settings"));
    }

    public static void logAttachmentCount(Context context, int count) {
        logEventWithParams(context, "attachments", MapUtils.of("count", count));
    }

    /**
     * LoadServiceModel calls this with the size of the app-wide list and a duration that has
     * already had a fixed 800 ms taken off.
     */
    public static void logAttachmentsLoad(Context context, int count, long durationSec) {
        logEventWithParams(context, "attachments_load",
                MapUtils.of("count", count, "duration_sec", durationSec));
    }

    public static void logAttachmentsSaveClicked(Context context) {
        logEvent(context, "attachments_save_clicked");
    }

    public static void logAttachmentsSaveAuto(Context context) {
        logEvent(context, "attachments_save_auto");
    }

    public static void logAttachmentSaved(Context context) {
        logEvent(context, "attachment_saved_clicked");
    }

    public static void logAttachmentShowClicked(Context context) {
        logEvent(context, "attachment_show_clicked");
    }

    public static void logInAppPurchaseStart(Context context) {
        logEvent(context, "in_app_purchase_start");
    }

    public static void logInAppAlreadyPurchased(Context context) {
        logEvent(context, "in_app_already_purchased");
    }

    /**
     * activated is cast to Boolean, so callers must pass a Boolean or null. Any other object
     * throws ClassCastException before anything is sent. The four toggle helpers below follow the
     * same rule.
     */
    public static void logAutoSave(Context context, Object activated) {
        logEventWithParams(context, "auto_save", MapUtils.of("activated", (Boolean) activated));
    }

    public static void logDisableAds(Context context, Object activated) {
        logEventWithParams(context, "disable_ads", MapUtils.of("activated", (Boolean) activated));
    }

    public static void logSaveReceived(Context context, Object activated) {
        logEventWithParams(context, "save_received", MapUtils.of("activated", (Boolean) activated));
    }

    public static void logSaveNewest(Context context, Object activated) {
        logEventWithParams(context, "save_newest", MapUtils.of("activated", (Boolean) activated));
    }

    public static void logSmartFile(Context context, Object activated) {
        logEventWithParams(context, "smart_file", MapUtils.of("activated", (Boolean) activated));

    }

    public static void logDestinationFolderClicked(Context context) {
        logEvent(context, "destination_folder_clicked");
    }


    public static void logInviteClicked(Context context) {
        logEvent(context, "invite_clicked");
    }

    public static void logInviteSent(Context context, int count) {
        logEventWithParams(context, "invite_sent", MapUtils.of("count", count));

    }

    private static FirebaseAnalytics getFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Both back ends are called in turn with the same name. If the map cannot be converted,
     * JsonConverter returns null instead of throwing, and that null is still handed to Amplitude.
     */
    private static void sendEvent(Context context, String name, Map<String, ?> params) {
        Bundle bundle = BundleFormatter.toBundle(params);
        getFirebaseAnalytics(context).logEvent(name, bundle);
        JSONObject json = JsonConverter.toJson(params);
        Amplitude.getInstance().logEvent(name, json);
    }

    /**
     * A null map means no parameters. It reaches both BundleFormatter and JsonConverter, and
     * JsonConverter's catch turns it into a null JSONObject.
     */
    private static void logEventNoParams(Context context, String name) {
        sendEvent(context, name, null);
    }

    public static void logAttachmentsSurvey(Context context, boolean allMmsSaved) {
        logEventWithParams(context, "attachments_survey",
                MapUtils.of("is_all_mms_saved", allMmsSaved));

    }

    /**
     * cancelable records whether the update popup could be dismissed. UpdateDialog.show passes its
     * own isCancelable() here.
     */
    public static void logUpdateAppShow(Context context, boolean cancelable) {
        logEventWithParams(context, "popup_update_app_show", MapUtils.of("cancelable", cancelable));
    }

    public static void logUpdateAppOk(Context context) {
        logEvent(context, "popup_update_app_ok");
    }

    public static void logUpdateAppCancelled(Context context) {
        logEvent(context, "popup_update_app_cancelled");
    }

    public static void logNoAttachments(Context context) {
        logEvent(context, "no_attachments");
    }

    /**
     * ellapsedSec is in whole seconds. LoadServiceController passes the elapsed milliseconds
     * divided by 1000.
     */
    public static void logLoadingTime(Context context, long ellapsedSec, int mmsCount) {
        logEventWithParams(context, "loading_time",
                MapUtils.of("ellapsed_sec", ellapsedSec, "mms_count", mmsCount));

    }

    public static void logNotificationShow2Days(Context context) {
        logEvent(context, "notification_show_2_days");
    }

    public static void logPurchaseClicked(Context context, String from) {
        logEventWithParams(context, "purchase_clicked", MapUtils.of("from", from));
    }

    public static void logPurchaseDeclined(Context context, String from) {
        logEventWithParams(context, "purchase_declined", MapUtils.of("from", from));
    }

}
