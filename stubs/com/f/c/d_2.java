// Stand-in for SqlBrite (obfuscated name com.f.c.d_2): queries over a ContentResolver as
// b.b.c_2 observables. Each query runs once; there is no re-query on content changes.
package com.f.c;

import android.content.ContentResolver;
import android.database.Cursor;

import b.b.d.f;
import b.b.j;

import io.reactivex.Observable;

public final class d_2 {

    d_2() {
    }

    /** wrapContentProvider */
    public com.f.c.a_2 a(ContentResolver resolver, j scheduler) {
        return new com.f.c.a_2(resolver, scheduler);
    }

    /** Stand-in for SqlBrite.Builder. */
    public static final class a_2 {

        /** build */
        public d_2 a() {
            return new d_2();
        }
    }

    /** Stand-in for SqlBrite.Query: runs its query when asked. */
    public abstract static class c_2 {

        /** Runs the query; the cursor may be null. */
        public abstract Cursor run();

        /** Maps every row, then completes; the cursor is closed. */
        public <T> b.b.c_2<T> b(f<Cursor, T> mapper) {
            return new b.b.c_2<>(Observable.<T>create(emitter -> {
                Cursor cursor = run();
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            emitter.onNext(mapper.a(cursor));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                emitter.onComplete();
            }));
        }

        /**
         * Maps the first row, or emits defaultValue when there is none (nothing when it is null),
         * then completes; the cursor is closed.
         */
        public <T> b.b.c_2<T> firstRow(f<Cursor, T> mapper, T defaultValue) {
            return new b.b.c_2<>(Observable.<T>create(emitter -> {
                Cursor cursor = run();
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        emitter.onNext(mapper.a(cursor));
                    } else if (defaultValue != null) {
                        emitter.onNext(defaultValue);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                emitter.onComplete();
            }));
        }
    }
}
