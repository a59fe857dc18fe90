/*
 * Per-message step that clears stale copies and writes parts, with lazy preparation.
 */
package com.alretec.savemms.save;

import com.alretec.savemms.mms.MmsItem;

import java.io.FileNotFoundException;

/**
 * Strategy for saving additional data.
 */
public interface SaveStrategy {

    void saveMessage(MmsItem mms) throws FileNotFoundException;

    boolean isAvailable();

    void prepare();

    void writeMessageParts(MmsItem mms) throws FileNotFoundException;

}
