// Stand-in for SqlBrite's QueryObservable: an Observable of queries.
package com.squareup.sqlbrite2;

import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

public final class QueryObservable extends Observable<SqlBrite.Query> {

    private final Observable<SqlBrite.Query> upstream;

    QueryObservable(SqlBrite.Query query, Scheduler scheduler) {
        upstream = Observable.just(query).subscribeOn(scheduler);
    }

    @Override
    protected void subscribeActual(Observer<? super SqlBrite.Query> observer) {
        upstream.subscribe(observer);
    }

    /** The first row of each query; a query with no row emits nothing. */
    public <T> Observable<T> mapToOne(Function<Cursor, T> mapper) {
        return flatMap(query -> query.firstRow(mapper, null));
    }

    /** The first row of each query, or defaultValue when there is none. */
    public <T> Observable<T> mapToOneOrDefault(Function<Cursor, T> mapper, T defaultValue) {
        return flatMap(query -> query.firstRow(mapper, defaultValue));
    }
}
