// Stand-in for RxJava's DisposableObserver (obfuscated name b.b.f.a_2); it is an
// io.reactivex.observers.DisposableObserver whose callbacks hand on to the obfuscated ones.
package b.b.f;

import b.b.b.b_2;
import b.b.i;

import io.reactivex.observers.DisposableObserver;

public abstract class a_2<T> extends DisposableObserver<T> implements i<T>, b_2 {

    /** Not called: DisposableObserver takes the upstream itself. */
    @Override
    public final void a(b_2 d) {
    }

    /** dispose */
    @Override
    public void a() {
        dispose();
    }
}
