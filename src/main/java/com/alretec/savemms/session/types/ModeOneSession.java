/*
 * A Session with mode 1 and the given attachment count, stored as is.
 */
package com.alretec.savemms.session.types;

import com.alretec.savemms.session.Session;

public class ModeOneSession extends Session {
    public ModeOneSession(int attachmentCount) {
        super();
        mode = 1;
        this.attachmentCount = attachmentCount;
    }
}
