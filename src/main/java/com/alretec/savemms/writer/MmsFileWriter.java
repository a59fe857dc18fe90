package com.alretec.savemms.writer;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.mms.MmsPart;

import java.util.HashSet;
import java.util.Set;

/**
 * FileSaveTarget's twin for the stored document tree: each part's text is a display name in the
 * tree, and it counts as downloaded when the tree already held that name when prepare() ran.
 */
public class MmsFileWriter {

    Context context;
    Set<String> existingNames = new HashSet<>();

    public MmsFileWriter(Context context) {
        this.context = context;
    }

    /**
     * Lists the names of the files in the tree once, for the whole save.
     */
    public void prepare() {
        Uri treeUri = Uri.parse(AppPreferences.getNewStorageApiUri(context));
        existingNames = new HashSet<>();
        for (DocumentFile file : DocumentFile.fromTreeUri(context, treeUri).listFiles()) {
            existingNames.add(file.getName());
        }
    }

    /**
     * Attachment parts are appended to toAddresses; the list is not cleared first.
     */
    public void writeAttachments(MmsItem mms) {
        mms.toAddresses.add(createPart(mms.getBaseName()));
        if (mms.hasValidPath()) {
            mms.toAddresses.add(createPart(mms.getFileNameWithExtension()));
        }
    }

    public void writeMainPart(MmsItem mms) {
        mms.sender = createPart(mms.getSafeFileNameWithoutPrefix());
    }

    public void writeAltPart(MmsItem mms) {
        mms.part = createPart(mms.getSafeFileName());
    }

    /**
     * Extra parts go to ccAddresses, kept apart from the attachments in toAddresses.
     */
    public void writeExtraParts(MmsItem mms) {
        mms.ccAddresses.add(createPart(mms.getUniqueBaseName()));
        if (mms.hasValidPath()) {
            mms.ccAddresses.add(createPart(mms.getUniqueFileName()));
        }
    }

    private MmsPart createPart(String displayName) {
        MmsPart part = new MmsPart();
        part.text = displayName;
        part.downloaded = existingNames.contains(displayName);
        return part;
    }
}
