// Stand-in for RxJava's Observable (obfuscated name b.b.c_2); hands on to io.reactivex.Observable.
package b.b;

import b.b.d.f;
import b.b.d.h;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class c_2<T> implements g_2<T> {

    private final Observable<T> source;

    public c_2(Observable<T> source) {
        this.source = source;
    }

    /** create */
    public static <T> c_2<T> a(e_2<T> onSubscribe) {
        return new c_2<>(Observable.<T>create(emitter -> onSubscribe.a(new d_2<>(emitter))));
    }

    /** just */
    public static <T> c_2<T> a(T item) {
        return new c_2<>(Observable.just(item));
    }

    /** fromIterable */
    public static <T> c_2<T> a(Iterable<? extends T> items) {
        return new c_2<>(Observable.fromIterable(items));
    }

    /** filter */
    public c_2<T> a(h<? super T> predicate) {
        return new c_2<>(source.filter(predicate::a));
    }

    /** flatMap */
    public <R> c_2<R> b(f<? super T, ? extends g_2<? extends R>> mapper) {
        return new c_2<>(source.<R>flatMap(mapper::a));
    }

    /** map */
    public <R> c_2<R> c(f<? super T, ? extends R> mapper) {
        return new c_2<>(source.<R>map(mapper::a));
    }

    /** buffer by time; the last buffer is emitted on completion */
    public c_2<List<T>> a(long timespan, TimeUnit unit) {
        return new c_2<>(source.buffer(timespan, unit));
    }

    /** subscribeOn */
    public c_2<T> b(j scheduler) {
        return new c_2<>(source.subscribeOn(scheduler.getScheduler()));
    }

    /** observeOn */
    public c_2<T> a(j scheduler) {
        return new c_2<>(source.observeOn(scheduler.getScheduler()));
    }

    /** subscribeWith */
    public <E extends i<? super T>> E c(E observer) {
        source.subscribe(observer);
        return observer;
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
