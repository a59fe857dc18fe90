/*
 * A Session with mode 2 and the given attachment count, stored as is.
 */
package com.alretec.savemms.session.types;

import com.alretec.savemms.session.Session;

public class ModeTwoSession extends Session {
    public ModeTwoSession(int attachmentCount) {
        super();
        mode = 2;
        this.attachmentCount = attachmentCount;
    }
}
