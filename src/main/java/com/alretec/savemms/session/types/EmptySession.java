/*
 * A Session fixed at mode 0, so isModeZero reports true for it.
 */
package com.alretec.savemms.session.types;

import com.alretec.savemms.session.Session;

public class EmptySession extends Session {
    public EmptySession() {
        super();
        mode = 0;
    }
}
