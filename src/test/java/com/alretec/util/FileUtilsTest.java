/*
 * Tests the file helpers. FileCopyUtils copies from a Uri or a stream into a file and returns
 * false on failure. FileNameUtils and PathUtils cut paths into names, base names and extensions.
 * Both separators are handled, and only the part after the last separator counts.
 */
package com.alretec.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.alretec.path.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** The copies and the file-name pieces the save names are made of. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void copiesAreByteForByteAndFailuresGiveFalse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = RuntimeEnvironment.getTempDirectory().create("copy").toFile();
        byte[] data = new byte[2500]; // two full buffers and a short last read
        for (int i = 0; i < data.length; i++) {
            // i * 7 cast to a byte wraps around, giving a pattern with negative bytes that a short
            // or misplaced read would show.
            data[i] = (byte) (i * 7);
        }
        File source = new File(dir, "source");
        Files.write(source.toPath(), data);
        File target = new File(dir, "target");
        assertTrue(FileCopyUtils.copyUriToFile(context, Uri.fromFile(source), target));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));

        File empty = new File(dir, "empty");
        Files.write(empty.toPath(), new byte[0]);
        // Copying an empty source over the 2500-byte target leaves it 0 bytes long, so the copy
        // replaces the target rather than keeping its old bytes.
        assertTrue(FileCopyUtils.copyUriToFile(context, Uri.fromFile(empty), target));
        assertEquals(0, target.length());

        // A missing source gives false instead of throwing.
        assertFalse(FileCopyUtils.copyUriToFile(context, Uri.fromFile(new File(dir, "missing")), target));
        // A target inside a folder that does not exist also gives false.
        assertFalse(FileCopyUtils.copyUriToFile(context, Uri.fromFile(source), new File(dir, "no/such/dir")));

        // Bytes 128 and 255 are negative as Java bytes; they must come out unchanged from a stream
        // copy.
        byte[] high = {0, 127, (byte) 128, (byte) 255};
        assertTrue(FileCopyUtils.copyStreamToFile(new ByteArrayInputStream(high), target));
        assertArrayEquals(high, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void extensionsCountOnlyAfterTheLastSeparator() {
        assertEquals("jpg", FileNameUtils.getFileExtension("/data/PART_1_photo.jpg"));
        assertEquals("", FileNameUtils.getFileExtension("/data/PART_1_clip"));
        // A dot in a folder name does not count: the last segment "PART_1_clip" has no dot.
        assertEquals("", FileNameUtils.getFileExtension("/da.ta/PART_1_clip"));
        // Backslash is a separator too.
        assertEquals("", FileNameUtils.getFileExtension("c:\\da.ta\\PART_1_clip"));
        // A trailing dot gives an empty extension, and null gives null.
        assertEquals("", FileNameUtils.getFileExtension("PART_1."));
        assertNull(FileNameUtils.getFileExtension(null));

        assertEquals("PART_1_photo.jpg", PathUtils.getName("/data/PART_1_photo.jpg"));
        assertEquals("photo.jpg", PathUtils.getName("c:\\data\\photo.jpg"));
        // A path ending in a separator has an empty name.
        assertEquals("", PathUtils.getName("/data/"));
        // getBaseName removes only the last extension: "PART_1.tar.gz" becomes "PART_1.tar".
        assertEquals("PART_1.tar", PathUtils.getBaseName("/data/PART_1.tar.gz"));
        assertEquals("PART_1_clip", PathUtils.getBaseName("/da.ta/PART_1_clip"));
        // A name that is only an extension, such as ".nomedia", has an empty base name.
        assertEquals("", PathUtils.getBaseName("/data/.nomedia"));
        assertNull(PathUtils.getBaseName(null));
    }
}
