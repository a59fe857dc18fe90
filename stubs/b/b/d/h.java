// Stand-in for RxJava's Predicate (obfuscated name b.b.d.h).
package b.b.d;

public interface h<T> {

    boolean a(T t) throws Exception;
}
