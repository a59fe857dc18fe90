/*
 * Callbacks through which SessionObserver reports a changed session mode or attachment count.
 */
package com.alretec.savemms.presenter;

import com.alretec.savemms.session.Session;

public interface SessionListener {
    void onModeChanged(Session session);

    void onCountChanged(Session session);

}
