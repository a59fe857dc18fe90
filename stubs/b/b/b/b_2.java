// Stand-in for RxJava's Disposable (obfuscated name b.b.b.b_2).
package b.b.b;

public interface b_2 {

    /** dispose */
    void a();
}
