/*
 * Turns a built Invite into the Play services app-invite intent and starts it for a result, so the
 * outcome comes back to the activity's onActivityResult under requestCode.
 */
package com.h.invite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.appinvite.AppInviteInvitation;

public class AppInviteLauncher {

    public static void start(Activity activity, Invite invite, int requestCode) {
        Intent intent = new AppInviteInvitation.IntentBuilder(invite.title)
                .setMessage(invite.message)
                .setCustomImage(invite.imageUri)
                .setEmailHtmlContent(invite.emailHtml)
                .setEmailSubject(invite.emailSubject)
                .build();
        activity.startActivityForResult(intent, requestCode);
    }
}
