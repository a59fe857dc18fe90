// Stand-in for SqlBrite: queries over a ContentResolver as Observables. Each query runs once;
// there is no re-query on content changes.
package com.squareup.sqlbrite2;

import android.content.ContentResolver;
import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

public final class SqlBrite {

    SqlBrite() {
    }

    public BriteContentResolver wrapContentProvider(ContentResolver resolver, Scheduler scheduler) {
        return new BriteContentResolver(resolver, scheduler);
    }

    public static final class Builder {

        public SqlBrite build() {
            return new SqlBrite();
        }
    }

    /** Runs its query when asked. */
    public abstract static class Query {

        /** Runs the query; the cursor may be null. */
        public abstract Cursor run();

        /** Maps every row, then completes; the cursor is closed. */
        public <T> Observable<T> asRows(Function<Cursor, T> mapper) {
            return Observable.<T>create(emitter -> {
                Cursor cursor = run();
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            emitter.onNext(mapper.apply(cursor));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                emitter.onComplete();
            });
        }

        /**
         * Maps the first row, or emits defaultValue when there is none (nothing when it is null),
         * then completes; the cursor is closed.
         */
        <T> Observable<T> firstRow(Function<Cursor, T> mapper, T defaultValue) {
            return Observable.<T>create(emitter -> {
                Cursor cursor = run();
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        emitter.onNext(mapper.apply(cursor));
                    } else if (defaultValue != null) {
                        emitter.onNext(defaultValue);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                emitter.onComplete();
            });
        }
    }
}
