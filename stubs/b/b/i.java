// Stand-in for RxJava's Observer (obfuscated name b.b.i); an io.reactivex.Observer whose callbacks
// hand on to the obfuscated ones.
package b.b;

import b.b.b.b_2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface i<T> extends Observer<T> {

    /** onSubscribe */
    void a(b_2 d);

    /** onNext */
    void a_(T t);

    /** onError */
    void a(Throwable e);

    /** onComplete */
    void h_();

    @Override
    default void onSubscribe(Disposable d) {
        a((b_2) d::dispose);
    }

    @Override
    default void onNext(T t) {
        a_(t);
    }

    @Override
    default void onError(Throwable e) {
        a(e);
    }

    @Override
    default void onComplete() {
        h_();
    }
}
