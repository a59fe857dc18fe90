// Stand-in for RxJava's Function (obfuscated name b.b.d.f).
package b.b.d;

public interface f<T, R> {

    R a(T t) throws Exception;
}
