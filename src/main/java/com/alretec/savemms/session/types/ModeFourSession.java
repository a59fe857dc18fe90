/*
 * A Session with mode 4 and the given attachment count, stored unchanged.
 */
package com.alretec.savemms.session.types;

import com.alretec.savemms.session.Session;

public class ModeFourSession extends Session {
    public ModeFourSession(int attachmentCount) {
        super();
        mode = 4;
        this.attachmentCount = attachmentCount;

    }
}
