/*
 * Null-aware checks on a Session's mode and attachment count. The isMode checks return false for
 * null. The change checks instead treat null on either side as a change.
 */
package com.alretec.savemms.session;

public class SessionUtils {
    public static boolean isModeZero(Session session) {
        return isMode(session, 0);
    }

    private static boolean isMode(Session session, int mode) {
        // A null session matches no mode. Otherwise the mode field is compared exactly, so a mode
        // outside 0 to 4 matches none of the public checks.
        return !isNull(session) && session.mode == mode;
    }

    public static boolean isModeOne(Session session) {
        return isMode(session, 1);
    }

    public static boolean isModeTwo(Session session) {
        return isMode(session, 2);
    }

    public static boolean isModeThree(Session session) {
        return isMode(session, 3);
    }

    public static boolean isModeFour(Session session) {
        return isMode(session, 4);
    }

    /**
     * Two sessions with mode 2 give false. A mode-2 session against null, or null against null,
     * gives true.
     */
    public static boolean isModeChanged(Session s1, Session s2) {
        if (s1 == null || s2 == null) {
            return true;
        }
        return s1.mode != s2.mode;
    }

    public static boolean isAttachmentCountChanged(Session s1, Session s2) {
        if (s1 == null || s2 == null) {
            return true;
        }
        return s1.attachmentCount != s2.attachmentCount;
    }

    private static boolean isNull(Session session) {
        return session == null;
    }
}
