// Stand-in for RxJava's Schedulers (obfuscated name b.b.h.a_2); hands on to io.reactivex.schedulers.Schedulers.
package b.b.h;

import b.b.j;

import io.reactivex.schedulers.Schedulers;

public class a_2 {

    private static final j IO = new j(Schedulers.io());
    private static final j TRAMPOLINE = new j(Schedulers.trampoline());

    /** io */
    public static j b() {
        return IO;
    }

    /** trampoline: runs on the calling thread */
    public static j c() {
        return TRAMPOLINE;
    }
}
