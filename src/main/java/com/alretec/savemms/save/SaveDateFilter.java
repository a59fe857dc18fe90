package com.alretec.savemms.save;

import android.content.Context;

import com.alretec.savemms.AppPreferences;

/**
 * Tracks the range that was already backed up, so that only values outside of it get saved.
 * <p>
 * The stored range is read at creation. Every recorded value widens the observed range,
 * which is stored by save() and re-used the next time.
 */
public class SaveDateFilter {

    Context context;
    /**
     * The allowed bounds stay fixed at the stored range; only the seen bounds move.
     */
    int minAllowed;
    int maxAllowed;
    int minSeen;
    int maxSeen;

    public SaveDateFilter(Context context) {
        this.context = context;
        minAllowed = AppPreferences.getLatestMinBackuped(context);
        maxAllowed = AppPreferences.getLatestMaxBackuped(context);
        minSeen = minAllowed;
        maxSeen = maxAllowed;
    }

    /**
     * Records the value as seen, and returns true if it lies outside of the backed-up range.
     */
    public boolean recordAndCheck(int partId) {
        // Values equal to a bound count as inside the range. With a stored range of 100 to 200, 99
        // and 201 are allowed, while 100 and 150 are not.
        boolean isAllowed = false;
        if (partId < minAllowed) {
            isAllowed = true;
        }

        if (partId > maxAllowed) {
            isAllowed = true;
        }

        // The seen range widens even for rejected values. For example, a value of 50 moves minSeen
        // from 100 to 50.
        if (partId < minSeen) {
            minSeen = partId;
        }


        if (partId > maxSeen) {
            maxSeen = partId;
        }
        return isAllowed;
    }

    /**
     * Nothing is stored until this is called, and the widened range only applies to filters
     * created afterwards.
     */
    public void save(){
        AppPreferences.setLatestMinBackuped(context, minSeen);
        AppPreferences.setLatestMaxBackuped(context, maxSeen);
    }

}
