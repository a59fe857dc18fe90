/*
 * Deletes stale copies of a message's parts and writes the one it keeps through the Storage Access
 * Framework, into the document tree whose URI is stored in AppPreferences. saveMessage runs first
 * and removes the downloaded copies recorded on the item, except the part the current naming
 * scheme writes. writeMessageParts then copies that part's content into a new document if it is
 * not downloaded yet. Files are found in the tree by using the part's text as a display name. The
 * methods target Lollipop, where tree URIs are available.
 */
package com.alretec.savemms.save;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.mms.MmsPart;
import com.alretec.util.FileCopyUtils;

import java.io.FileNotFoundException;

public class DocumentSaveStrategy implements SaveStrategy {
    Context context;
    boolean useEnhancedName;
    private boolean onlyReceived;
    /**
     * Incremented once for each successful copy in writeMessageParts.
     */
    int savedCount = 0;

    public DocumentSaveStrategy(Context context, boolean enhancedNames, boolean receivedOnly) {
        this.context = context;
        this.useEnhancedName = enhancedNames;
        this.onlyReceived = receivedOnly;
    }


    /**
     * Always true, so SaveModel never calls prepare on this strategy.
     */
    public boolean isAvailable() {
        return true;
    }

    public void prepare() {
        reset();
    }

    public void reset() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)

    public void saveMessage(MmsItem mms) throws FileNotFoundException {
        // The listed attachment and extra copies go first, then the two naming-scheme parts are
        // handled below.
        deleteAttachmentCopies(mms);
        deleteExtraCopies(mms);


        //Delete the copy stored under the naming scheme that is not in use.
        boolean senderDeleted = false;
        boolean partDeleted = false;

        // Enhanced names keep mms.part, so the sender copy goes. Plain names keep mms.sender, so
        // the part copy goes. The flags stop the block below from deleting the same part twice.
        if (useEnhancedName && mms.sender.downloaded) {
            deletePart(mms.sender);
            senderDeleted = true;
        } else if (!useEnhancedName && mms.part != null && mms.part.downloaded) {
            deletePart(mms.part);
            partDeleted = true;
        }

        //Sent messages are removed when only received ones are kept.
        if (onlyReceived && mms.isMine()) {
            if (!partDeleted && mms.part != null && mms.part.downloaded) {
                deletePart(mms.part);
            }
            if (!senderDeleted && mms.sender != null && mms.sender.downloaded) {
                deletePart(mms.sender);
            }
        }


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deleteExtraCopies(MmsItem mms) throws FileNotFoundException {
        for (MmsPart mmsPart : mms.ccAddresses) {

            // Only the entry equal to mms.part, the part enhanced naming writes, survives.
            if (mmsPart.downloaded && !mmsPart.equals(mms.part)) {
                deletePart(mmsPart);
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deleteAttachmentCopies(MmsItem mms) throws FileNotFoundException {

        //Delete every downloaded attachment copy except the main part
        for (MmsPart attachment : mms.toAddresses) {
            // The entry equal to mms.sender, the part plain naming writes, is kept.
            if (attachment.downloaded && !attachment.equals(mms.sender)) {
                deletePart(attachment);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deletePart(MmsPart attachment) throws FileNotFoundException {
        // A null part is ignored. Each call re-reads the tree URI and looks the file up by the
        // part's text, and does nothing if no file has that name.
        if (attachment != null) {
            String directoryPref = AppPreferences.getNewStorageApiUri(context);
            Uri uri = Uri.parse(directoryPref);
            DocumentFile fdir = DocumentFile.fromTreeUri(context, uri);
            DocumentFile file = fdir.findFile(attachment.text);

            if (file != null) {
                file.delete();
            }
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void writeMessageParts(MmsItem mms) throws FileNotFoundException {
        // Plain names write the sender part and enhanced names write the alternative part. A part
        // already marked downloaded is left as it is, so a rerun adds no second file.
        MmsPart mmsPart = mms.sender;
        if (useEnhancedName) {
            mmsPart = mms.part;
        }
        if (!mmsPart.downloaded) {
            String directoryPref = AppPreferences.getNewStorageApiUri(context);
            Uri uri = Uri.parse(directoryPref);
            DocumentFile fdir = DocumentFile.fromTreeUri(context, uri);

            String partUri = "content://mms/part/" + mms.getPartId();
            Uri fromUri = Uri.parse(partUri);
            // The new document takes the message's content type as its MIME type and the part's
            // text as its display name.
            Uri toUri = fdir.createFile(mms.getContentType(), mmsPart.text).getUri();
            // The copy result becomes the part's downloaded flag, and only a success raises
            // savedCount.
            mmsPart.downloaded = FileCopyUtils.copyUriToUri(context, fromUri, toUri);
            if (mmsPart.downloaded) {
                savedCount++;
            }
        }
    }

}
