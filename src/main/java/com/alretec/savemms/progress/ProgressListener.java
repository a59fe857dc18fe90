/*
 * Callbacks for the loading phase: start, each progress step, and completion.
 */
package com.alretec.savemms.progress;

import com.alretec.savemms.mms.MmsItem;

import java.util.ArrayList;

public interface ProgressListener {
    void onLoadStart();

    void onLoadProgress(ArrayList<MmsItem> mmsList);

    void onLoadComplete();
}
