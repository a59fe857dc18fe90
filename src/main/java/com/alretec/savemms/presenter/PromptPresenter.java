/*
 * Decides which follow-up dialog to show when the session reaches mode four, and builds every
 * prompt dialog: loading, saved count, time reward, auto-save reward, invite, rate and retry.
 * Several accept buttons lead into runPromotion. It buys billing's pending SKU if there is one,
 * otherwise opens the multi-price dialog when remote config and stored prices allow it, and
 * otherwise buys the default product. Preference flags set by some buttons (auto-save clicked,
 * time-is-value done, invite done, rated) stop the matching dialog from being chosen again. Count
 * changes are ignored.
 */
package com.alretec.savemms.presenter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;

import com.h.invite.AppInviteLauncher;
import com.h.invite.EmailContent;
import com.h.invite.Invite;
import com.alretec.util.Preferences;
import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.analytics.UserPropertyLogger;
import com.alretec.savemms.inapp.InAppBilling;
import com.alretec.savemms.session.Session;
import com.alretec.savemms.utils.PlayStoreUtils;
import com.alretec.savemms.utils.RemoteConfigHelper;
import com.alretec.savemms.view.BasicInfoDialog;

import static com.alretec.savemms.session.SessionUtils.isModeFour;

public class PromptPresenter implements SessionListener {

    Activity activity;
    /*package*/ InAppBilling billing;
    /**
     * Built with this presenter's billing instance, so purchases from the price dialog go through
     * the same object.
     */
    PriceDialogPresenter priceDialog;


    public PromptPresenter(Activity activity, InAppBilling billing) {
        this.activity = activity;
        this.billing = billing;
        priceDialog = new PriceDialogPresenter(activity,billing);
    }

    @Override
    public void onModeChanged(Session s) {
        // Only mode four triggers a prompt, and each call shows at most one dialog, because every
        // branch either returns or sits in an if/else chain.
        if (isModeFour(s)) {
            // Pro users skip every purchase prompt below. They see the invite dialog until it is
            // marked done, and after that the rate dialog only if they have not rated and it has
            // never been shown.
            if (AppPreferences.isProVersionActivated(activity)) {
                if (!AppPreferences.isSilentInviteDone(activity)){
                    showInviteDialog(activity);
                }else   if (!AppPreferences.isPlayStoreRated(activity) && !AppPreferences.isRatingDialogShown(activity)){
                    showRateDialog(activity);
                }
                return;
            }

            // Order for free users: count mismatch first, then more than 100 attachments, then the
            // auto-save offer, then invite or rate. For example, 150 attachments with matching
            // counts and time-is-value not done shows the time reward dialog.
            if (isCountMismatched(s.attachmentCount)) {
                showSavedDialog(AppPreferences.getMmsSavedCount(activity));
                return;
            }

            if (isOverFreeLimit(s.attachmentCount)) {
                showTimeRewardDialog(activity, s.attachmentCount);
                return;
            }

            if (shouldOfferReward()) {
                showAutoSaveRewardDialog(activity, s.attachmentCount);
                return;
            }


            // Unlike the pro path, this one does not check whether the rate dialog was already
            // shown, so it comes back on every mode four until the user taps rate.
            if (!AppPreferences.isSilentInviteDone(activity))
                showInviteDialog(activity);
            else if (!AppPreferences.isPlayStoreRated(activity))
                showRateDialog(activity);
        }
    }

    private boolean shouldOfferReward() {
        // Stays true until the auto-save reward button is tapped; declining does not change it.
        return !AppPreferences.isAutoSaveClicked(activity);
    }

    private boolean isOverFreeLimit(int attachmentCount) {
        // Strictly greater than 100, so exactly 100 attachments does not qualify.
        return attachmentCount>100 && !AppPreferences.isTimeIsValueDone(activity);
    }

    private boolean isCountMismatched(int attachmentCount) {
        // A mismatch means the in-memory list size differs from the session's attachment count,
        // for example 8 items listed against a count of 10.
        return SaveMmsApplication.from(activity).getMmsList().size()!=attachmentCount;
    }

    @Override
    public void onCountChanged(Session s) {

    }

    /**
     * Both buttons only log a declined event under "app_still_loading" and dismiss; neither starts
     * a purchase.
     */
    public void showLoadingDialog() {
        BasicInfoDialog dialog = new BasicInfoDialog(activity);
        dialog.setTitle(R.string.loading_dialog_title);
        String source = "app_still_loading";
        dialog.setCtaButton(R.string.loading_dialog_cta, createDismissAndLogListener(dialog,source));
        dialog.setNoButton(R.string.no_thanks,createDismissAndLogListener(dialog,source));
        dialog.setDescriptionRes(R.string.loading_dialog_description);
        dialog.show();
    }

    /**
     * Serves as the invite dialog's decline button; declining marks the silent invite done, so
     * neither mode-four path chooses the invite dialog again.
     */
    private View.OnClickListener createCancelListener(final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.markSilentInviteDone(activity);
                dialog.dismiss();
            }
        };
    }

    private View.OnClickListener createDismissAndLogListener(final AppCompatDialog dialog, final String source) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logPurchaseDeclined(activity, source);
                dialog.dismiss();
            }
        };
    }

    public void showSavedDialog(int mmsSavedCount) {
        BasicInfoDialog dialog = new BasicInfoDialog(activity);
        dialog.setTitle(R.string.saved_dialog_title);
        dialog.setCtaButton(R.string.saved_dialog_cta, createPartialSaveListener(activity, dialog));
        dialog.setNoButton(R.string.no_thanks,createDismissAndLogListener(dialog,"partial_save_dialog"));
        // Formats the description with the stored saved count and then the current list size.
        dialog.setDescription(activity.getString(R.string.saved_dialog_description,mmsSavedCount,SaveMmsApplication.from(activity).getMmsList().size()));
        dialog.show();
    }

    public void showTimeRewardDialog(Activity activity, int attachmentCount) {
        BasicInfoDialog dialog = new BasicInfoDialog(activity);
        dialog.setCtaButton(R.string.reward2_cta, createTimeRewardListener(activity,dialog));
        dialog.setNoButton(R.string.reward2_cancel,createDismissAndLogListener(dialog,"time_value_dialog"));
        // The fee is 0.75 per attachment, rounded to the nearest whole number; for example, 150
        // attachments gives 112.5, which rounds to 113.
        int fee = (int) Math.round(attachmentCount * 0.75);
        dialog.setDescription(activity.getString(R.string.reward2_description, attachmentCount, String.valueOf(fee)));
        dialog.setTitle(R.string.reward2_title);
        dialog.show();
    }

    public void showAutoSaveRewardDialog(Activity activity, int attachmentCount) {
        BasicInfoDialog dialog = new BasicInfoDialog(activity);
        dialog.setCtaButton(R.string.reward1_cta, createAutoSaveRewardListener(activity,dialog));
        dialog.setNoButton(R.string.reward1_cancel,createDismissAndLogListener(dialog,"auto_save_dialog"));
        // The percentage is a fixed string passed to the format, not a computed value.
        dialog.setDescription(activity.getString(R.string.reward1_description, attachmentCount, "90%"));
        dialog.setTitle(R.string.reward1_title);
        dialog.show();
    }


    public void showInviteDialog(Activity activity) {
        BasicInfoDialog dialog = new BasicInfoDialog(activity);
        dialog.setCtaButton(R.string.invite_friends, createInviteListener(activity,dialog));
        // Declining uses the cancel listener, which marks the invite done, rather than the logging
        // dismiss listener used by the other dialogs.
        dialog.setNoButton(R.string.reward1_cancel,createCancelListener(dialog));
        dialog.setDescription(activity.getString(R.string.invite_friends_benefit));
        dialog.setTitle(R.string.reward1_title);
        dialog.show();
    }



    public void showRateDialog(Activity activity) {
        // Marked before the dialog is shown, so the pro path treats it as shown whether or not the
        // user answers.
        AppPreferences.markRatingDialogShown(activity);
        BasicInfoDialog dialog = new BasicInfoDialog(activity);
        dialog.setCtaButton(R.string.rate, createRateListener(activity,dialog));
        dialog.setNoButton(R.string.no_thanks,createDismissAndLogListener(dialog,"rate_play_store"));
        dialog.setDescription(activity.getString(R.string.rate_dialog_description));
        dialog.setTitle(R.string.rate_dialog_title);
        dialog.show();
    }

    public void showRetryDialog(Activity activity) {
        BasicInfoDialog dialog = new BasicInfoDialog(activity);
        dialog.setCtaButton(R.string.retry, createRetryListener(activity,dialog));
        dialog.setNoButton(R.string.reward1_cancel,createDismissAndLogListener(dialog,"retry_transaction"));
        dialog.setDescription(activity.getString(R.string.retry_description));
        dialog.setTitle(R.string.transaction_error);
        dialog.show();
    }

    private View.OnClickListener createRateListener(final Activity activity, final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreUtils.openPlayStore(activity);
                // Marks the app as rated as soon as the store is opened; whether the user actually
                // rates is not known here.
                AppPreferences.markPlayStoreRated(PromptPresenter.this.activity);
                dialog.dismiss();
            }
        };
    }

    private View.OnClickListener createRetryListener(final Activity activity, final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then starts the purchase flow again under the
                // "retry_transaction" trigger.
                runPromotion(activity,"retry_transaction");
            }
        };
    }

    private View.OnClickListener createPartialSaveListener(final Activity activity,final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                runPromotion(activity,"partial_save_dialog");
            }
        };
    }

    private View.OnClickListener createTimeRewardListener(final Activity activity,final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only accepting sets this flag; declining leaves it unset, so the over-limit
                // dialog can come back on a later mode four.
                AppPreferences.markTimeIsValueDone(activity);
                dialog.dismiss();
                runPromotion(activity,"time_value_dialog");
            }
        };
    }

    private View.OnClickListener createAutoSaveRewardListener(final Activity activity, final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only accepting sets this flag, which is what shouldOfferReward checks; declining
                // leaves the offer active.
                AppPreferences.markAutoSaveClicked(activity);
                dialog.dismiss();
                runPromotion(activity,"auto_save_dialog");
            }
        };
    }


    private void runPromotion(Activity activity,String triggerName) {
        AnalyticsEvents.logInAppPurchaseStart(activity);
        AnalyticsEvents.logPurchaseClicked(activity,triggerName);
        UserPropertyLogger.setPurchaseTrigger(activity, triggerName);
        // Billing's pending SKU takes precedence; on this path promotingDone is not set here.
        if (!TextUtils.isEmpty(billing.getPendingSku())){
            billing.purchase(activity,billing.getPendingSku());
            return;
        }
        // The price dialog takes over from here; its own purchase handler sets promotingDone only
        // when a price is chosen.
        if (RemoteConfigHelper.isSelectYourPrice() && AppPreferences.hasMultiplePrices(activity)){
            priceDialog.showPriceDialog();
            return;
        }
        // Fallback: buy the fixed default product and set promotingDone right away, before any
        // billing result is known.
        billing.purchase(activity,"54385435fjls432423.fdlkjd34412");
        Preferences.putBoolean(activity,"promotingDone",true);
    }

    private View.OnClickListener createInviteListener(final Activity activity, final AppCompatDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logInviteClicked(activity);
                sendInvite(activity);
                dialog.dismiss();
            }
        };
    }


    /**
     * Assembles the invite email from string resources and a fixed image address, builds the
     * invite with its subject, message and title, and hands it to the launcher with the activity
     * and request code 440.
     */
    private void sendInvite(Activity activity) {
        EmailContent emailContent = new EmailContent.EmailContentBuilder()
                .setFooter1(activity.getString(R.string.emailcontent_email))
                .setLinkText(activity.getString(R.string.emailcontent_cta))
                .setBodyText3(activity.getString(R.string.emailcontent_description))
                .setHeadline(activity.getString(R.string.app_name))
                .setGreeting(activity.getString(R.string.emailcontent_title))
                .setBodyText1(activity.getString(R.string.emailcontent_subtitle))
                .setBodyText2("https://lh3.googleusercontent.com/XCWpSjXnBKT-z9f7k-TkT-CR_RTatyX2Z-V0_LCrXN9CzC85L1VEEchKE03_JN6z81g=w600-rw")
                .setFooter2(activity.getString(R.string.emailcontent_havequestion))
                .setFooter3(activity.getString(R.string.emailcontent_footer)).build();
        Invite invite = new Invite.InviteBuilder().setContent(emailContent)
                .setImageUri(Uri.parse("savemms://invite/")).setEmailSubject(activity.getString(R.string.app_invite_email_subject))
                .setMessage(activity.getString(R.string.app_invite_message)).setTitle(activity.getString(R.string.invite_friends_family)).build(activity);

        AppInviteLauncher.start(activity, invite, 440);
    }
}
