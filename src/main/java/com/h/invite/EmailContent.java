/*
 * Holds the nine texts that fill the invite email and can only be built through
 * EmailContentBuilder, which refuses to build until every text is non-empty. The fields are
 * package-private and not final. Invite.InviteBuilder reads them directly, and code in
 * com.h.invite could change them after building.
 */
package com.h.invite;

import android.text.TextUtils;

public class EmailContent {
    String headline;
    String greeting;
    String bodyText1;
    String bodyText2;
    String bodyText3;
    String linkText;
    /**
     * Invite's buildHtml uses footer1 twice and places footer2 before it, so the numbering here
     * does not give the order in the email.
     */
    String footer1;
    String footer2;
    String footer3;

    /**
     * Private, so every instance has passed the builder's validate().
     */
    private EmailContent(String headline, String greeting, String bodyText1, String bodyText2, String bodyText3,
                         String linkText, String footer1, String footer2, String footer3) {
        this.headline = headline;
        this.greeting = greeting;
        this.bodyText1 = bodyText1;
        this.bodyText2 = bodyText2;
        this.bodyText3 = bodyText3;
        this.linkText = linkText;
        this.footer1 = footer1;
        this.footer2 = footer2;
        this.footer3 = footer3;
    }

    public static class EmailContentBuilder {
        String headline;
        String greeting;
        String bodyText1;
        String bodyText2;
        String bodyText3;
        String linkText;
        String footer1;
        String footer2;
        String footer3;

        public EmailContentBuilder setHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public EmailContentBuilder setGreeting(String greeting) {
            this.greeting = greeting;
            return this;
        }

        public EmailContentBuilder setBodyText1(String bodyText1) {
            this.bodyText1 = bodyText1;
            return this;
        }

        public EmailContentBuilder setBodyText2(String bodyText2) {
            this.bodyText2 = bodyText2;
            return this;
        }

        public EmailContentBuilder setBodyText3(String bodyText3) {
            this.bodyText3 = bodyText3;
            return this;
        }

        public EmailContentBuilder setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public EmailContentBuilder setFooter1(String footer1) {
            this.footer1 = footer1;
            return this;
        }

        public EmailContentBuilder setFooter2(String footer2) {
            this.footer2 = footer2;
            return this;
        }

        public EmailContentBuilder setFooter3(String footer3) {
            this.footer3 = footer3;
            return this;
        }

        public EmailContent build() {

            // A failed check throws before any EmailContent exists. The builder keeps its values,
            // so the missing ones can be set and build() called again.
            validate();
            return new EmailContent(headline, greeting, bodyText1, bodyText2, bodyText3, linkText, footer1, footer2, footer3);
        }

        private void validate() {
            // TextUtils.isEmpty is true for both null and "", so an unset text and an empty one
            // fail alike, while a string of spaces passes.
            if (TextUtils.isEmpty(headline)
                    || TextUtils.isEmpty(greeting)
                    || TextUtils.isEmpty(bodyText1)
                    || TextUtils.isEmpty(bodyText2)
                    || TextUtils.isEmpty(bodyText3)
                    || TextUtils.isEmpty(linkText)
                    || TextUtils.isEmpty(footer1)
                    || TextUtils.isEmpty(footer2)
                    || TextUtils.isEmpty(footer3)) {
                throw new IllegalArgumentException("complete Email Content");
            }
        }
    }
}
