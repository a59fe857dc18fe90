/*
 * Looks up a color resource. When the id is not found, it returns the platform transparent color
 * instead of letting Resources.NotFoundException propagate.
 */
package com.alretec.savemms.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

public class ColorUtils {

    public static int getColorSafe(Context context,
                                   int resId) {
        try {
            return ContextCompat.getColor(context, resId);
        } catch (Resources.NotFoundException e) {
            return ContextCompat.getColor(context, android.R.color.transparent);
        }
    }
}
