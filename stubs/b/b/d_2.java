// Stand-in for RxJava's ObservableEmitter (obfuscated name b.b.d_2); hands on to io.reactivex.ObservableEmitter.
package b.b;

import io.reactivex.ObservableEmitter;

public class d_2<T> {

    private final ObservableEmitter<T> emitter;

    d_2(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    /** onNext */
    public void a(T t) {
        emitter.onNext(t);
    }

    /** onError */
    public void a(Throwable e) {
        emitter.onError(e);
    }

    /** onComplete */
    public void k_() {
        emitter.onComplete();
    }
}
