/*
 * Assembles an app invitation from a title, a message, an image Uri, an email subject and
 * generated email HTML. InviteBuilder collects the parts, and build(context) checks them and
 * produces the HTML by interleaving the EmailContent texts with the email_part string resources.
 * It then passes everything to the private constructor, and AppInviteLauncher reads the fields to
 * make the launch intent. A Context is needed only at build time, for the resource lookups.
 */
package com.h.invite;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.h.invite.AppResources.StringResources;

public class Invite {


    String title;
    String message;
    Uri imageUri;
    String emailHtml;
    String emailSubject;

    private Invite(String title, String message, Uri imageUri, String emailHtml, String emailSubject) {
        this.title = title;
        this.message = message;
        this.imageUri = imageUri;
        this.emailHtml = emailHtml;
        this.emailSubject = emailSubject;
    }

    @Override
    public String toString() {
        // Prints only emailHtml; the title, message, image and subject are left out.
        return "Invite{" +
                ", htmlContent='" + emailHtml + '\'' +
                '}';
    }

    public static class InviteBuilder {
        String title;
        String message;
        Uri imageUri;
        String emailSubject;
        /**
         * Has no setter; build() overwrites it with freshly generated HTML each time.
         */
        String emailHtml;
        EmailContent content;

        public InviteBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public InviteBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public InviteBuilder setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public InviteBuilder setEmailSubject(String emailSubject) {
            this.emailSubject = emailSubject;
            return this;
        }

        public InviteBuilder setContent(EmailContent content) {
            this.content = content;
            return this;
        }

        public Invite build(Context context) {
            // Must run before buildHtml, which dereferences content and would otherwise fail with
            // a NullPointerException instead of the IllegalArgumentException thrown here.
            validate();
            emailHtml = buildHtml(context);
            return new Invite(title, message, imageUri, emailHtml, emailSubject);
        }

        private void validate() {
            // The texts inside content need no check here, since EmailContent's own builder
            // already rejected empty ones; the image Uri is only checked for null.
            if (TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(message)
                    || TextUtils.isEmpty(emailSubject)
                    || imageUri == null
                    || content == null)
                throw new IllegalArgumentException("you should set all parameter");
        }

        private String buildHtml(Context context) {

            // Each getString call adds one fixed fragment between two texts, eleven fragments
            // around ten text slots. The texts are concatenated as given, without HTML escaping,
            // so any markup in them reaches the email unchanged.
            String html = context.getString(StringResources.email_part1)
                    + content.headline
                    + context.getString(StringResources.email_part2)
                    + content.greeting
                    + context.getString(StringResources.email_part3)
                    + content.bodyText1
                    + context.getString(StringResources.email_part4)
                    + content.bodyText2
                    + context.getString(StringResources.email_part5)
                    + content.bodyText3
                    + context.getString(StringResources.email_part6)
                    + content.linkText
                    + context.getString(StringResources.email_part7)
                    + content.footer2
                    + context.getString(StringResources.email_part8)
                    + content.footer1
                    + context.getString(StringResources.email_part9)
                    + content.footer1
                    + context.getString(StringResources.email_part10)
                    + content.footer3
                    + context.getString(StringResources.email_part11);
            return html;

        }

    }
}
