// Stand-in for RxAndroid's AndroidSchedulers (obfuscated name b.b.a.b.a_2): the main thread, as an
// io.reactivex scheduler over a Handler on the main looper.
package b.b.a.b;

import android.os.Handler;
import android.os.Looper;

import b.b.j;

import io.reactivex.schedulers.Schedulers;

public class a_2 {

    /** mainThread */
    public static j a() {
        Handler handler = new Handler(Looper.getMainLooper());
        return new j(Schedulers.from(handler::post));
    }
}
