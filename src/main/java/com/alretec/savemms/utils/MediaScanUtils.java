/*
 * Asks the media scanner to index one path, with no MIME type or callback, ignoring any exception.
 */
package com.alretec.savemms.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanUtils {
    public static void scanFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } catch (Exception ex) {
        }
    }
}
