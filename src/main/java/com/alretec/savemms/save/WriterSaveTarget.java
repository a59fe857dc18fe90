/*
 * Hands each part-resolution step to an MmsFileWriter created in the constructor, and tracks
 * whether that writer has been prepared.
 */
package com.alretec.savemms.save;

import android.content.Context;

import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.writer.MmsFileWriter;

/**
 * Save target that relies on the MmsFileWriter class.
 */
public class WriterSaveTarget implements SaveTarget {

    MmsFileWriter writer;
    /**
     * Starts false, so SaveModel calls prepare before the first message. The flag becomes true
     * once the writer's prepare returns.
     */
    boolean prepared = false;

    public WriterSaveTarget(Context context) {
        writer = new MmsFileWriter(context);
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public void prepare() {
        writer.prepare();
        prepared = true;
    }

    @Override
    public void saveAttachments(MmsItem mms) {
        writer.writeAttachments(mms);
    }

    @Override
    public void saveMainPart(MmsItem mms) {
        writer.writeMainPart(mms);
    }

    @Override
    public void saveAltPart(MmsItem mms) {
        writer.writeAltPart(mms);
    }

    @Override
    public void saveExtraParts(MmsItem mms) {
        writer.writeExtraParts(mms);
    }
}
