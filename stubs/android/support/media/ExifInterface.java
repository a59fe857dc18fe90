// Stand-in for the support library's ExifInterface; hands on to android.media.ExifInterface.
// Like the library, it saves attributes into JPEG files only.
package android.support.media;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {

    public static final String TAG_DATETIME = android.media.ExifInterface.TAG_DATETIME;

    private final String filename;
    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        this.filename = filename;
        exif = new android.media.ExifInterface(filename);
    }

    public void setAttribute(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    /** Throws IOException, leaving the file as it is, unless it starts as a JPEG (FF D8). */
    public void saveAttributes() throws IOException {
        try (InputStream in = new FileInputStream(filename)) {
            if (in.read() != 0xFF || in.read() != 0xD8) {
                throw new IOException("ExifInterface only supports saving attributes on JPEG formats.");
            }
        }
        exif.saveAttributes();
    }
}
