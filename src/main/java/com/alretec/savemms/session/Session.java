package com.alretec.savemms.session;

import com.alretec.savemms.session.types.EmptySession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state of the load/save cycle shared through the preferences: a mode (0 idle, 1 loading,
 * 2 loaded, 3 saving, 4 saved) and the number of attachments it counts.
 */
public class Session {
    public int mode;
    public int attachmentCount;

    public String getJson() {
        try {
            return new JSONObject()
                    .put("mode", mode)
                    .put("attachmentCount", attachmentCount)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that is not a session's JSON gives an EmptySession.
     */
    public static Session fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Session session = new Session();
            session.mode = object.getInt("mode");
            session.attachmentCount = object.getInt("attachmentCount");
            return session;
        } catch (JSONException e) {
            return new EmptySession();
        }
    }

    @Override
    public String toString() {
        return "Session{mode=" + mode + ", attachmentCount=" + attachmentCount + '}';
    }
}
