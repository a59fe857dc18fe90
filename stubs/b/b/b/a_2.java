// Stand-in for RxJava's CompositeDisposable (obfuscated name b.b.b.a_2); hands on to
// io.reactivex.disposables.CompositeDisposable.
package b.b.b;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;

public class a_2 {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** add */
    public void a(b_2 d) {
        disposables.add(Disposables.fromAction(d::a));
    }

    /** clear: disposes every member and empties the set */
    public void c() {
        disposables.clear();
    }

    /** size */
    public int d() {
        return disposables.size();
    }
}
