/*
 * Resolves, for each message, the absolute paths where its parts live in the destination folder,
 * without writing anything. Each save method builds a File from a name the MmsItem derives, stores
 * the path in a new MmsPart's text, and marks the part downloaded when a regular file already
 * exists there. Attachment paths are appended to toAddresses and extra paths to ccAddresses. The
 * main and alternative parts replace sender and part.
 */
package com.alretec.savemms.save;

import android.content.Context;
import android.os.Environment;

import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.mms.MmsPart;
import com.alretec.util.Preferences;

import java.io.File;

/**
 * A target that resolves the parts of an MmsItem directly to files in the destination folder.
 */
public class FileSaveTarget implements SaveTarget {

    Context context;

    public FileSaveTarget(Context context) {
        this.context = context;
    }


    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void saveAttachments(MmsItem mms) {

        //Main attachment
        String attachmentFilename = mms.getBaseName();
        // The file name is the value returned by getBaseName().
        File attachment = new File(getStorageDir(), File.separator + attachmentFilename);
        // The entry is appended, so entries left from earlier calls on the same item stay in the
        // list.
        MmsPart attachmentPart = new MmsPart();
        fillPart(attachmentPart, attachment);
        mms.toAddresses.add(attachmentPart);

        //Alternative / extra attachment
        if (mms.hasValidPath()) {
            // The second attachment path uses the name with its extension, and is added only when
            // the item reports a valid path.
            File alternativeAttachment = new File(getStorageDir(), File.separator + mms.getFileNameWithExtension());
            MmsPart alternativeAttachmentPart = new MmsPart();
            fillPart(alternativeAttachmentPart, alternativeAttachment);
            mms.toAddresses.add(alternativeAttachmentPart);
        }
    }

    @Override
    public void saveMainPart(MmsItem mms) {
        // The main part uses the safe name without its prefix, while saveAltPart uses the prefixed
        // safe name.
        File mainFile = new File(getStorageDir(), File.separator + mms.getSafeFileNameWithoutPrefix());
        mms.sender = new MmsPart();
        fillPart(mms.sender, mainFile);
    }

    @Override
    public void saveAltPart(MmsItem mms) {
        File altFile = new File(getStorageDir(), File.separator + mms.getSafeFileName());
        mms.part = new MmsPart();
        fillPart(mms.part, altFile);
    }

    @Override
    public void saveExtraParts(MmsItem mms) {
        //Main attachment
        File extraAttachment = new File(getStorageDir(), File.separator + mms.getUniqueBaseName());
        // Extra parts use the unique variants of the two names that saveAttachments uses.
        MmsPart extraAttachmentPart = new MmsPart();
        fillPart(extraAttachmentPart, extraAttachment);
        mms.ccAddresses.add(extraAttachmentPart);


        //Alternative attachment
        if (mms.hasValidPath()) {
            File altExtraAttachment = new File(getStorageDir(), File.separator + mms.getUniqueFileName());
            MmsPart altExtraAttachmentPart = new MmsPart();
            fillPart(altExtraAttachmentPart, altExtraAttachment);
            mms.ccAddresses.add(altExtraAttachmentPart);
        }
    }


    private File getStorageDir() {
        File storageDir = Environment.getExternalStorageDirectory();
        File defaultStorageDir = new File(storageDir, "SaveMMS");
        // The folder is read from the destinationFolderPref preference on every call. Without it,
        // the path defaults to SaveMMS at the external storage root, for example /sdcard/SaveMMS
        // when storage is at /sdcard.
        String directoryPref = Preferences.getString(context, "destinationFolderPref", defaultStorageDir.getAbsolutePath());
        return new File(directoryPref);
    }


    private void fillPart(MmsPart attachmentPart, File attachment) {
        attachmentPart.text = attachment.getAbsolutePath();
        // isFile is false for a missing path and for a directory, so only an existing regular file
        // counts as downloaded.
        attachmentPart.downloaded = attachment.isFile();
    }
}
