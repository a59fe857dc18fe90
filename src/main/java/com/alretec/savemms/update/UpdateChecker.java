/*
 * Asks Firebase Realtime Database whether this app should show an update prompt. check builds a
 * path from the package key and attaches a value listener. The listener removes itself after its
 * first result or cancellation, so the read happens only once. When the should flag is true it
 * opens UpdateDialog, which is cancelable unless the force flag is true. The Activity given to the
 * constructor supplies the package key and owns the dialog.
 */
package com.alretec.savemms.update;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alretec.savemms.utils.PlayStoreUtils;

public class UpdateChecker {

    Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        fetchUpdateFlags();
    }

    private void fetchUpdateFlags() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String path = buildPath();
        Log.d("TAG", "path : " + path);
        final DatabaseReference ref = database.getReference(path);

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Both flags must exist. A missing one unboxes null and throws, and the catch
                    // then skips the dialog.
                    boolean should = dataSnapshot.child("should").getValue(Boolean.class);
                    boolean force = dataSnapshot.child("force").getValue(Boolean.class);
                    // If should is true and force is false, the dialog is cancelable. If both are
                    // true, the dialog cannot be cancelled. If should is false, nothing is shown.
                    if (should) {
                        showUpdateDialog(!force);
                    }
                } catch (Exception e) {
                } finally {
                    // The finally block removes the listener whether the read succeeded or threw,
                    // so later database changes do not reopen the dialog.
                    ref.removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ref.removeEventListener(this);
            }
        };

        ref.addValueEventListener(listener);

    }


    private String buildPath() {
        String pathBase = basePath();
        String path = pathBase + "app/" + PlayStoreUtils.getPackageKey(activity, "-") + "/update";
        return path;
    }

    private String basePath() {
        String pathBase = "";
        return pathBase;
    }

    public void showUpdateDialog(boolean cancelable) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.configure(activity, cancelable);
        dialog.show();
    }


}
