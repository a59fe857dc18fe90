// Stand-in for SqlBrite's QueryObservable (obfuscated name com.f.c.b_2): a b.b.c_2 of queries.
package com.f.c;

import android.database.Cursor;

import b.b.d.f;
import b.b.j;

import io.reactivex.Observable;

public final class b_2 extends b.b.c_2<d_2.c_2> {

    b_2(d_2.c_2 query, j scheduler) {
        super(Observable.just(query).subscribeOn(scheduler.getScheduler()));
    }

    /** mapToOne: the first row of each query; a query with no row emits nothing. */
    public <T> b.b.c_2<T> a(f<Cursor, T> mapper) {
        return b(query -> query.firstRow(mapper, null));
    }

    /** mapToOneOrDefault: the first row of each query, or defaultValue when there is none. */
    public <T> b.b.c_2<T> a(f<Cursor, T> mapper, T defaultValue) {
        return b(query -> query.firstRow(mapper, defaultValue));
    }
}
