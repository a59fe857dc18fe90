package com.dirchooser.library.chooser.util;

import android.content.Context;

public class DimensionUtils {

    /**
     * dp converted to pixels by the display density, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
