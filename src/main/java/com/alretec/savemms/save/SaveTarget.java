package com.alretec.savemms.save;

import com.alretec.savemms.mms.MmsItem;

/**
 * Handles how the parts of a message are mapped to files. The target is ready once prepare() has been invoked.
 */
public interface SaveTarget {

    /**
     * True when the target is ready to accept write requests (most cases after "prepare()").
     */
    boolean isReady();

    /**
     * Callers invoke this when isReady() returns false, before any save call.
     */
    void prepare();

    void saveAttachments(MmsItem mms);

    void saveMainPart(MmsItem mms);

    void saveAltPart(MmsItem mms);

    /**
     * SaveModel calls this only when enhanced names are enabled.
     */
    void saveExtraParts(MmsItem mms);

}
