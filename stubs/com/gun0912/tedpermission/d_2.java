// Stand-in for TedPermission's builder (obfuscated name com.gun0912.tedpermission.d_2): checks the
// grants of the permissions at once and tells the listener, showing the denied message on denial.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;

public class d_2 {

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public d_2(Context context) {
        this.context = context;
    }

    /** The listener. */
    public d_2 a(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** The message shown when a permission is denied. */
    public d_2 a(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    /** The permissions to check. */
    public d_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Checks: granted when all are, else denied with the denied ones. */
    public void a() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (android.support.v4.c.a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            if (deniedMessage != null) {
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied(denied);
        }
    }
}
