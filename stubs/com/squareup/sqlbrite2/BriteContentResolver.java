// Stand-in for SqlBrite's BriteContentResolver.
package com.squareup.sqlbrite2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import io.reactivex.Scheduler;

import java.util.Arrays;

public final class BriteContentResolver {

    private final ContentResolver resolver;
    private final Scheduler scheduler;
    private volatile boolean logging;

    BriteContentResolver(ContentResolver resolver, Scheduler scheduler) {
        this.resolver = resolver;
        this.scheduler = scheduler;
    }

    public void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    /**
     * One query, emitted on the scheduler given at creation, then completion.
     * notifyForDescendents is kept for the signature; nothing watches for changes.
     */
    public QueryObservable createQuery(final Uri uri, final String[] projection, final String selection,
                                       final String[] selectionArgs, final String sortOrder, boolean notifyForDescendents) {
        SqlBrite.Query query = new SqlBrite.Query() {
            @Override
            public Cursor run() {
                if (logging) {
                    Log.d("SqlBrite", "QUERY uri=" + uri + " projection=" + Arrays.toString(projection)
                            + " selection=" + selection + " args=" + Arrays.toString(selectionArgs)
                            + " sort=" + sortOrder);
                }
                return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            }
        };
        return new QueryObservable(query, scheduler);
    }
}
