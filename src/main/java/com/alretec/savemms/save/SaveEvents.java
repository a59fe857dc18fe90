/*
 * Callbacks between SaveModel and its controller: run start, each saved batch with its index
 * range, the finished count, and listener registration.
 */
package com.alretec.savemms.save;

import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.save.listener.SessionListener;

import java.util.List;

public interface SaveEvents {
    interface SaveListener {
        void onSaveStart();

        void onSaveFinished(int count);

        void addSessionListener(SessionListener listener);

        void onBatchSaved(List<MmsItem> miArrayList, int fromIndex, int toIndex);
    }


}
