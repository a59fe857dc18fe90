// Stand-in for RxJava's ObservableOnSubscribe (obfuscated name b.b.e_2).
package b.b;

public interface e_2<T> {

    void a(d_2<T> emitter) throws Exception;
}
