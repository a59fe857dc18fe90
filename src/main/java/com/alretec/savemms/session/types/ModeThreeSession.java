/*
 * A Session with mode 3 and the given attachment count, stored unchanged.
 */
package com.alretec.savemms.session.types;

import com.alretec.savemms.session.Session;

public class ModeThreeSession extends Session {
    public ModeThreeSession(int attachmentCount) {
        super();
        mode = 3;
        this.attachmentCount = attachmentCount;

    }
}
