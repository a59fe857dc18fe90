/*
 * Copies bytes from an in-memory stream or a content Uri into a file, or from one content Uri to
 * another. Each of the three methods opens its streams in try-with-resources, so they close on
 * success and failure alike. Each logs any exception through AppLogger and reports the outcome as
 * a boolean instead of throwing. The methods share no state and can be called in any order.
 */
package com.alretec.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FileCopyUtils {

    /**
     * stream to file
     */
    public static boolean copyStreamToFile(ByteArrayInputStream in, File targetFile) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
            while (true) {
                // Copies one byte per call until read() returns -1 at the end of the array, and
                // writes each byte straight to the file with no buffer in between.
                int read = in.read();
                if (read != -1) {
                    fileOutputStream.write(read);
                } else {
                    break;
                }

            }
            fileOutputStream.flush();

        } catch (Exception ex) {
            // Any failure ends here, including one while opening the file; bytes already written
            // stay in the file.
            AppLogger.logError(ex);
            return false;
        }
        return true;
    }


    /**
     * uri to file
     */
    public static boolean copyUriToFile(Context context, Uri sourceUri, File toFile) {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try (InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
             OutputStream outputStream = new FileOutputStream(toFile)) {
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                // Writes only bytesRead bytes, so a short final read adds no stale data from the
                // previous pass; a 2500-byte source is written as 1024, 1024 and 452 bytes.
                outputStream.write(Arrays.copyOfRange(buffer, 0, Math.max(0, bytesRead)));
            }
        } catch (Exception e) {
            AppLogger.logError(e);
            return false;
        }
        return true;
    }


    /**
     * uri to uri
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean copyUriToUri(Context context, Uri sourceUri, Uri targetUri) {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try (InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
             OutputStream outputStream = context.getContentResolver().openOutputStream(targetUri)) {
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(Arrays.copyOfRange(buffer, 0, Math.max(0, bytesRead)));
            }
        } catch (Exception e) {
            AppLogger.logError(e);
            return false;
        }
        return true;
    }


}
