package com.alretec.savemms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayStoreUtils {

    /**
     * The package name with each '.' replaced by the separator, e.g. "com-alretec-savemms".
     */
    public static String getPackageKey(Context context, String separator) {
        return context.getPackageName().replace(".", separator);
    }

    /**
     * Opens this app's Play Store page. A context that is not an Activity starts it in a new task.
     */
    public static void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
