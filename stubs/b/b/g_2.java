// Stand-in for RxJava's ObservableSource (obfuscated name b.b.g_2); it is io.reactivex.ObservableSource.
package b.b;

import io.reactivex.ObservableSource;

public interface g_2<T> extends ObservableSource<T> {
}
