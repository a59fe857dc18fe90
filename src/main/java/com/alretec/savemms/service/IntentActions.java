/*
 * Recognizes the "start" and "stop" intent actions that the service launchers set. Matching is
 * exact, so a null, empty or differently cased action matches neither check.
 */
package com.alretec.savemms.service;

import android.text.TextUtils;

public class IntentActions {

    public static boolean isStopAction(String action) {
        String stopAction = "stop";
        return matchesAction(stopAction, action);
    }

    public static boolean isStartAction(String action) {
        String startAction = "start";
        return matchesAction(startAction, action);
    }

    private static boolean matchesAction(String expectedAction, String action) {
        return !TextUtils.isEmpty(action) && expectedAction.equals(action);
    }
}
