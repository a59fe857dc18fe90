// Stand-in for SqlBrite's BriteContentResolver (obfuscated name com.f.c.a_2).
package com.f.c;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import b.b.j;

import java.util.Arrays;

public final class a_2 {

    private final ContentResolver resolver;
    private final j scheduler;
    private volatile boolean logging;

    a_2(ContentResolver resolver, j scheduler) {
        this.resolver = resolver;
        this.scheduler = scheduler;
    }

    /** setLoggingEnabled */
    public void a(boolean enabled) {
        logging = enabled;
    }

    /**
     * createQuery: one query, emitted on the scheduler given at creation, then completion.
     * notifyForDescendents is kept for the signature; nothing watches for changes.
     */
    public b_2 a(final Uri uri, final String[] projection, final String selection,
                 final String[] selectionArgs, final String sortOrder, boolean notifyForDescendents) {
        d_2.c_2 query = new d_2.c_2() {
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
        return new b_2(query, scheduler);
    }
}
