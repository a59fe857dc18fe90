// Stand-in for Otto's Bus (obfuscated name com.f.a.b_2); it is a com.squareup.otto.Bus.
package com.f.a;

import com.squareup.otto.Bus;

public class b_2 extends Bus {

    /** post */
    public void a(Object event) {
        post(event);
    }
}
