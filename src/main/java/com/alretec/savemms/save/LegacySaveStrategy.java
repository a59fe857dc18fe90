package com.alretec.savemms.save;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.mms.MmsPart;
import com.alretec.savemms.utils.ExifUtils;
import com.alretec.savemms.utils.MediaScanUtils;
import com.alretec.util.FileCopyUtils;
import com.alretec.util.Preferences;

import java.io.File;

/**
 * DocumentSaveStrategy's twin for plain folders: each part's text is an absolute file path, as
 * FileSaveTarget sets it.
 */
public class LegacySaveStrategy implements SaveStrategy {
    Context context;
    boolean useEnhancedName;
    private boolean onlyReceived;
    /**
     * Incremented only when a copy succeeds.
     */
    int savedCount = 0;

    public LegacySaveStrategy(Context context, boolean enhancedNames, boolean receivedOnly) {
        this.context = context;
        this.useEnhancedName = enhancedNames;
        this.onlyReceived = receivedOnly;
    }

    /**
     * True when the destination folder exists; otherwise SaveModel calls prepare, which makes it.
     */
    @Override
    public boolean isAvailable() {
        return getStorageDir().exists();
    }

    @Override
    public void prepare() {
        getStorageDir().mkdirs();
    }

    /**
     * Deletes the existing copies the active naming scheme does not use, as DocumentSaveStrategy
     * does.
     */
    @Override
    public void saveMessage(MmsItem mms) {
        for (MmsPart attachment : mms.toAddresses) {
            if (attachment.downloaded && !attachment.equals(mms.sender)) {
                deletePart(attachment);
            }
        }
        for (MmsPart mmsPart : mms.ccAddresses) {
            if (mmsPart.downloaded && !mmsPart.equals(mms.part)) {
                deletePart(mmsPart);
            }
        }

        boolean senderDeleted = false;
        boolean partDeleted = false;
        if (useEnhancedName && mms.sender.downloaded) {
            deletePart(mms.sender);
            senderDeleted = true;
        } else if (!useEnhancedName && mms.part != null && mms.part.downloaded) {
            deletePart(mms.part);
            partDeleted = true;
        }

        if (onlyReceived && mms.isMine()) {
            if (!partDeleted && mms.part != null && mms.part.downloaded) {
                deletePart(mms.part);
            }
            if (!senderDeleted && mms.sender != null && mms.sender.downloaded) {
                deletePart(mms.sender);
            }
        }
    }

    private void deletePart(MmsPart part) {
        if (part != null) {
            new File(part.text).delete();
        }
    }

    /**
     * Copies the MMS provider part into the part's file when it is not there yet, then writes the
     * message date into its EXIF data and hands it to the media scanner.
     */
    @Override
    public void writeMessageParts(MmsItem mms) {
        MmsPart mmsPart = mms.sender;
        if (useEnhancedName) {
            mmsPart = mms.part;
        }
        if (!mmsPart.downloaded) {
            File file = new File(mmsPart.text);
            Uri fromUri = Uri.parse("content://mms/part/" + mms.getPartId());
            mmsPart.downloaded = FileCopyUtils.copyUriToFile(context, fromUri, file);
            if (mmsPart.downloaded) {
                savedCount++;
                ExifUtils.writeExifDate(mms.timestamp, file);
                MediaScanUtils.scanFile(context, file.getAbsolutePath());
            }
        }
    }

    /**
     * The same folder FileSaveTarget resolves: the stored preference, else SaveMMS under external
     * storage.
     */
    private File getStorageDir() {
        File defaultStorageDir = new File(Environment.getExternalStorageDirectory(), "SaveMMS");
        return new File(Preferences.getString(context, "destinationFolderPref",
                defaultStorageDir.getAbsolutePath()));
    }
}
