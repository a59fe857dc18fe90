package com.alretec.savemms.utils;

import android.support.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExifUtils {

    /**
     * Negative dates are skipped, while 0 is written. For example, 0 gives "1970:01:01 00:00:00"
     * when the default time zone is UTC.
     */
    public static void writeExifDate(long date, File file) {
        if (date > -1) {
            try {
                ExifInterface exifInterface = new ExifInterface(file.getCanonicalPath());
                Date d = new Date(date);
                // This uses the EXIF DateTime pattern in the device's default time zone, with
                // ASCII digits whatever the locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, sdf.format(d));
                exifInterface.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
